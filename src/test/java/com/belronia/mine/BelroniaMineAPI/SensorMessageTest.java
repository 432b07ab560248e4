/*
 * Data from profile 2, which SensorMessage does not decode, becomes one datum described as Unknown
 * and printed as hex; the signal strength -60 prints as 86.
 */
package com.belronia.mine.BelroniaMineAPI;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SensorMessageTest
{
	@Test
	void undecodedDataPrintsAsHex() throws Exception
	{
		SensorMessage message = new SensorMessage(200001, 2, MineServer.GetCalendarFromSeconds(0), 0, -60, 3.0, new byte[] { 0x0A, (byte)0xFF });
		assertEquals("Unknown", message.getData().get(0).Description);
		assertTrue(message.toString().endsWith("Signal: 86 Data: Unknown: 0AFF "), message.toString());
	}
}
