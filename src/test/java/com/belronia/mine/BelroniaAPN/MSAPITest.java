/*
 * Checks MSAPI frames in both directions. Hex command-and-data bytes are wrapped into a full frame
 * and parsed back with the one-argument constructor. Frames are classified as requests, responses
 * or notifications, and turned into log text: TX_SHandler for outgoing frames, RX_SHandler for
 * incoming ones. RX_SHandler needs a MineServer and, for sector reads, a protocol version set
 * first. Sector reads also set the CID that GlobalAPN holds statically, so the order of steps
 * inside a test matters.
 */
package com.belronia.mine.BelroniaAPN;

import static org.junit.jupiter.api.Assertions.*;

import com.belronia.mine.BelroniaMineAPI.MineServer;
import com.belronia.mine.BelroniaMineAPI.enums.eMineListenerProtocol;

import com.belronia.mine.BaseApplication.BitConverter;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.DataMessageEventArgs;
import com.belronia.mine.BelroniaMineAPI.Gateway;
import com.belronia.mine.BelroniaMineAPI.MineServiceGatewayResponseAccess;
import com.belronia.mine.BelroniaMineAPI.Sensor;
import com.belronia.mine.BelroniaMineAPI.enums.eGatewayType;
import com.belronia.mine.TestPackets;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

class MSAPITest
{
	/**
	 * Takes the command byte and its data as hex and builds the frame with no options set.
	 */
	static MSAPI build(String hex) throws Exception
	{
		return new MSAPI(HexFormat.of().parseHex(hex), MSAPI.OPTIONS_NONE);
	}

	@Test
	void builtFrameParsesBackAndDescribesItself() throws Exception
	{
		MSAPI built = build("70410D030005");
		// Only the first nine bytes are compared: the leading C5 07 00 and the six given bytes.
		// The bytes after them are checked only through the CRC comparison on the next line.
		assertArrayEquals(HexFormat.of().parseHex("C5070070410D030005"), java.util.Arrays.copyOf(built.frame, 9));
		assertEquals(built.CalcFrameCRC(), built.getFrameCRC());
		MSAPI parsed = new MSAPI(built.frame);
		assertEquals(MSAPI.CMD_READ_DATASECTOR_REQUEST, parsed.Command);
		// The four bytes after the command, 41 0D 03 00, are read low byte first: 0x00030D41 =
		// 200001.
		assertEquals(200001, parsed.ExtractCMDAddress());
		assertTrue(parsed.TX_SHandler().endsWith("TX: Request Read (Device: 200001 Sector: 5)"));
		// A form-network request carries no device address, so the address comes out as 0.
		assertEquals(0, build("20FFFF000000").ExtractCMDAddress());

		// The two FF bytes are shown as the channel mask; with the remaining bytes zero, the
		// network ID is described as Random.
		assertTrue(build("20FFFF000000").TX_SHandler().endsWith("Form Network Request: ChanMask: 0xffff Requested Network ID: Random"));
		assertTrue(build("2101").TX_SHandler().endsWith("Set Network State to \"ACTIVE/RESUME\""));
		assertTrue(build("24410D030001").TX_SHandler().endsWith("Sending Waiting Message for 200001"));
		// 0x55 is the data frame that gateways send in (see MineServerTest), and TX_SHandler gives
		// no text for it.
		assertEquals("", build("55410D0300").TX_SHandler());
		assertTrue(build("74410D030007AABB").TX_SHandler().endsWith("Application Command Request (Device: 200001 Type: 7) Data: AABB"));
		// With a single data byte the data is still printed, as CC.
		assertTrue(build("74410D030007CC").TX_SHandler().endsWith("Type: 7) Data: CC"));
	}

	@Test
	void malformedFramesAreRefused()
	{
		// Refused: null, two arrays that start with C5 but are too short for the length in their
		// second byte, an empty command, and a one-byte command with encryption.
		assertThrows(Exception.class, () -> new MSAPI(null));
		assertThrows(Exception.class, () -> new MSAPI(new byte[] { (byte)0xC5, 2, 0, 0x20 }));
		assertThrows(Exception.class, () -> new MSAPI(new byte[] { (byte)0xC5, 9, 0, 0x20, 0 }));
		assertThrows(Exception.class, () -> new MSAPI(new byte[0], MSAPI.OPTIONS_NONE));
		assertThrows(Exception.class, () -> new MSAPI(new byte[] { 0x20 }, MSAPI.OPTIONS_ENCRYPTION));
	}

	@Test
	void commandsAreClassified() throws Exception
	{
		assertTrue(build("20FFFF000000").isAPNCommand());
		assertFalse(build("25410D0300220002").isAPNCommand());
		// A response matches a request when its command is the request's plus one: 0x71 answers
		// 0x70, 0x73 answers 0x72 and 0x75 answers 0x74.
		MSAPI readResponse = build("71410D03000A01");
		assertTrue(readResponse.isAck2Command(build("70410D03000A")));
		assertFalse(readResponse.isAck2Command(build("72410D03000A")));
		assertTrue(build("73410D03000A00").isAck2Command(build("72410D03000A")));
		assertTrue(build("75410D03000100").isAck2Command(build("74410D030001")));
		// The last byte of a 0x25 frame decides: 02 marks a queued notification response, 04 an
		// undelivered one, and neither frame counts as the other.
		assertTrue(build("25410D0300220002").isQueuedNotificationResponse());
		assertFalse(build("25410D0300220002").isUndelivered());
		assertTrue(build("25410D0300220004").isUndelivered());
		assertFalse(build("25410D0300220004").isQueuedNotificationResponse());
	}

