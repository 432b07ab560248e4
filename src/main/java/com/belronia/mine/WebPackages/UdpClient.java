/*
 * One instance serves one datagram. run blocks on the shared socket, keeps the packet or the
 * error, and then hands itself, wrapped in IAsyncResult, to HandleUDPRequestAsync. EndReceive and
 * SendTo give access to that packet and to the shared socket.
 */
package com.belronia.mine.WebPackages;

import com.belronia.mine.BaseApplication.ExtensionMethods.Extensions;
import com.belronia.mine.BelroniaMineAPI.MineUDPSocket;
import com.belronia.mine.EventHandling.IAsyncResult;

import java.io.IOException;
import java.net.DatagramPacket;

/**
 * Receives one datagram on the owner's shared socket and hands it to
 * MineUDPSocket.HandleUDPRequestAsync. Ends quietly once that socket is closed.
 */
public class UdpClient extends Thread
{
	private final MineUDPSocket Owner;
	private DatagramPacket Packet;
	private IOException ReceiveError;
	public IPEndPoint clientEP;

	public UdpClient(MineUDPSocket owner)
	{
		this.Owner = owner;
	}

	@Override
	public void run()
	{
		try
		{
			// 65535 bytes fit the largest UDP datagram, so none is cut short.
			DatagramPacket packet = new DatagramPacket(new byte[65535], 65535);
			Owner.udpSocket.receive(packet);
			Packet = packet;
			clientEP = new IPEndPoint(packet.getAddress(), packet.getPort());
		}
		catch (IOException ex)
		{
			// A receive that fails on a closed socket is how a stop shows here, so nothing is
			// handed on.
			if (Owner.udpSocket.isClosed()) return;
			// Other receive errors are still handed on, and they surface when EndReceive rethrows
			// them.
			ReceiveError = ex;
		}
		try
		{
			Owner.HandleUDPRequestAsync(new IAsyncResult(this));
		}
		catch (Exception ex)
		{
			Extensions.debug("UdpClient: " + ex);
		}
	}

	public DatagramPacket EndReceive(IPEndPoint endPoint) throws IOException
	{
		// The endPoint argument is not used; the sender's address is in clientEP.
		if (Packet == null) throw (ReceiveError != null ? ReceiveError : new IOException("No datagram received."));
		return Packet;
	}

	public void SendTo(byte[] data, IPEndPoint endPoint) throws IOException
	{
		Owner.udpSocket.send(new DatagramPacket(data, data.length, endPoint.Address, endPoint.Port));
	}

	/**
	 * Releases this client only; the shared socket stays open.
	 */
	public void close()
	{
		Packet = null;
	}
}
