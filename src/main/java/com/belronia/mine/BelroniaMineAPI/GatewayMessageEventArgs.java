/*
 * Event arguments that carry one GatewayMessage, set by the constructor and read through
 * getGatewayMessage or the public field.
 */
package com.belronia.mine.BelroniaMineAPI;

import com.belronia.mine.BelroniaAPN.MNTEventArgs.EventArgs;

public class GatewayMessageEventArgs extends EventArgs
{
	public GatewayMessage GatewayMessage;
	
	public GatewayMessage getGatewayMessage()
	{
		return this.GatewayMessage;
	}
	
	private void setGatewayMessage(GatewayMessage value)
	{
		this.GatewayMessage = value;
	}
	
	public GatewayMessageEventArgs(GatewayMessage gatewayMessage)
	{
		this.GatewayMessage = gatewayMessage;
	}
}
