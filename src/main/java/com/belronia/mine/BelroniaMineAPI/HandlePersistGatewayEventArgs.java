/*
 * Event arguments that carry only a gateway ID, set once by the constructor and read through
 * getGatewayID.
 */
package com.belronia.mine.BelroniaMineAPI;

import com.belronia.mine.BelroniaAPN.MNTEventArgs.EventArgs;

public class HandlePersistGatewayEventArgs extends EventArgs 
{
	public long GatewayID;
	
	public long getGatewayID()
	{
		return this.GatewayID;
	}
	
	private void setGatewayID(long value)
	{
		this.GatewayID = value;
	}
	
	public HandlePersistGatewayEventArgs(long gatewayID)
	{
		this.GatewayID = gatewayID;
	}
}
