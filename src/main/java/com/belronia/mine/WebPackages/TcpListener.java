/*
 * run loops on accept until Stop closes the server socket; the pending accept then throws, and the
 * isClosed check ends the loop.
 */
package com.belronia.mine.WebPackages;

import com.belronia.mine.BaseApplication.ExtensionMethods.Extensions;
import com.belronia.mine.BelroniaMineAPI.MineTCPSocket;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Accepts TCP connections and hands each to MineTCPSocket.HandleTCPClientComm on its own thread.
 * The port is bound in the constructor, so a busy port fails there.
 */
public class TcpListener extends Thread
{
	private final ServerSocket Listener;
	private final MineTCPSocket Owner;

	public TcpListener(InetAddress ipAddress, int port, MineTCPSocket owner) throws IOException
	{
		// The backlog of 50 caps the connections waiting to be accepted, and a null address binds
		// all local addresses.
		this.Listener = new ServerSocket(port, 50, ipAddress);
		this.Owner = owner;
	}

	@Override
	public void run()
	{
		while (!Listener.isClosed())
		{
			try
			{
				Socket client = Listener.accept();
				// Each connection gets its own thread, so the loop goes back to accept at once;
				// exceptions from the connection are only traced.
				new Thread(() -> {
					try
					{
						Owner.HandleTCPClientComm(client);
					}
					catch (Exception ex)
					{
						Extensions.debug("TcpListener: connection ended with " + ex);
					}
				}).start();
			}
			catch (IOException ex)
			{
				// accept fails once Stop has closed the socket, which ends the loop
				Extensions.debug("TcpListener: " + ex.getMessage());
			}
		}
	}

	public void Stop() throws IOException
	{
		Listener.close();
	}
}
