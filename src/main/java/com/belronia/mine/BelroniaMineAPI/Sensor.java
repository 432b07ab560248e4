/*
 * Holds a sensor's ID and its gateway's ID; MineServer keys sensors by the first, and LoadSensors
 * filters by the second.
 */
package com.belronia.mine.BelroniaMineAPI;

public class Sensor
{
	public long SensorID;
	public long GatewayID;

	public Sensor(long sensorID, long gatewayID)
	{
		this.SensorID = sensorID;
		this.GatewayID = gatewayID;
	}

	public long getSensorID() {
		return SensorID;
	}

	public long getGatewayID() {
		return GatewayID;
	}
}
