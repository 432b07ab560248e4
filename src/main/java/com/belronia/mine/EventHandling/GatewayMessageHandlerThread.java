/*
 * Thread that hands one GatewayMessage to an iGatewayMessageHandler off the caller's thread;
 * start() is needed for that, since calling run() directly processes it on the current thread, and
 * exceptions are printed to standard error.
 */
package com.belronia.mine.EventHandling;

import com.belronia.mine.BelroniaMineAPI.GatewayMessage;
import com.belronia.mine.BelroniaMineAPI.iGatewayMessageHandler;

public class GatewayMessageHandlerThread extends Thread
{
	
	private iGatewayMessageHandler Handler;
	private GatewayMessage Msg;
	
	public GatewayMessageHandlerThread(iGatewayMessageHandler handler, GatewayMessage msg)
	{
		this.Handler = handler;
		this.Msg = msg; 
	}
	
	@Override
	public void run() 
	{
		try
		{
			this.Handler.ProcessGatewayMessage(Msg);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}

}
