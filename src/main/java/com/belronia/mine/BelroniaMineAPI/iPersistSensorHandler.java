package com.belronia.mine.BelroniaMineAPI;

/// <summary>
/// Saves sensor to an external storage mechanism
/// </summary>
public interface iPersistSensorHandler 
{
	/**
	 * Gets only the ID and cannot throw checked exceptions, so it must handle its own failures.
	 */
	void ProcessPersistSensor(long SensorID);
}
