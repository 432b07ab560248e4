/*
 * Holds a gateway's ID and type; MineServer keys its gateway map by the ID, and
 * MineServiceDataAccess writes both on one line.
 */
package com.belronia.mine.BelroniaMineAPI;

import com.belronia.mine.BelroniaMineAPI.enums.eGatewayType;

public class Gateway
{
	public long GatewayID;
	public eGatewayType GatewayType;

	public Gateway(long gatewayID, eGatewayType gatewayType)
	{
		this.GatewayID = gatewayID;
		this.GatewayType = gatewayType;
	}

	public long getGatewayID() {
		return GatewayID;
	}

	public eGatewayType getGatewayType() {
		return GatewayType;
	}
}
