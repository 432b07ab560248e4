/*
 * Thread that reports a sensor ID and its eSensorApplication, stored in the field SensorType, to
 * iUnknownSensorHandler.ProcessUnknownSensor; exceptions are printed to standard error rather than
 * rethrown.
 */
package com.belronia.mine.EventHandling;

import com.belronia.mine.BelroniaMineAPI.enums.eSensorApplication;
import com.belronia.mine.BelroniaMineAPI.iUnknownSensorHandler;

public class UnknownSensorHandlerThread extends Thread {

	private iUnknownSensorHandler Handler;
	private long SensorID;
	private eSensorApplication SensorType;
	
	public UnknownSensorHandlerThread(iUnknownSensorHandler handler,
			long sensorid, eSensorApplication sensorApplication) 
	{
		this.Handler = handler;
		this.SensorID = sensorid;
		this.SensorType = sensorApplication;
	}

	@Override
	public void run() 
	{
		try 
		{
			this.Handler.ProcessUnknownSensor(SensorID, SensorType);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

}
