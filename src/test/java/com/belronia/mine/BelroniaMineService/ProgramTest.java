/*
 * Checks the service entry point and its file-backed device store. Program.Start takes the devices
 * file, port, protocol and bind address, registers the devices the file lists, and prints what
 * gateways send to standard output. MineServiceDataAccess reads lines of the form "gateway id
 * type" and "sensor id gatewayID". It rewrites a saved device's line in place, appends new
 * devices, and writes exceptions to the devices file's name with .log added.
 */
package com.belronia.mine.BelroniaMineService;

import static com.belronia.mine.TestPackets.*;
import static org.junit.jupiter.api.Assertions.*;

import com.belronia.mine.BelroniaMineAPI.Gateway;
import com.belronia.mine.BelroniaMineAPI.MineServer;
import com.belronia.mine.BelroniaMineAPI.Sensor;
import com.belronia.mine.BelroniaMineAPI.enums.eGatewayType;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProgramTest
{
	@TempDir
	Path dir;

	@Test
	void serviceRegistersDevicesFileAndPrintsWhatGatewaysSend() throws Exception
	{
		Path devices = dir.resolve("devices.txt");
		Files.write(devices, Arrays.asList("gateway 100001 Ethernet_Gateway_4", "sensor 200001 100001"));
		int port = freePort();
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output is captured before the server starts, because its handler threads print
		// there, and it is restored in finally.
		System.setOut(new PrintStream(printed, true));
		MineServer server = Program.Start(new String[] { devices.toString(), "" + port, "TCP", "127.0.0.1" });
		try
		{
			assertNotNull(sendTCP(port, packet(100001, 0, 0, frame("55410D0300C4C996220000EB000C000500"),
					frame("55E0930400C4C996220000EB000C000500"))));
			String expected = "SensorID: 200001 State: 0 Voltage: 3.0 Signal: 86 Data: Temperature C: 23.5 CO ppm: 12 CO ppm-TWA: 5";
			// Printing happens on handler threads, so the test waits up to 50 × 100 ms for both
			// lines before stopping the server.
			for (int i = 0; i < 50 && !(printed.toString().contains(expected) && printed.toString().contains("Unknown sensor:")); i++)
				Thread.sleep(100);
		}
		finally
		{
			server.StopServer();
			System.setOut(stdout);
		}
		assertTrue(printed.toString().contains("SensorMessage: "), printed.toString());
		assertTrue(printed.toString().contains("Data: Temperature C: 23.5 CO ppm: 12 CO ppm-TWA: 5"), printed.toString());
		assertTrue(printed.toString().contains("Unknown sensor: 300000 Application: CO_Gas"), printed.toString());
	}

	@Test
	void dataAccessLoadsSavesByReplacingTheLineAndLogs() throws Exception
	{
		Path devices = dir.resolve("devices.txt");
		// The "# note" line is skipped when loading but kept when the file is rewritten.
		Files.write(devices, Arrays.asList("gateway 1 LTE", "sensor 10 1", "sensor 11 1", "sensor 20 2", "# note"));
		MineServiceDataAccess data = new MineServiceDataAccess(devices.toString());
		List<Gateway> gateways = data.LoadGateways();
		assertEquals(1, gateways.size());
		assertEquals(eGatewayType.LTE, gateways.get(0).getGatewayType());
		assertEquals(Arrays.asList(10L, 11L), data.LoadSensors(1).stream().map(Sensor::getSensorID).toList());

		// Sensor 11 already has a line, so that line is replaced in place; gateway 2 is new, so it
		// is appended at the end.
		assertTrue(data.SaveSensor(new Sensor(11, 2)));
		assertTrue(data.SaveGateway(new Gateway(2, eGatewayType.Ethernet_Gateway_4)));
		assertEquals(Arrays.asList("gateway 1 LTE", "sensor 10 1", "sensor 11 2", "sensor 20 2", "# note", "gateway 2 Ethernet_Gateway_4"),
				Files.readAllLines(devices));
		// Loading reads the file again, so the moved sensor 11 now appears under gateway 2.
		assertEquals(Arrays.asList(11L, 20L), data.LoadSensors(2).stream().map(Sensor::getSensorID).toList());

		data.LogException(new Exception("first"), "here");
		data.LogException(new Exception("second"), "there");
		// Each logged exception takes one line that ends with its location and the exception's
		// text.
		List<String> log = Files.readAllLines(dir.resolve("devices.txt.log"));
		assertEquals(2, log.size());
		assertTrue(log.get(1).endsWith("there: java.lang.Exception: second"));
	}
}
