/*
 * Acts as the file-backed store behind Program. LoadGateways and LoadSensors read the whole file
 * through ReadDevices, the two Save methods rewrite it through SaveDevice, and LogException
 * appends to the log file. Every public method is synchronized on the instance, so within this
 * process a save's read-modify-write never interleaves with another call.
 */
package com.belronia.mine.BelroniaMineService;

import com.belronia.mine.BelroniaMineAPI.Gateway;
import com.belronia.mine.BelroniaMineAPI.IBelroniaMineServiceDataAccess;
import com.belronia.mine.BelroniaMineAPI.MineServer;
import com.belronia.mine.BelroniaMineAPI.Sensor;
import com.belronia.mine.BelroniaMineAPI.enums.eGatewayType;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the devices in a plain text file, one a line: "gateway <id> <eGatewayType name>" or
 * "sensor <id> <gatewayID>". Exceptions are appended to "<devices file>.log".
 */
public class MineServiceDataAccess implements IBelroniaMineServiceDataAccess
{
	private final Path DevicesFile;
	private final Path LogFile;

	public MineServiceDataAccess(String devicesFile)
	{
		this.DevicesFile = Paths.get(devicesFile);
		this.LogFile = Paths.get(devicesFile + ".log");
	}

	/**
	 * Each device line split into its three words; other lines are left out.
	 */
	private List<String[]> ReadDevices(String kind)
	{
		List<String[]> devices = new ArrayList<String[]>();
		try
		{
			// A missing file means there are no devices yet, not an error.
			if (!Files.exists(DevicesFile)) return devices;
			for (String line : Files.readAllLines(DevicesFile))
			{
				// Trimming first and then splitting on runs of whitespace turns "  sensor 12   7"
				// into sensor, 12 and 7.
				String[] words = line.trim().split("\\s+");
				if (words.length == 3 && words[0].equals(kind)) devices.add(words);
			}
			return devices;
		}
		catch (IOException ex)
		{
			// Read errors escape unchecked, so the Load methods need no throws clause.
			throw new UncheckedIOException(ex);
		}
	}

	/**
	 * Replaces the line of the device with this kind and ID, or adds it, and rewrites the file.
	 */
	private Boolean SaveDevice(String kind, long id, String line)
	{
		try
		{
			List<String> lines = Files.exists(DevicesFile) ? new ArrayList<String>(Files.readAllLines(DevicesFile)) : new ArrayList<String>();
			// The trailing space keeps ID 12 from matching a line for 123.
			String prefix = kind + " " + id + " ";
			boolean replaced = false;
			for (int i = 0; i < lines.size(); i++)
			{
				// Whitespace is collapsed before the match, so lines with extra spaces are still
				// found; every matching line is replaced.
				if (lines.get(i).trim().replaceAll("\\s+", " ").startsWith(prefix))
				{
					lines.set(i, line);
					replaced = true;
				}
			}
			if (!replaced) lines.add(line);
			// Files.write with no options creates or truncates the file.
			Files.write(DevicesFile, lines);
			return true;
		}
		catch (IOException ex)
		{
			// A write error is logged and reported as false instead of thrown.
			LogException(ex, "MineServiceDataAccess.SaveDevice(" + line + ")");
			return false;
		}
	}

	@Override
	public synchronized List<Gateway> LoadGateways()
	{
		List<Gateway> gateways = new ArrayList<Gateway>();
		// valueOf needs the exact enum constant name, and a bad number or name throws out of the
		// load.
		for (String[] words : ReadDevices("gateway"))
			gateways.add(new Gateway(Long.parseLong(words[1]), eGatewayType.valueOf(words[2])));
		return gateways;
	}

	@Override
	public synchronized Boolean SaveGateway(Gateway gateway)
	{
		return SaveDevice("gateway", gateway.getGatewayID(), "gateway " + gateway.getGatewayID() + " " + gateway.getGatewayType().name());
	}

	@Override
	public synchronized List<Sensor> LoadSensors(long gatewayID)
	{
		List<Sensor> sensors = new ArrayList<Sensor>();
		for (String[] words : ReadDevices("sensor"))
			if (Long.parseLong(words[2]) == gatewayID)
				sensors.add(new Sensor(Long.parseLong(words[1]), gatewayID));
		return sensors;
	}

	@Override
	public synchronized Boolean SaveSensor(Sensor sensor)
	{
		return SaveDevice("sensor", sensor.getSensorID(), "sensor " + sensor.getSensorID() + " " + sensor.getGatewayID());
	}

	@Override
	public synchronized void LogException(Exception ex, String location)
	{
		try
		{
			String line = MineServer.DisplayDateAsUTC(MineServer.CurrentUTC()) + " " + location + ": " + ex + System.lineSeparator();
			// CREATE together with APPEND makes the log on first use and adds to it after that.
			Files.write(LogFile, line.getBytes(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		}
		catch (IOException io)
		{
			// A log that cannot be written is reported on standard error, so the write failure
			// does not throw back into the caller.
			System.err.println("Could not write " + LogFile + ": " + io.getMessage());
		}
	}
}
