/*
 * Test helpers that build the gateway packets the server parses and send them over loopback. frame
 * wraps command-and-data hex into a full MSAPI frame, and packet puts a 16-byte header before any
 * number of frames or parameter text. sendTCP and sendUDP return the server's answer, waiting at
 * most five seconds. freePort picks a port that a server can then bind for both protocols.
 */
package com.belronia.mine;

import com.belronia.mine.BaseApplication.BitConverter;
import com.belronia.mine.BelroniaAPN.MSAPI;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.HexFormat;

/**
 * Builds gateway packets and sends them to a server on loopback.
 */
public class TestPackets
{
	public static byte[] frame(String cmdAndDataHex) throws Exception
	{
		return new MSAPI(HexFormat.of().parseHex(cmdAndDataHex), MSAPI.OPTIONS_NONE).frame;
	}

	/** Header with Security 0x01020304, Version, Response type, Power 0x8CE4, Sequence 7, then the payload. */
	public static byte[] packet(long gatewayID, int version, int type, byte[]... payload) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { 4, 3, 2, 1 });
		// BitConverter.getBytes writes the ID low byte first, which the expected answers in the
		// tests rely on (A1 86 01 00 for 100001).
		out.write(BitConverter.getBytes((int)gatewayID));
		// The part count is written as its low byte followed by a zero byte.
		out.write(new byte[] { (byte)version, (byte)type, (byte)0xE4, (byte)0x8C, (byte)payload.length, 0, 7, 0 });
		for (byte[] part : payload) out.write(part);
		return out.toByteArray();
	}

	public static int freePort() throws Exception
	{
		// Port 0 lets the system choose a free TCP port, and binding UDP to the same number checks
		// that it is free for that protocol too. Both sockets close before the number is returned.
		try (ServerSocket s = new ServerSocket(0); DatagramSocket d = new DatagramSocket(s.getLocalPort()))
		{
			return s.getLocalPort();
		}
	}

	/** The answer, or null when the server closed the connection without one. */
	public static byte[] sendTCP(int port, byte[] packet) throws Exception
	{
		try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port))
		{
			socket.setSoTimeout(5000);
			socket.getOutputStream().write(packet);
			byte[] buffer = new byte[4096];
			// A single read: the answer is whatever arrived first, up to 4096 bytes, and -1 means
			// the server closed without answering.
			int read = socket.getInputStream().read(buffer);
			return read <= 0 ? null : Arrays.copyOf(buffer, read);
		}
	}

	public static byte[] sendUDP(int port, byte[] packet) throws Exception
	{
		try (DatagramSocket socket = new DatagramSocket())
		{
			socket.setSoTimeout(5000);
			socket.send(new DatagramPacket(packet, packet.length, InetAddress.getLoopbackAddress(), port));
			DatagramPacket reply = new DatagramPacket(new byte[4096], 4096);
			// Throws SocketTimeoutException after five seconds without a reply.
			socket.receive(reply);
			return Arrays.copyOf(reply.getData(), reply.getLength());
		}
	}
}
