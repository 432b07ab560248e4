/*
 * Storage contract that loads and saves gateways, loads the sensors of one gateway by its ID,
 * saves a sensor and records an exception with its location.
 */
package com.belronia.mine.BelroniaMineAPI;

import java.util.List;

public interface IBelroniaMineServiceDataAccess {

	List<Gateway> LoadGateways();

	Boolean SaveGateway(Gateway gateway);

	List<Sensor> LoadSensors(long gatewayID);

	Boolean SaveSensor(Sensor sensor);

	void LogException(Exception ex, String location);
}
