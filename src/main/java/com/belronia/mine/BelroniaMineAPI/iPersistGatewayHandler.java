package com.belronia.mine.BelroniaMineAPI;

/// <summary>
/// Saves gateway to an external storage mechanism
/// </summary>
public interface iPersistGatewayHandler 
{
	/**
	 * Gets only the ID and cannot throw checked exceptions, so it must handle its own failures.
	 */
	void ProcessPersistGateway(long GatewayID);
}
