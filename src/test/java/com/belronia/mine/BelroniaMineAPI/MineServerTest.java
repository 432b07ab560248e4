/*
 * Runs a real MineServer on a loopback port for both TCP and UDP and sends it gateway packets
 * built by TestPackets. It checks what reaches the pluggable handlers, the events and a registered
 * MineServiceGatewayResponseAccess. Handlers run on server threads, so what they get is pushed
 * into a blocking queue that next() waits on for up to five seconds. Events and responses go into
 * thread-safe lists that the test reads afterwards. Each test gets a fresh server with gateway
 * 100001 and sensor 200001 registered, and stops it at the end.
 */
package com.belronia.mine.BelroniaMineAPI;

import static com.belronia.mine.TestPackets.*;
import static org.junit.jupiter.api.Assertions.*;

import com.belronia.mine.BaseApplication.Datum;
import com.belronia.mine.BaseApplication.ExtensionMethods.Parameter;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.*;
import com.belronia.mine.BelroniaAPN.MSAPI;
import com.belronia.mine.BelroniaMineAPI.enums.eGatewayType;
import com.belronia.mine.BelroniaMineAPI.enums.eMineListenerProtocol;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MineServerTest
{
	static final long GW = 100001;
	// CO_Gas data message from sensor 200001: RSSI -60/-55, 3.0 V, state 0, 23.5 C, 12 ppm, 5 ppm TWA
	static final String CO_FRAME = "55410D0300C4C996220000EB000C000500";
	/**
	 * Same reading as CO_FRAME, but from sensor 0x000493E0 = 300000, which is not registered.
	 */
	static final String UNKNOWN_SENSOR_FRAME = "55E0930400C4C996220000EB000C000500";

	int port;
	MineServer server;
	/**
	 * The handlers add values of distinct types (a List for sensor batches, GatewayMessage,
	 * String, Exception) so that next() can tell them apart.
	 */
	final BlockingQueue<Object> handled = new LinkedBlockingQueue<Object>();
	final List<Object> events = new CopyOnWriteArrayList<Object>();
	final List<Object> responses = new CopyOnWriteArrayList<Object>();

	@BeforeEach
	void start() throws Exception
	{
		port = freePort();
		// TCP and UDP share this port, which freePort found free for both.
		server = new MineServer(eMineListenerProtocol.TCPAndUDP, InetAddress.getLoopbackAddress(), port);
		server.RegisterGateway(new Gateway(GW, eGatewayType.Ethernet_Gateway_4));
		server.RegisterSensor(new Sensor(200001, GW));
		server.SensorMessageHandler = (messages, gateway) -> handled.add(messages);
		server.GatewayMessageHandler = handled::add;
		server.UnknownGatewayHandler = (id, type) -> handled.add("gateway " + id + " " + type);
		server.UnknownSensorHandler = (id, application) -> handled.add("sensor " + id + " " + application);
		server.PersistGatewayHandler = id -> handled.add("persist gateway " + id);
		server.PersistSensorHandler = id -> handled.add("persist sensor " + id);
		server.ExceptionHandler = handled::add;
		server.SensorMessagesEvent.addListener((sender, e) -> events.add(e));
		server.GatewayMessageEvent.addListener((sender, e) -> events.add(e));
		server.PersistGatewayEvent.addListener((sender, e) -> events.add(e));
		server.PersistSensorEvent.addListener((sender, e) -> events.add(e));
		server.LogExceptionEvent.addListener((sender, e) -> events.add(e));
		server.ActionCtrlEvent.addListener((sender, e) -> events.add(e));
		server.GatewayResponseHandlers.add(new MineServiceGatewayResponseAccess() {
			public void ProcessNetworkStatusMessage(NetworkStatusEventArgs e) { responses.add(e); }
			public void ProcessSensorStatusIndicator(SensorStatusEventArgs e) { responses.add(e); }
			public void ProcessReadDatasectorResponse(ReadConfigEventArgs e) { responses.add(e); }
			public void ProcessWriteDatasectorResponse(WriteConfigEventArgs e) { responses.add(e); }
			public void ProcessAPPCMDResponse(ActionCtrlEventArgs e) { responses.add(e); }
			public void ProcessBootloaderResponse(BootloaderEventArgs e) { responses.add(e); }
			public void ProcessParentMsg(ParentMessageEventArgs e) { responses.add(e); }
			public void ProcessDataMessage(DataMessageEventArgs e) { responses.add(e); }
			public void ProccessFindGateway(FindGatewayEventArgs e) { responses.add(e); }
		});
		// Started only after every handler is wired, so no packet can arrive before them.
		server.StartServer();
	}

	@AfterEach
	void stop() throws Exception
	{
		server.StopServer();
	}

	/** The next item a handler thread delivered that is of this class. */
	<T> T next(Class<T> type) throws InterruptedException
	{
		// One deadline covers the whole wait: each poll gets only the time left, and a negative
		// remainder makes poll return null at once.
		long end = System.currentTimeMillis() + 5000;
		for (Object o; (o = handled.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;)
			if (type.isInstance(o)) return type.cast(o);
		// fail throws, so this return never completes; its generic return type is what lets it
		// stand here.
		return fail("nothing of " + type.getSimpleName() + " was handled");
	}

	<T> List<T> of(List<Object> list, Class<T> type)
	{
		// Copies the matching items at the moment of the call; later additions are not seen.
		return list.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
	}

	@SuppressWarnings("unchecked")
	void assertCOMessage() throws InterruptedException
	{
		// The sensor handler receives a List of SensorMessage, which is why next asks for List.
		List<SensorMessage> batch = next(List.class);
		assertEquals(1, batch.size());
		SensorMessage message = batch.get(0);
		assertEquals(200001, message.getSensorID());
		assertEquals(34, message.getProfileID());
		assertEquals(3.0, message.getVoltage());
		assertEquals(-60, message.getSignalStrength());
		List<Datum> data = message.getData();
		// List equality also compares element types: the decoded values must be Double 23.5 and
		// Integer 12 and 5.
		assertEquals(Arrays.asList(23.5, 12, 5), data.stream().map(d -> d.Data).collect(Collectors.toList()));
		SensorMessagesEventArgs event = of(events, SensorMessagesEventArgs.class).get(0);
		assertEquals(GW, event.getGatewayID());
		assertEquals(200001, event.getSensorMessages().get(0).getSensorID());
	}

	@Test
	void dataPacketOverTCPReachesSensorHandlerAndEventAndIsAnswered() throws Exception
	{
		byte[] answer = sendTCP(port, packet(GW, 1, 0, frame(CO_FRAME)));
		// The 16-byte answer repeats the security bytes, gateway 100001 (A1 86 01 00), version 1
		// and sequence 7 from the request. The other fields are zero and no command follows.
		assertArrayEquals(HexFormat.of().parseHex("04030201A186010001000000000007" + "00"), answer);
		assertCOMessage();
		assertEquals(200001, of(responses, DataMessageEventArgs.class).get(0).getSensorID());
	}

	@Test
	void dataPacketOverUDPReachesSensorHandlerAndIsAnswered() throws Exception
	{
		byte[] answer = sendUDP(port, packet(GW, 0, 0, frame(CO_FRAME)));
		// Over UDP the answer is the header alone, with the gateway ID at byte 4.
		assertEquals(16, answer.length);
		assertEquals(GW, com.belronia.mine.BaseApplication.BitConverter.toUInt32(answer, 4));
		assertCOMessage();

		// The restart that HandleUDPRequestAsync does after a failure must bind the port again.
		MineUDPSocket restarted = new MineUDPSocket(server, InetAddress.getLoopbackAddress(), freePort());
		restarted.StartUDPListeners();
		restarted.StopUDPListeners();
		restarted.StartUDPListeners();
		assertEquals(16, sendUDP(restarted.Port, packet(GW, 0, 0, frame(CO_FRAME))).length);
		restarted.StopUDPListeners();
	}

	@Test
	void unknownGatewayIsReportedAndNotAnsweredAndUnknownSensorIsReported() throws Exception
	{
		// Unregistered gateway 999 sends type 11 with GatewayType=33. The connection closes with
		// no answer. Both the unknown-gateway handler and FindGatewayEventArgs get
		// Ethernet_Gateway_4, the constant for 33.
		assertNull(sendTCP(port, packet(999, 0, 11, "GatewayType=33".getBytes())));
		assertEquals("gateway 999 Ethernet_Gateway_4", next(String.class));
		FindGatewayEventArgs find = of(responses, FindGatewayEventArgs.class).get(0);
		assertEquals(999, find.getGatewayID());
		assertEquals(eGatewayType.Ethernet_Gateway_4, find.getGatewayType());

		assertNull(sendTCP(port, packet(998, 0, 0, frame(CO_FRAME))));
		// Without a GatewayType parameter, the type reported for the unknown gateway is
		// USBService.
		assertEquals("gateway 998 USBService", next(String.class));

		// A registered gateway is answered even when its sensor is unknown. The sensor's
		// application is still decoded from the frame, but no sensor-message event is raised.
		assertNotNull(sendTCP(port, packet(GW, 0, 0, frame(UNKNOWN_SENSOR_FRAME))));
		assertEquals("sensor 300000 CO_Gas", next(String.class));
		assertTrue(of(events, SensorMessagesEventArgs.class).isEmpty());
	}

	@Test
	void gatewayResponseFramesReachResponseHandlers() throws Exception
	{
		// Seven frames in one packet, each decoded by its command. 0x23 is network status (APS ID
		// 1, 5 devices, channel 11, network 2, mode 1, status 0). 0x25 is sensor status (type 0x22
		// = 34, status 2). 0x71 reads sector 0x18, 0x73 writes sector 3 and 0x75 is an application
		// command with data AABB. 0xD7 is a bootloader frame (command 2, sector 1, status 0), and
		// 0x52 carries parent 0x000186A0 = 100000.
		byte[] answer = sendTCP(port, packet(GW, 2, 0,
				frame("23" + "01000000" + "0500" + "0B" + "02" + "01" + "00"),
				frame("25" + "410D0300" + "2200" + "02"),
				frame("71" + "410D0300" + "18" + "00" + "000102030405060708090A0B0C0D0E0F"),
				frame("73" + "410D0300" + "03" + "00"),
				frame("75" + "410D0300" + "05" + "00" + "AABB"),
				frame("D7" + "410D0300" + "02" + "0100" + "00"),
				frame("52" + "410D0300" + "A0860100")));
		assertNotNull(answer);

		NetworkStatusEventArgs network = of(responses, NetworkStatusEventArgs.class).get(0);
		assertEquals(Arrays.asList(1L, 5, 11, 2, 1, 0), Arrays.asList(network.getAPSID(), network.getNetDevCount(),
				network.getSelectedChannel(), network.getNetworkID(), network.getCurrentMode(), network.getStatus()));
		SensorStatusEventArgs status = of(responses, SensorStatusEventArgs.class).get(0);
		assertEquals(Arrays.asList(200001L, 34, 2), Arrays.asList(status.getID(), status.getSensorType(), status.getStatus()));
		ReadConfigEventArgs read = of(responses, ReadConfigEventArgs.class).get(0);
		// Sector 24 maps to the General_1 configuration section.
		assertEquals(com.belronia.mine.BelroniaMineAPI.enums.eConfigSection.General_1, read.getConfigSection());
		assertArrayEquals(HexFormat.of().parseHex("000102030405060708090A0B0C0D0E0F"), read.getData());
		WriteConfigEventArgs write = of(responses, WriteConfigEventArgs.class).get(0);
		assertEquals(3, write.getConfigSection());
		ActionCtrlEventArgs action = of(responses, ActionCtrlEventArgs.class).get(0);
		assertTrue(action.getisSuccess());
		assertArrayEquals(new byte[] { (byte)0xAA, (byte)0xBB }, action.getData());
		// The same object goes to the response handler and to ActionCtrlEvent.
		assertSame(action, of(events, ActionCtrlEventArgs.class).get(0));
		BootloaderEventArgs boot = of(responses, BootloaderEventArgs.class).get(0);
		assertEquals(Arrays.asList(2, 1, 0), Arrays.asList(boot.getCommand(), boot.getSector(), boot.getStatus()));
		ParentMessageEventArgs parent = of(responses, ParentMessageEventArgs.class).get(0);
		assertEquals(100000, parent.getParentID());

		// One of these frames also makes the server persist sensor 200001, through both the
		// handler and the event.
		assertEquals("persist sensor 200001", next(String.class));
		assertEquals(200001, of(events, HandlePersistSensorEventArgs.class).get(0).getSensorID());
	}

	@Test
	void failingResponseHandlerIsLoggedAndOthersStillRun() throws Exception
	{
		// Inserted at index 0 so that it runs before the collecting handler. Its exception is
		// logged with the location MineServer.OnParentMsg, and the collecting handler still
		// receives the parent message.
		server.GatewayResponseHandlers.add(0, (MineServiceGatewayResponseAccess)java.lang.reflect.Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { MineServiceGatewayResponseAccess.class },
				(proxy, method, args) -> { throw new IllegalStateException("handler down"); }));
		sendTCP(port, packet(GW, 0, 0, frame("52" + "410D0300" + "A0860100")));
		assertEquals(1, of(responses, ParentMessageEventArgs.class).size());
		assertEquals("MineServer.OnParentMsg", of(events, HandleLogExceptionEventArgs.class).get(0).getLocation());
	}

	@Test
	void gatewayMessageCarriesParametersAndConfigurationUpdateIsPersisted() throws Exception
	{
		// A type 11 message raises a gateway message but is not persisted; the type 3 message
		// below is.
		sendUDP(port, packet(GW, 0, 11, "Firmware=1.2".getBytes()));
		GatewayMessage startup = next(GatewayMessage.class);
		assertEquals(11, startup.getMessageType());
		assertEquals(3.3, startup.getBatteryVolatage());
		assertTrue(of(events, HandlePersistGatewayEventArgs.class).isEmpty());

		sendUDP(port, packet(GW, 0, 3, "Firmware=1.2;Mode=2".getBytes()));
		GatewayMessage update = next(GatewayMessage.class);
		List<Parameter> parameters = update.getGatewayParameterList();
		// Parameters keep the packet's order, split on ';' and then on '='.
		assertEquals("Firmware 1.2 Mode 2", parameters.stream().map(p -> p.getKeyName() + " " + p.getKeyValue()).collect(Collectors.joining(" ")));
		assertEquals("persist gateway " + GW, next(String.class));
		assertEquals(GW, of(events, HandlePersistGatewayEventArgs.class).get(0).getGatewayID());
		// Both gateway messages raised GatewayMessageEventArgs.
		assertEquals(2, of(events, GatewayMessageEventArgs.class).size());
	}

	@Test
	void queuedCommandIsSentInTheNextAnswerOnly() throws Exception
	{
		MSAPI command = new MSAPI(HexFormat.of().parseHex("70410D030014"), MSAPI.OPTIONS_NONE);
		// The read of sector 20 for device 200001 is queued for the gateway and goes out with the
		// next answer only.
		server.SendCommand(GW, command);
		byte[] answer = sendUDP(port, packet(GW, 0, 0));
		// Byte 12 counts the commands in the answer, and the queued frame follows the 16-byte
		// header unchanged.
		assertEquals(1, answer[12]);
		assertArrayEquals(command.frame, Arrays.copyOfRange(answer, 16, answer.length));
		answer = sendUDP(port, packet(GW, 0, 0));
		// The first answer emptied the queue, so the second carries no command.
		assertEquals(0, answer[12]);
		assertEquals(16, answer.length);
	}

	@Test
	void badFrameStopsParsingAndShortPacketIsLogged() throws Exception
	{
		byte[] bad = frame(CO_FRAME);
		// Changing the last byte spoils the first frame. Parsing stops there, so the good frame
		// after it is not processed either, yet the packet is still answered.
		bad[bad.length - 1] ^= 0x5A;
		assertNotNull(sendTCP(port, packet(GW, 0, 0, bad, frame(CO_FRAME))));
		assertTrue(of(events, SensorMessagesEventArgs.class).isEmpty());
		// Five bytes cannot hold the header, so there is no answer and the error becomes the
		// second logged event.
		assertNull(sendTCP(port, new byte[] { 1, 2, 3, 4, 5 }));
		List<HandleLogExceptionEventArgs> logged = of(events, HandleLogExceptionEventArgs.class);
		assertEquals(2, logged.size());
		assertTrue(logged.get(0).getException().getMessage().startsWith("Bad frame at payload index 0"));
		assertTrue(logged.get(1).getException().getMessage().contains("shorter than its 16-byte header"));
		// The ExceptionHandler received the failure as well.
		assertNotNull(next(Exception.class));
	}

	@Test
	void gatewayAndSensorAreFoundInExternalStorage() throws Exception
	{
		// This storage knows gateway 500 as LTE, lists sensor 401 under any gateway and fails for
		// sensor 402.
		server.ExternalDeviceStorage = new iExternalDeviceStorage() {
			public Sensor FindSensor(long id) throws Exception
			{
				if (id == 402) throw new Exception("storage down");
				return null;
			}
			public List<Sensor> FindSensorsByGateway(long id) { return Arrays.asList(new Sensor(401, id)); }
			public Gateway FindGateway(long id) { return id == 500 ? new Gateway(500, eGatewayType.LTE) : null; }
			public List<Gateway> FindGatewaysBySensor(long id) { return null; }
		};
		// Gateway 500 is not registered. It and its sensor 401 (91 01 00 00) come from the
		// storage, so the data message is accepted.
		assertNotNull(sendTCP(port, packet(500, 0, 0, frame("5591010000C4C996220000EB000C000500"))));
		@SuppressWarnings("unchecked")
		List<SensorMessage> batch = next(List.class);
		assertEquals(401, batch.get(0).getSensorID());
		assertEquals(eGatewayType.LTE, server.FindGateway(500).getGatewayType());
		assertNull(server.FindGateway(501));

		// The storage failure is caught: FindSensor gives null and logs the exception with its
		// location.
		assertNull(server.FindSensor(402));
		assertEquals("MineServer.FindSensor(long sensorID)", of(events, HandleLogExceptionEventArgs.class).get(0).getLocation());
	}
}
