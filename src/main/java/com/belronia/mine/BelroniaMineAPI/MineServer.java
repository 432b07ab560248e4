/*
 * Turns each received gateway packet into calls. ProcessBytes reads the 16-byte header and finds
 * the gateway, first in the maps and then in ExternalDeviceStorage. It reports an unknown gateway,
 * or passes the packet to the gateway handlers, decodes data payloads into SensorMessage batches
 * through ProcessFrames, and returns BuildAnswer's reply. The three concurrent maps are the state
 * shared between packet handling and callers that register devices or queue commands. Handlers run
 * on new threads, while events and response handlers run on the calling thread. Devices and
 * handlers set before StartServer are seen by the first packets.
 */
package com.belronia.mine.BelroniaMineAPI;

import com.belronia.mine.BaseApplication.BitConverter;
import com.belronia.mine.BaseApplication.ExtensionMethods.Extensions;
import com.belronia.mine.BaseApplication.ExtensionMethods.Parameter;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.ActionCtrlEventArgs;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.BootloaderEventArgs;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.DataMessageEventArgs;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.NetworkStatusEventArgs;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.ParentMessageEventArgs;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.ReadConfigEventArgs;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.SensorStatusEventArgs;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.WriteConfigEventArgs;
import com.belronia.mine.BelroniaAPN.MSAPI;
import com.belronia.mine.BelroniaMineAPI.enums.eGatewayMessageType;
import com.belronia.mine.BelroniaMineAPI.enums.eGatewayType;
import com.belronia.mine.BelroniaMineAPI.enums.eMineListenerProtocol;
import com.belronia.mine.BelroniaMineAPI.enums.eSensorApplication;
import com.belronia.mine.EventHandling.Event;
import com.belronia.mine.EventHandling.ExceptionHandlerThread;
import com.belronia.mine.EventHandling.GatewayMessageHandlerThread;
import com.belronia.mine.EventHandling.PersistGatewayHandlerThread;
import com.belronia.mine.EventHandling.PersistSensorHandlerThread;
import com.belronia.mine.EventHandling.SensorMessageHandlerThread;
import com.belronia.mine.EventHandling.UnknownGatewayHandlerThread;
import com.belronia.mine.EventHandling.UnknownSensorHandlerThread;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listens for gateway packets over TCP and/or UDP, decodes them, hands what they carry to the
 * handlers and events the caller set, and answers each packet with the commands queued for its
 * gateway.
 */
public class MineServer
{
	private eMineListenerProtocol Protocol;
	private InetAddress IPAddress;
	private int Port;
	/**
	 * These stay null until StartServer, and become null again after StopServer.
	 */
	private MineTCPSocket TCPSocket;
	private MineUDPSocket UDPSocket;

	/**
	 * Registered gateways keyed by ID, filled by RegisterGateway and by FindGateway from external
	 * storage; the concurrent map lets lookups run while other threads register.
	 */
	private final Map<Long, Gateway> Gateways = new ConcurrentHashMap<Long, Gateway>();
	/**
	 * Keyed by sensor ID alone, across every gateway.
	 */
	private final Map<Long, Sensor> Sensors = new ConcurrentHashMap<Long, Sensor>();
	/**
	 * Commands waiting per gateway ID; SendCommand appends to a list and BuildAnswer takes the
	 * whole list out.
	 */
	private final Map<Long, List<MSAPI>> Commands = new ConcurrentHashMap<Long, List<MSAPI>>();

	// Handlers the caller sets; null means none.
	public iExternalDeviceStorage ExternalDeviceStorage;
	public iSensorMessageHandler SensorMessageHandler;
	public iGatewayMessageHandler GatewayMessageHandler;
	public iUnknownGatewayHandler UnknownGatewayHandler;
	public iUnknownSensorHandler UnknownSensorHandler;
	public iPersistGatewayHandler PersistGatewayHandler;
	public iPersistSensorHandler PersistSensorHandler;
	public iExceptionHandler ExceptionHandler;
	/**
	 * ForEachResponseHandler iterates a snapshot of this list, so a handler added while a packet
	 * is handled is called from the next call on.
	 */
	public List<MineServiceGatewayResponseAccess> GatewayResponseHandlers = new CopyOnWriteArrayList<MineServiceGatewayResponseAccess>();

