package com.belronia.mine.BelroniaMineAPI;

/// <summary>
/// Used to notify calling code of message arrived on the gateway for processing
/// </summary>
public interface iGatewayMessageHandler 
{
	/**
	 * May throw any exception, which is left for the caller of this method to handle.
	 */
	void ProcessGatewayMessage(GatewayMessage Message) throws Exception;
}
