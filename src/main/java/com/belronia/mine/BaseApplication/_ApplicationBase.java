/*
 * Subclasses decode the bytes in their constructor and return Datum lists from getData, and
 * CreateApplicationBase picks the subclass by profile ID.
 */
package com.belronia.mine.BaseApplication;

import com.belronia.mine.BelroniaMineAPI.enums.eSensorApplication;

import java.util.List;

/**
 * Decodes the raw data of a sensor message by the sensor's profile.
 */
public abstract class _ApplicationBase
{
	public abstract List<Datum> getData();

	/**
	 * Returns the decoder for the profile, or null when there is none.
	 */
	public static _ApplicationBase CreateApplicationBase(int state, byte[] data, int profileID)
	{
		// Only the CO_Gas profile has a decoder; every other ID gives null.
		if (profileID == eSensorApplication.CO_Gas.Value())
			return new CO_Gas(data);
		return null;
	}
}
