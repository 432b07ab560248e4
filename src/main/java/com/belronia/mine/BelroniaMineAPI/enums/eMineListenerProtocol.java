/*
 * Lists listener transport choices: both TCP and UDP, TCP only, or UDP only.
 */
package com.belronia.mine.BelroniaMineAPI.enums;

public enum eMineListenerProtocol
	{
		TCPAndUDP,
		TCP,
		UDP	
	}
