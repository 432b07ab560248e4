package com.belronia.mine.BelroniaMineAPI;

import com.belronia.mine.BelroniaMineAPI.enums.eGatewayType;

/// <summary>
/// Used to notify calling code when an unknown device sends data
/// </summary>
public interface iUnknownGatewayHandler 
{
	/**
	 * Cannot throw checked exceptions. The reported type is passed along with the ID.
	 */
	void ProcessUnknownGateway(long GatewayID, eGatewayType GatewayType);
}
