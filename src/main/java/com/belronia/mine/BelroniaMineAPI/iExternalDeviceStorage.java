package com.belronia.mine.BelroniaMineAPI;

import java.util.List;

/// <summary>
/// Looks up device information from any externally persisted data available
/// </summary>
public interface iExternalDeviceStorage 
{
	/**
	 * Every lookup may throw any exception, so callers need a failure path for each one.
	 */
	Sensor FindSensor(long SensorID) throws Exception;
	List<Sensor> FindSensorsByGateway(long GatewayID) throws Exception;
	Gateway FindGateway(long GatewayID) throws Exception;
	List<Gateway> FindGatewaysBySensor(long SensorID) throws Exception;
}
