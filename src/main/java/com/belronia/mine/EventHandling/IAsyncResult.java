/*
 * Mutable status holder for an asynchronous operation, with caller-supplied state and completion
 * flags.
 */
package com.belronia.mine.EventHandling;

public class IAsyncResult {

	public boolean IsCompleted = false;
	public Object AsyncState;
	public boolean CompletedSynchronously = false;
	
	public IAsyncResult(Object asyncState)
	{
		AsyncState = asyncState;
	}
}
