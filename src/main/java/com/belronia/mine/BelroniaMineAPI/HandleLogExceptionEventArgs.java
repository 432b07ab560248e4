/*
 * Event arguments that pair an exception with text naming where it was caught. Both are set by the
 * constructor; afterwards only the location has a public setter, though both fields are public.
 */
package com.belronia.mine.BelroniaMineAPI;

import com.belronia.mine.BelroniaAPN.MNTEventArgs.EventArgs;

public class HandleLogExceptionEventArgs extends EventArgs 
{
	public Exception Exception;
	public String Location;
	
	public Exception getException()
	{
		return this.Exception;
	}
	
	private void setException(Exception value)
	{
		this.Exception = value;
	}
	
	public String getLocation()
	{
		return this.Location;
	}
	
	public void setLocation(String value)
	{
		this.Location = value;
	}
	
	public HandleLogExceptionEventArgs(Exception ex, String location)
	{
		this.Exception = ex;
		this.Location = location;
	}
}