	// Events, raised beside the handlers with this server as sender.
	public Event<SensorMessagesEventArgs> SensorMessagesEvent = new Event<SensorMessagesEventArgs>();
	public Event<GatewayMessageEventArgs> GatewayMessageEvent = new Event<GatewayMessageEventArgs>();
	public Event<HandlePersistGatewayEventArgs> PersistGatewayEvent = new Event<HandlePersistGatewayEventArgs>();
	public Event<HandlePersistSensorEventArgs> PersistSensorEvent = new Event<HandlePersistSensorEventArgs>();
	public Event<HandleLogExceptionEventArgs> LogExceptionEvent = new Event<HandleLogExceptionEventArgs>();
	public Event<ActionCtrlEventArgs> ActionCtrlEvent = new Event<ActionCtrlEventArgs>();

	public MineServer(eMineListenerProtocol protocol, InetAddress ipAddress, int port)
	{
		this.Protocol = protocol;
		this.IPAddress = ipAddress;
		this.Port = port;
	}

	public void StartServer() throws Exception
	{
		// Any value but UDP opens TCP and any value but TCP opens UDP, so TCPAndUDP opens both on
		// the same port.
		if (Protocol != eMineListenerProtocol.UDP)
		{
			TCPSocket = new MineTCPSocket(this, IPAddress, Port);
			TCPSocket.StartTCPListeners();
		}
		if (Protocol != eMineListenerProtocol.TCP)
		{
			UDPSocket = new MineUDPSocket(this, IPAddress, Port);
			UDPSocket.StartUDPListeners();
		}
	}

	public void StopServer() throws Exception
	{
		if (TCPSocket != null) TCPSocket.StopTCPListeners();
		if (UDPSocket != null) UDPSocket.StopUDPListeners();
		// Nulling the fields makes a second StopServer do nothing and lets StartServer build new
		// sockets.
		TCPSocket = null;
		UDPSocket = null;
	}

	//*************************************************************************
	// Devices
	//*************************************************************************

	public void RegisterGateway(Gateway gateway)
	{
		// A gateway whose ID is already present replaces the old one.
		Gateways.put(gateway.getGatewayID(), gateway);
	}

	public void RegisterSensor(Sensor sensor)
	{
		Sensors.put(sensor.getSensorID(), sensor);
	}

	/**
	 * The registered gateway, else the one the external storage knows (registered with its
	 * sensors), else null.
	 */
	public Gateway FindGateway(long gatewayID)
	{
		Gateway gateway = Gateways.get(gatewayID);
		// The external store is asked only on a miss, and only when one is set.
		if (gateway != null || ExternalDeviceStorage == null) return gateway;
		try
		{
			gateway = ExternalDeviceStorage.FindGateway(gatewayID);
			if (gateway == null) return null;
			// Registering the gateway's sensors as well lets ProcessFrames' FindSensor find them
			// in the map without a store call each.
			RegisterGateway(gateway);
			List<Sensor> sensors = ExternalDeviceStorage.FindSensorsByGateway(gatewayID);
			if (sensors != null)
				for (Sensor sensor : sensors) RegisterSensor(sensor);
			return gateway;
		}
		catch (Exception ex)
		{
			OnLogException(ex, "MineServer.FindGateway(long gatewayID)");
			// When the store throws, this returns null if the gateway lookup failed, or the
			// already registered gateway if only the sensor lookup failed.
			return gateway;
		}
	}

	/**
	 * The registered sensor, else the one the external storage knows (then registered), else null.
	 */
	public Sensor FindSensor(long sensorID)
	{
		Sensor sensor = Sensors.get(sensorID);
		if (sensor != null || ExternalDeviceStorage == null) return sensor;
		try
		{
			sensor = ExternalDeviceStorage.FindSensor(sensorID);
			// A sensor found in the store is registered, so the next message skips the store.
			if (sensor != null) RegisterSensor(sensor);
			return sensor;
		}
		catch (Exception ex)
		{
			OnLogException(ex, "MineServer.FindSensor(long sensorID)");
			return null;
		}
	}

	/**
	 * Queues a command for the gateway; it goes out in the answer to that gateway's next packet.
	 */
	public void SendCommand(long gatewayID, MSAPI command) throws Exception
	{
		// computeIfAbsent makes the gateway's list on the first command; later commands append,
		// and BuildAnswer sends them in that order.
		Commands.computeIfAbsent(gatewayID, id -> new CopyOnWriteArrayList<MSAPI>()).add(command);
		Extensions.debug(command.TX_SHandler());
	}

	//*************************************************************************
	// Packets
	//*************************************************************************

