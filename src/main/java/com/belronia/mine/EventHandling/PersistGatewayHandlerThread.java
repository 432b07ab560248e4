/*
 * Thread that passes one gateway ID to iPersistGatewayHandler.ProcessPersistGateway; any exception
 * is printed to standard error and never reaches the caller.
 */
package com.belronia.mine.EventHandling;

import com.belronia.mine.BelroniaMineAPI.iPersistGatewayHandler;

public class PersistGatewayHandlerThread extends Thread
{
	
	private iPersistGatewayHandler Handler;
	private long GatewayID;
	
	public PersistGatewayHandlerThread(iPersistGatewayHandler handler, long gid)
	{
		this.Handler = handler;
		this.GatewayID = gid; 
	}
	
	@Override
	public void run() 
	{
		try 
		{
			this.Handler.ProcessPersistGateway(this.GatewayID);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

}