	@Test
	void readSectorSetsCIDFromSector10BelowVersion2AndFromSector20From2() throws Exception
	{
		MineServer server = new MineServer(eMineListenerProtocol.TCP, null, 0);
		// At version 1 the CID comes from sector 0x0A = 10: data bytes 4 to 7, 78 56 34 12, give
		// 0x12345678 low byte first.
		MSAPI v1 = build("71410D03000A00" + "0000000078563412" + "00".repeat(24));
		v1.setProtocolVersion(1);
		v1.RX_SHandler(server);
		assertEquals(0x12345678L, GlobalAPN.getCID());

		// At version 2 a sector 10 read no longer sets the CID, so the value from the step above
		// remains; this step must run after it.
		MSAPI v2sector10 = build("71410D03000A00" + "00000000EFCDAB89" + "00".repeat(8));
		v2sector10.setProtocolVersion(2);
		v2sector10.RX_SHandler(server);
		assertEquals(0x12345678L, GlobalAPN.getCID());

		// From version 2 the CID sector is 0x14 = 20: EF CD AB 89 give 0x89ABCDEF.
		MSAPI v2 = build("71410D03001400" + "00000000EFCDAB89" + "00".repeat(8));
		v2.setProtocolVersion(2);
		assertTrue(v2.RX_SHandler(server).contains("Read: Device: 200001, Sector: 20, Status: Success"));
		assertEquals(0x89ABCDEFL, GlobalAPN.getCID());
	}

	@Test
	void describedTextShowsSectorAndCommandBytesSensorWaitingAndDLTime() throws Exception
	{
		MineServer server = new MineServer(eMineListenerProtocol.TCP, null, 0);
		MSAPI read = build("71410D03000400" + "000102030405060708090A0B0C0D0E0F");
		read.setProtocolVersion(2);
		assertTrue(read.RX_SHandler(server).endsWith("Sector: 4, Status: Success, Data: 000102030405060708090A0B0C0D0E0F"));
		// No protocol version is set here; an application command response with status 00 is
		// described as Success, followed by its data.
		assertTrue(build("75410D03000500AABB").RX_SHandler(server).contains("Status: Success Data: AABB"));
		// With OPTIONS_SENSORWAITING the spurious-message frame is Valid, while the one-byte frame
		// 91 built with OPTIONS_NONE is described as InValid.
		MSAPI spurious = new MSAPI(new byte[] { MSAPI.CMD_SPURIOUS_MESSAGE }, MSAPI.OPTIONS_SENSORWAITING);
		assertTrue(spurious.RX_SHandler(server).endsWith("Spurious Message Detected!: Valid"));
		assertTrue(build("91").RX_SHandler(server).endsWith("Spurious Message Detected!: InValid"));

		List<String> texts = new CopyOnWriteArrayList<String>();
		// The proxy answers every callback by casting its first argument to DataMessageEventArgs,
		// which holds here because the only frame processed is a data message.
		server.GatewayResponseHandlers.add((MineServiceGatewayResponseAccess)Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { MineServiceGatewayResponseAccess.class },
				(proxy, method, args) -> texts.add(((DataMessageEventArgs)args[0]).getMsg())));
		server.RegisterGateway(new Gateway(7, eGatewayType.LTE));
		server.RegisterSensor(new Sensor(200001, 7));
		// Gateway 7 and sensor 200001 are registered first so that ProcessBytes accepts the
		// packet. The 0x56 frame has four more bytes after the address than the 0x55 frame, and
		// the described text shows them as DLTIME.
		server.ProcessBytes(TestPackets.packet(7, 0, 0, TestPackets.frame("56410D0300" + "00F15365" + "C4C996220000EB000C000500")));
		assertTrue(texts.get(0).endsWith(", DLTIME: Tue Nov 14 2023 10:13:20 PM"), texts.get(0));
	}

	@Test
	void handlerFailureInsideAFrameIsWrittenToTheErrorStream() throws Exception
	{
		// Sector 4 with only two data bytes at version 1: reading the sector overruns the array,
		// and RX_SHandler catches the ArrayIndexOutOfBoundsException and returns error text
		// instead of throwing.
		MSAPI shortRead = build("71410D030004000102");
		shortRead.setProtocolVersion(1);
		PrintStream stderr = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.err is swapped for a buffer and put back in finally, so a failing assertion
		// cannot leave later tests writing into it.
		System.setErr(new PrintStream(printed, true));
		try
		{
			assertTrue(shortRead.RX_SHandler(new MineServer(eMineListenerProtocol.TCP, null, 0)).contains("Error Reporting Sector Read - SID:200001"));
		}
		finally
		{
			System.setErr(stderr);
		}
		// The error output holds the frame as hex together with the exception.
		assertTrue(printed.toString().contains(BitConverter.bytesToHex(shortRead.frame)), printed.toString());
		assertTrue(printed.toString().contains("ArrayIndexOutOfBoundsException"), printed.toString());
	}
}
