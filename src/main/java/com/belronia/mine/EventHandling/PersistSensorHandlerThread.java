/*
 * Thread that passes one sensor ID to iPersistSensorHandler.ProcessPersistSensor, printing any
 * exception to standard error instead of rethrowing it.
 */
package com.belronia.mine.EventHandling;

import com.belronia.mine.BelroniaMineAPI.iPersistSensorHandler;

public class PersistSensorHandlerThread extends Thread {

	private iPersistSensorHandler Handler;
	private long SensorID;

	public PersistSensorHandlerThread(iPersistSensorHandler handler, long sid) {
		this.Handler = handler;
		this.SensorID = sid;
	}

	@Override
	public void run() {
		try {
			this.Handler.ProcessPersistSensor(this.SensorID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
