/*
 * Checks the static look-ups that turn wire numbers into enum constants, and what they give for
 * numbers with no constant. Most return null, eGatewayType.LookUp still returns a constant for 99,
 * and eGatewayMessageType.toString throws NullPointerException.
 */
package com.belronia.mine.BelroniaMineAPI;

import static org.junit.jupiter.api.Assertions.*;

import com.belronia.mine.BelroniaMineAPI.enums.*;

import org.junit.jupiter.api.Test;

class EnumsTest
{
	@Test
	void lookUpsMapNumbersToConstants()
	{
		assertEquals(eGatewayType.Ethernet_Gateway_4, eGatewayType.LookUp(33));
		assertEquals(eGatewayType.MoWiSensor, eGatewayType.LookUp(10));
		assertEquals(eGatewayType.USBService, eGatewayType.LookUp(99));
		assertNull(eGatewayType.LTE.toValue(99));
		assertEquals("CGW2Dev", eGatewayType.toValueArray()[0]);

		assertNull(eGatewayMessageType.ToMessageType(5));
		assertEquals("Startup_Message", eGatewayMessageType.toString(11));
		// 9 has no message type, so the null from the look-up is dereferenced.
		assertThrows(NullPointerException.class, () -> eGatewayMessageType.toString(9));

		assertEquals(eConfigSection.Profile_2, eConfigSection.ToConfig(29));
		assertNull(eConfigSection.ToConfig(0));

		assertEquals(eSensorApplication.CO_Gas, eSensorApplication.getEnum(34));
		assertEquals(eSensorApplication.CO_Gas, eSensorApplication.ToApplication(34));
		assertNull(eSensorApplication.getEnum(7));
		// Every eSensorApplication constant counts as implemented.
		assertEquals(eSensorApplication.values().length, eSensorApplication.toImplementedValueArray().length);

		assertEquals(eGatewayBattery.Line, eGatewayBattery.ToBattery(5));
		assertEquals(eGatewayBattery.LiPo_Cellular, eGatewayBattery.ToBattery(20));
		assertEquals(eSensorBattery.CR123, eSensorBattery.Line.toValue(9));
		assertNull(eSensorBattery.Line.toValue(4));
		assertEquals(eFirmwareGeneration.Wifi, eFirmwareGeneration.Alta.toValue(3));
		assertEquals(eGatewayPowerMode.Force_High_Power, eGatewayPowerMode.Standard.ToPowerMode(2));
	}
}
