/*
 * Holds where a datagram came from, so UdpClient.SendTo can answer to it.
 */
package com.belronia.mine.WebPackages;

import java.net.InetAddress;

/**
 * An address and port of a network peer.
 */
public class IPEndPoint
{
	public InetAddress Address;
	public int Port;

	public IPEndPoint(InetAddress address, int port)
	{
		this.Address = address;
		this.Port = port;
	}
}
