/*
 * Thread that passes one stored exception to LogException when started; nothing catches errors
 * thrown by the handler.
 */
package com.belronia.mine.EventHandling;

import com.belronia.mine.BelroniaMineAPI.iExceptionHandler;

public class ExceptionHandlerThread extends Thread
{
	
	private iExceptionHandler Handler;
	private Exception e;
	
	public ExceptionHandlerThread(iExceptionHandler handler, Exception e)
	{
		this.Handler = handler;
		this.e = e; 
	}
	
	@Override
	public void run() 
	{
		this.Handler.LogException(e);
 	}
}
