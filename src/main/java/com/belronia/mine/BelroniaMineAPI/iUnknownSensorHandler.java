package com.belronia.mine.BelroniaMineAPI;

import com.belronia.mine.BelroniaMineAPI.enums.eSensorApplication;

/// <summary>
/// Used to notify calling code when an unknown device sends data
/// </summary>
public interface iUnknownSensorHandler 
{
	/**
	 * Cannot throw checked exceptions. The reported application is passed along with the ID.
	 */
	void ProcessUnknownSensor(long SensorID, eSensorApplication Application);
}
