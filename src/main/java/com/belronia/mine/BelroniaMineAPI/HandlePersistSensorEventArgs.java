/*
 * Event arguments that carry only a sensor ID, set once by the constructor and read through
 * getSensorID.
 */
package com.belronia.mine.BelroniaMineAPI;

import com.belronia.mine.BelroniaAPN.MNTEventArgs.EventArgs;

public class HandlePersistSensorEventArgs extends EventArgs 
{
	public long SensorID;
	
	public long getSensorID()
	{
		return this.SensorID;
	}
	
	private void setSensorID(long value)
	{
		this.SensorID = value;
	}
	
	public HandlePersistSensorEventArgs(long sensorID)
	{
		this.SensorID = sensorID;
	}
}
