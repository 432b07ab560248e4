/*
 * MineServer.ProcessBytes builds this when no gateway matches a packet's ID and passes it to every
 * response handler's ProccessFindGateway. The type is looked up from the packet's GatewayType
 * parameter, or from 0 when the packet has none.
 */
package com.belronia.mine.BelroniaMineAPI;

import com.belronia.mine.BelroniaAPN.MNTEventArgs.EventArgs;
import com.belronia.mine.BelroniaMineAPI.enums.eGatewayType;

/**
 * Event payload naming a gateway that is not known, with the type it reported.
 */
public class FindGatewayEventArgs extends EventArgs
{
	public long GatewayID;
	public eGatewayType GatewayType;

	public FindGatewayEventArgs(long gatewayID, eGatewayType gatewayType)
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
