/*
 * Thread that reports a gateway ID and its eGatewayType to
 * iUnknownGatewayHandler.ProcessUnknownGateway once started; both values are fixed at
 * construction, and any exception from the handler is printed to standard error rather than
 * reaching the starter.
 */
package com.belronia.mine.EventHandling;

import com.belronia.mine.BelroniaMineAPI.enums.eGatewayType;
import com.belronia.mine.BelroniaMineAPI.iUnknownGatewayHandler;

public class UnknownGatewayHandlerThread extends Thread {

	private iUnknownGatewayHandler Handler;
	private long GatewayID;
	private eGatewayType GatewayType;
	
	public UnknownGatewayHandlerThread(iUnknownGatewayHandler handler,
			long gatewayID, eGatewayType gatewayType) {
		this.Handler = handler;
		this.GatewayID = gatewayID;
		this.GatewayType = gatewayType;
	}

	@Override
	public void run() 
	{
		try 
		{
			this.Handler.ProcessUnknownGateway(GatewayID,	GatewayType);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

}
