/*
 * Holds one pair parsed by MineServer.ProcessBytes and has no setters; ProcessBytes reads the
 * GatewayType key to type an unknown gateway.
 */
package com.belronia.mine.BaseApplication.ExtensionMethods;

/**
 * One key=value pair sent by a gateway.
 */
public class Parameter
{
	private String KeyName;
	private String KeyValue;

	public Parameter(String keyName, String keyValue)
	{
		this.KeyName = keyName;
		this.KeyValue = keyValue;
	}

	public String getKeyName()
	{
		return KeyName;
	}

	public String getKeyValue()
	{
		return KeyValue;
	}
}
