// A plain stand-in for the gateway device, which these machines do not have: it sends one packet
// to the Mine service and prints the answer. It is not the device's firmware.
//
// java -cp target/classes stubs/GatewayStandIn.java <host> <port> <tcp|udp> <gatewayID> <type> [item...]
//   type 0 (Data): each item is the hex of a command byte and its data, sent as one MSAPI frame.
//   other types:   each item is a key=value parameter.
//   --version N and --power N set those header fields.

import com.belronia.mine.BaseApplication.BitConverter;
import com.belronia.mine.BelroniaAPN.MSAPI;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;

public class GatewayStandIn
{
	public static void main(String[] args) throws Exception
	{
		int version = 0, power = 0;
		List<String> words = new ArrayList<String>();
		for (int i = 0; i < args.length; i++)
		{
			if (args[i].equals("--version")) version = Integer.parseInt(args[++i]);
			else if (args[i].equals("--power")) power = Integer.parseInt(args[++i]);
			else words.add(args[i]);
		}
		if (words.size() < 5)
		{
			System.err.println("Usage: <host> <port> <tcp|udp> <gatewayID> <type> [item...] [--version N] [--power N]");
			System.exit(2);
		}
		InetAddress host = InetAddress.getByName(words.get(0));
		int port = Integer.parseInt(words.get(1));
		boolean tcp = words.get(2).equalsIgnoreCase("tcp");
		long gatewayID = Long.parseLong(words.get(3));
		int type = Integer.parseInt(words.get(4));
		List<String> items = words.subList(5, words.size());

		ByteArrayOutputStream packet = new ByteArrayOutputStream();
		packet.write(BitConverter.getBytes((int)(System.currentTimeMillis() / 1000)));
		packet.write(BitConverter.getBytes((int)gatewayID));
		packet.write(version);
		packet.write(type);
		packet.write(power);
		packet.write(power >> 8);
		packet.write(items.size());
		packet.write(items.size() >> 8);
		packet.write(1); // Sequence
		packet.write(0); // More
		if (type == 0)
			for (String item : items)
				packet.write(new MSAPI(HexFormat.of().parseHex(item), MSAPI.OPTIONS_NONE).frame);
		else
			packet.write(String.join(";", items).getBytes("US-ASCII"));
		byte[] request = packet.toByteArray();

		byte[] answer = null;
		try
		{
			answer = tcp ? SendTCP(host, port, request) : SendUDP(host, port, request);
		}
		catch (SocketTimeoutException ex)
		{
			answer = null;
		}
		if (answer == null || answer.length < 16)
		{
			System.out.println("no answer");
			return;
		}
		System.out.println("Security: " + BitConverter.toUInt32(answer, 0) + " GatewayID: " + BitConverter.toUInt32(answer, 4)
				+ " Version: " + (answer[8] & 0xFF) + " Response: " + (answer[9] & 0xFF) + " Power: " + BitConverter.ToUInt16(answer, 10)
				+ " MessageCount: " + BitConverter.ToUInt16(answer, 12) + " Sequence: " + (answer[14] & 0xFF) + " More: " + answer[15]);
		int index = 16;
		while (index + 1 < answer.length)
		{
			int end = Math.min(answer.length, index + (answer[index + 1] & 0xFF) + 3);
			System.out.println("Command: " + new MSAPI(Arrays.copyOfRange(answer, index, end)).TX_SHandler());
			index = end;
		}
	}

	private static byte[] SendTCP(InetAddress host, int port, byte[] request) throws Exception
	{
		try (Socket socket = new Socket(host, port))
		{
			socket.setSoTimeout(5000);
			socket.getOutputStream().write(request);
			InputStream in = socket.getInputStream();
			byte[] buffer = new byte[4096];
			int read = in.read(buffer);
			return read <= 0 ? null : Arrays.copyOf(buffer, read);
		}
	}

	private static byte[] SendUDP(InetAddress host, int port, byte[] request) throws Exception
	{
		try (DatagramSocket socket = new DatagramSocket())
		{
			socket.setSoTimeout(5000);
			socket.send(new DatagramPacket(request, request.length, host, port));
			DatagramPacket reply = new DatagramPacket(new byte[65535], 65535);
			socket.receive(reply);
			return Arrays.copyOf(reply.getData(), reply.getLength());
		}
	}
}