	/**
	 * Decodes one gateway packet (16-byte header, then MSAPI frames or key=value parameters) and
	 * returns the answer, or null when nothing is to be sent back.
	 */
	public byte[] ProcessBytes(byte[] message) throws Exception
	{
		// A packet shorter than the header is logged and gets no answer, which also keeps the
		// header reads below inside the array.
		if (message == null || message.length < 16)
		{
			OnLogException(new Exception("Packet of " + (message == null ? 0 : message.length) + " bytes is shorter than its 16-byte header."), "MineServer.ProcessBytes(byte[] message)");
			return null;
		}
		InboundPacket packet = new InboundPacket();
		packet.setMessage(message);
		// The header is little-endian: bytes 0-3 Security, 4-7 gateway ID, 8 version, 9 message
		// type, 10-11 power, 12-13 message count, 14 sequence, and 15 non-zero when more follows.
		// Bytes 2A 00 00 00 at offset 4 give gateway 42.
		packet.setSecurity(BitConverter.toUInt32(message, 0));
		packet.setGatewayID(BitConverter.toUInt32(message, 4));
		packet.setVersion(message[8] & 0xFF);
		packet.setResponse(message[9] & 0xFF);
		packet.setPower(BitConverter.ToUInt16(message, 10));
		packet.setMessageCount(BitConverter.ToUInt16(message, 12));
		packet.setSequence(message[14] & 0xFF);
		packet.setMore(message[15] != 0);
		packet.setReceivedDate(CurrentUTC());
		Extensions.debug(packet.toString());
		long gatewayID = packet.getGatewayID();
		// Only Data packets carry frames; the payload of every other type is read as text
		// parameters.
		boolean isData = packet.getResponse() == eGatewayMessageType.Data.Value();

		List<Parameter> parameters = new CopyOnWriteArrayList<Parameter>();
		if (!isData)
		{
			byte[] payload = packet.getPayload();
			// The payload is split on ';' into pairs, so "GatewayType=3;Name=x" gives two
			// parameters.
			for (String pair : Extensions.byteToAsciiString(payload, 0, payload.length).split(";"))
			{
				int eq = pair.indexOf('=');
				// The test eq > 0 drops pieces with no '=' or with an empty key. Key and value are
				// trimmed, the value may be empty, and repeated keys are all kept.
				if (eq > 0) parameters.add(new Parameter(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim()));
			}
		}

		Gateway gateway = FindGateway(gatewayID);
		if (gateway == null)
		{
			// The last GatewayType parameter wins, and 0 is looked up when there is none.
			int type = 0;
			for (Parameter p : parameters)
				if (p.getKeyName().equals("GatewayType")) type = Integer.parseInt(p.getKeyValue());
			eGatewayType gatewayType = eGatewayType.LookUp(type);
			if (UnknownGatewayHandler != null)
				new UnknownGatewayHandlerThread(UnknownGatewayHandler, gatewayID, gatewayType).start();
			FindGatewayEventArgs args = new FindGatewayEventArgs(gatewayID, gatewayType);
			ForEachResponseHandler("MineServer.ProccessFindGateway", h -> h.ProccessFindGateway(args));
			// An unknown gateway gets no answer, so commands queued for it stay queued.
			return null;
		}

		// Every packet from a known gateway, data or not, goes to the gateway handler on a new
		// thread and to GatewayMessageEvent on this thread.
		GatewayMessage gatewayMessage = new GatewayMessage();
		gatewayMessage.setGatewayID(gatewayID);
		gatewayMessage.setReceivedDate(packet.getReceivedDate());
		gatewayMessage.setPower(packet.getPower());
		gatewayMessage.setMessageType(packet.getResponse());
		gatewayMessage.setMessageCount(packet.getMessageCount());
		gatewayMessage.setGatewayParameterList(parameters);
		if (GatewayMessageHandler != null)
			new GatewayMessageHandlerThread(GatewayMessageHandler, gatewayMessage).start();
		GatewayMessageEvent.raise(this, new GatewayMessageEventArgs(gatewayMessage));
		// When the gateway reports a configuration update, the persist handlers are asked to save
		// it.
		if (packet.getResponse() == eGatewayMessageType.Gateway_Configuration_Updated.Value())
		{
			if (PersistGatewayHandler != null)
				new PersistGatewayHandlerThread(PersistGatewayHandler, gatewayID).start();
			PersistGatewayEvent.raise(this, new HandlePersistGatewayEventArgs(gatewayID));
		}

		if (isData)
		{
			List<SensorMessage> batch = ProcessFrames(packet.getPayload(), gatewayID, packet.getVersion());
			// An empty batch, as when every frame was bad or came from unknown sensors, raises
			// nothing.
			if (!batch.isEmpty())
			{
				if (SensorMessageHandler != null)
					new SensorMessageHandlerThread(SensorMessageHandler, batch, gateway).start();
				SensorMessagesEvent.raise(this, new SensorMessagesEventArgs(batch, gatewayID));
			}
		}
		// A known gateway always gets an answer, even when no commands are queued.
		return BuildAnswer(packet);
	}

