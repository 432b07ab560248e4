/*
 * Pairs a label with a value; a decoder's getData returns a list of them.
 */
package com.belronia.mine.BaseApplication;

/**
 * One decoded value of a sensor message.
 */
public class Datum
{
	public String Description;
	public Object Data;

	public Datum(String description, Object data)
	{
		this.Description = description;
		this.Data = data;
	}
}
