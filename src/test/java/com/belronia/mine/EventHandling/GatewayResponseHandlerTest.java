/*
 * GatewayResponseHandler prints application command and sector read responses to standard output.
 * The data bytes appear as text, and section number 0, which has no eConfigSection, prints as
 * null.
 */
package com.belronia.mine.EventHandling;

import static org.junit.jupiter.api.Assertions.*;

import com.belronia.mine.BelroniaAPN.MNTEventArgs.ActionCtrlEventArgs;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.ReadConfigEventArgs;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class GatewayResponseHandlerTest
{
	@Test
	void appCommandAndSectorsWithoutConfigSectionArePrinted() throws Exception
	{
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured and put back in finally, so a failure cannot leave it redirected.
		System.setOut(new PrintStream(printed, true));
		try
		{
			GatewayResponseHandler handler = new GatewayResponseHandler();
			handler.ProcessAPPCMDResponse(new ActionCtrlEventArgs(200001, 5, true, "ok".getBytes(), "app"));
			handler.ProcessReadDatasectorResponse(new ReadConfigEventArgs(200001, 0, "name".getBytes(), "read"));
		}
		finally
		{
			System.setOut(stdout);
		}
		assertTrue(printed.toString().contains("ProcessAPPCMDResponse: SensorID: 200001, ActionCommand: 5, isSuccess: true, Data: ok, Message: app"));
		assertTrue(printed.toString().contains("ProcessReadDatasectorResponse: SensorID: 200001, ConfigSection: null, Data: name, Message: read"));
	}
}