	/**
	 * Cuts the payload into frames by their length byte; a frame that fails to parse or to match
	 * its CRC is logged and ends the parsing of this payload.
	 */
	private List<SensorMessage> ProcessFrames(byte[] payload, long gatewayID, int version) throws Exception
	{
		List<SensorMessage> batch = new CopyOnWriteArrayList<SensorMessage>();
		int index = 0;
		while (index < payload.length)
		{
			MSAPI msapi;
			// A frame is its length byte at index + 1 plus 3 bytes, so length byte 5 at index 0
			// makes an 8-byte frame and the next frame starts at 8. With fewer than 2 bytes left,
			// the rest is taken as one frame.
			int frameLength = payload.length - index < 2 ? payload.length - index : (payload[index + 1] & 0xFF) + 3;
			try
			{
				// The copy stops at the payload end, so a length byte that claims more gives a
				// shorter frame.
				msapi = new MSAPI(Arrays.copyOfRange(payload, index, Math.min(index + frameLength, payload.length)));
				if (msapi.getFrameCRC() != msapi.CalcFrameCRC())
					throw new Exception("Frame CRC " + msapi.getFrameCRC() + " does not match " + msapi.CalcFrameCRC() + ".");
			}
			catch (Exception ex)
			{
				Exception bad = new Exception("Bad frame at payload index " + index + ": " + Extensions.bytesToHex(Arrays.copyOfRange(payload, index, payload.length)), ex);
				OnLogException(bad, "MineServer.ProcessBytes(byte[] message)");
				// Frames decoded before the bad one stay in the batch.
				break;
			}
			// The index moves on before the unknown-sensor continue below, and frameLength is at
			// least 1, so the loop always advances.
			index += frameLength;
			// The gateway ID and version come from the packet header, not from the frame.
			msapi.setAPNID(gatewayID);
			msapi.setProtocolVersion(version);

			// Both data message commands become SensorMessages; every other command is only passed
			// to RX_SHandler with this server, and its result is traced.
			if (msapi.Command == MSAPI.CMD_DATA_MESSAGE || msapi.Command == MSAPI.CMD_DATA_MESSAGE_DL)
			{
				// The getters are copied into the public fields, which FindSensor, the
				// unknown-sensor handler and the SensorMessage below read.
				msapi.DM_SensorID = msapi.getDM_SensorID();
				msapi.DM_RssiInbound = msapi.getDM_RssiInbound();
				msapi.DM_RssiOutbound = msapi.getDM_RssiOutbound();
				msapi.DM_Voltage = msapi.getDM_Voltage();
				msapi.setDM_NodeDesc(msapi.getDM_NodeDesc());
				msapi.DM_State = msapi.getDM_State();
				msapi.DM_MessageDate = msapi.getDM_MessageDate();
				msapi.DM_RawData = msapi.getDM_RawData();
				// FindSensor may load the sensor from external storage; a sensor that is still
				// unknown goes to the unknown-sensor handler and is left out of the batch.
				if (FindSensor(msapi.DM_SensorID) == null)
				{
					if (UnknownSensorHandler != null)
						new UnknownSensorHandlerThread(UnknownSensorHandler, msapi.DM_SensorID, eSensorApplication.getEnum(msapi.DM_NodeDesc)).start();
					continue;
				}
				Extensions.debug(msapi.RX_SHandler(this));
				// Only the inbound RSSI goes into the SensorMessage.
				batch.add(new SensorMessage(msapi.DM_SensorID, msapi.DM_NodeDesc, msapi.DM_MessageDate, msapi.DM_State,
						msapi.DM_RssiInbound, msapi.DM_Voltage, msapi.DM_RawData));
			}
			else
				Extensions.debug(msapi.RX_SHandler(this));
		}
		return batch;
	}

	/**
	 * The header with Security, GatewayID, Version and Sequence echoed, then the commands queued
	 * for the gateway, which are dropped from the queue.
	 */
	private byte[] BuildAnswer(InboundPacket packet)
	{
		List<MSAPI> commands = Commands.remove(packet.getGatewayID());
		// The empty Arrays.asList() means no commands, so the answer is the header alone with a
		// count of 0.
		if (commands == null) commands = Arrays.asList();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		// The int cast keeps the low 32 bits, which are the same bytes the header was read from.
		answer.write(BitConverter.getBytes((int)packet.getSecurity()), 0, 4);
		answer.write(BitConverter.getBytes((int)packet.getGatewayID()), 0, 4);
		answer.write(packet.getVersion());
		answer.write(0); // Response
		answer.write(0); // Power
		answer.write(0);
		// ByteArrayOutputStream.write keeps the low 8 bits, so the count goes out little-endian: 3
		// commands give 03 00 and 300 give 2C 01.
		answer.write(commands.size());
		answer.write(commands.size() >> 8);
		answer.write(packet.getSequence());
		answer.write(0); // More
		// Command frames go out back to back as built, with no separator.
		for (MSAPI command : commands)
			answer.write(command.frame, 0, command.frame.length);
		return answer.toByteArray();
	}

