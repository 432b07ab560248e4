package com.belronia.mine.BelroniaMineAPI;

/// <summary>
/// Used to pass thrown exceptions from async operations to calling code
/// </summary>
public interface iExceptionHandler 
{
	/**
	 * Declares no checked exceptions, so an implementation must handle its own failures inside
	 * this method.
	 */
	void LogException(Exception ex);
}
