package com.belronia.mine.BelroniaMineAPI;

import java.util.List;

/// <summary>
/// Used to pass received sensor messages to calling code
/// </summary>
public interface iSensorMessageHandler 
{
	/**
	 * Messages arrive as one batch together with their sending gateway, and any exception may be
	 * thrown.
	 */
	void ProcessSensorMessages(List<SensorMessage> Messages, Gateway FromGateway) throws Exception;
}
