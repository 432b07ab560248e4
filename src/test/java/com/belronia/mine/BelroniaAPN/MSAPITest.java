package com.belronia.mine.BelroniaAPN;

import static org.junit.jupiter.api.Assertions.*;

import com.belronia.mine.BelroniaMineAPI.MineServer;
import com.belronia.mine.BelroniaMineAPI.enums.eMineListenerProtocol;

import java.util.HexFormat;

import org.junit.jupiter.api.Test;

class MSAPITest
{
	static MSAPI build(String hex) throws Exception
	{
		return new MSAPI(HexFormat.of().parseHex(hex), MSAPI.OPTIONS_NONE);
	}

	@Test
	void builtFrameParsesBackAndDescribesItself() throws Exception
	{
		MSAPI built = build("70410D030005");
		assertArrayEquals(HexFormat.of().parseHex("C5070070410D030005"), java.util.Arrays.copyOf(built.frame, 9));
		assertEquals(built.CalcFrameCRC(), built.getFrameCRC());
		MSAPI parsed = new MSAPI(built.frame);
		assertEquals(MSAPI.CMD_READ_DATASECTOR_REQUEST, parsed.Command);
		assertEquals(200001, parsed.ExtractCMDAddress());
		assertTrue(parsed.TX_SHandler().endsWith("TX: Request Read (Device: 200001 Sector: 5)"));
		assertEquals(0, build("20FFFF000000").ExtractCMDAddress());

		assertTrue(build("20FFFF000000").TX_SHandler().endsWith("Form Network Request: ChanMask: 0xffff Requested Network ID: Random"));
		assertTrue(build("2101").TX_SHandler().endsWith("Set Network State to \"ACTIVE/RESUME\""));
		assertTrue(build("24410D030001").TX_SHandler().endsWith("Sending Waiting Message for 200001"));
		assertEquals("", build("55410D0300").TX_SHandler());
	}

	@Test
	void malformedFramesAreRefused()
	{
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
		MSAPI readResponse = build("71410D03000A01");
		assertTrue(readResponse.isAck2Command(build("70410D03000A")));
		assertFalse(readResponse.isAck2Command(build("72410D03000A")));
		assertTrue(build("73410D03000A00").isAck2Command(build("72410D03000A")));
		assertTrue(build("75410D03000100").isAck2Command(build("74410D030001")));
		assertTrue(build("25410D0300220002").isQueuedNotificationResponse());
		assertFalse(build("25410D0300220002").isUndelivered());
		assertTrue(build("25410D0300220004").isUndelivered());
		assertFalse(build("25410D0300220004").isQueuedNotificationResponse());
	}

	@Test
	void readSectorSetsCIDFromSector10BelowVersion2AndFromSector20From2() throws Exception
	{
		MineServer server = new MineServer(eMineListenerProtocol.TCP, null, 0);
		MSAPI v1 = build("71410D03000A00" + "0000000078563412" + "00".repeat(24));
		v1.setProtocolVersion(1);
		v1.RX_SHandler(server);
		assertEquals(0x12345678L, GlobalAPN.getCID());

		MSAPI v2sector10 = build("71410D03000A00" + "00000000EFCDAB89" + "00".repeat(8));
		v2sector10.setProtocolVersion(2);
		v2sector10.RX_SHandler(server);
		assertEquals(0x12345678L, GlobalAPN.getCID());

		MSAPI v2 = build("71410D03001400" + "00000000EFCDAB89" + "00".repeat(8));
		v2.setProtocolVersion(2);
		assertTrue(v2.RX_SHandler(server).contains("Read: Device: 200001, Sector: 20, Status: Success"));
		assertEquals(0x89ABCDEFL, GlobalAPN.getCID());
	}
}