	//*************************************************************************
	// Gateway responses
	//*************************************************************************

	private interface ResponseCall
	{
		/**
		 * Lets the lambdas in the On methods call handler methods that throw checked exceptions.
		 */
		void call(MineServiceGatewayResponseAccess handler) throws Exception;
	}

	/**
	 * Calls every response handler; one that throws is logged and the others still run.
	 */
	private void ForEachResponseHandler(String location, ResponseCall call)
	{
		for (MineServiceGatewayResponseAccess handler : GatewayResponseHandlers)
		{
			try
			{
				call.call(handler);
			}
			catch (Exception ex)
			{
				OnLogException(ex, location);
			}
		}
	}

	public void OnProcessData(DataMessageEventArgs e)
	{
		ForEachResponseHandler("MineServer.OnProcessData", h -> h.ProcessDataMessage(e));
	}

	public void OnParentMsg(ParentMessageEventArgs e)
	{
		ForEachResponseHandler("MineServer.OnParentMsg", h -> h.ProcessParentMsg(e));
	}

	public void OnNetworkStatus(NetworkStatusEventArgs e)
	{
		ForEachResponseHandler("MineServer.OnNetworkStatus", h -> h.ProcessNetworkStatusMessage(e));
	}

	public void OnSensorStatus(SensorStatusEventArgs e)
	{
		ForEachResponseHandler("MineServer.OnSensorStatus", h -> h.ProcessSensorStatusIndicator(e));
	}

	public void OnReadDataAck(ReadConfigEventArgs e)
	{
		ForEachResponseHandler("MineServer.OnReadDataAck", h -> h.ProcessReadDatasectorResponse(e));
	}

	public void OnWriteDataAck(WriteConfigEventArgs e)
	{
		ForEachResponseHandler("MineServer.OnWriteDataAck", h -> h.ProcessWriteDatasectorResponse(e));
		// After the handlers see the write acknowledgement, the sensor it names is persisted; in
		// Program this saves the sensor to the devices file.
		if (PersistSensorHandler != null)
			new PersistSensorHandlerThread(PersistSensorHandler, e.getSensorID()).start();
		PersistSensorEvent.raise(this, new HandlePersistSensorEventArgs(e.getSensorID()));
	}

	public void OnBootloaderAck(BootloaderEventArgs e)
	{
		ForEachResponseHandler("MineServer.OnBootloaderAck", h -> h.ProcessBootloaderResponse(e));
	}

	public void HandleActionControlAck(Object sender, ActionCtrlEventArgs e)
	{
		// The sender is passed through as given, not replaced by this server.
		ActionCtrlEvent.raise(sender, e);
	}

	public void OnLogException(Exception ex, String location)
	{
		// The exception is traced first, then handed to the exception handler thread and to the
		// event; Program's listener on that event writes the log file.
		Extensions.debug("Exception at " + location + ": " + ex);
		if (ExceptionHandler != null)
			new ExceptionHandlerThread(ExceptionHandler, ex).start();
		LogExceptionEvent.raise(this, new HandleLogExceptionEventArgs(ex, location));
	}

	//*************************************************************************
	// Dates
	//*************************************************************************

	public static Calendar CurrentUTC()
	{
		// The instant is the current time; only the zone is fixed to UTC, the same zone
		// DisplayDateAsUTC uses.
		return Calendar.getInstance(TimeZone.getTimeZone("UTC"));
	}

	public static Calendar GetCalendarFromSeconds(long seconds)
	{
		Calendar c = CurrentUTC();
		// Seconds since the epoch are multiplied by 1000, so 60 gives one minute past the epoch.
		c.setTimeInMillis(seconds * 1000);
		return c;
	}

	public static String DisplayDateAsUTC(Calendar date)
	{
		// A new formatter on each call keeps SimpleDateFormat, which is not thread-safe, unshared
		// between threads; hh with a gives a 12-hour time with AM or PM.
		SimpleDateFormat sdf = new SimpleDateFormat("E MMM dd yyyy hh:mm:ss a");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf.format(date.getTime());
	}
}
