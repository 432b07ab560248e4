/*
 * Wires MineServer to a MineServiceDataAccess file. Start parses the arguments, registers the
 * file's devices, sets printing and persisting handlers, and then starts listening. main prints
 * where the server listens and adds a shutdown hook that stops it.
 */
package com.belronia.mine.BelroniaMineService;

import com.belronia.mine.BelroniaMineAPI.Gateway;
import com.belronia.mine.BelroniaMineAPI.MineServer;
import com.belronia.mine.BelroniaMineAPI.Sensor;
import com.belronia.mine.BelroniaMineAPI.SensorMessage;
import com.belronia.mine.BelroniaMineAPI.enums.eMineListenerProtocol;
import com.belronia.mine.EventHandling.GatewayResponseHandler;

import java.net.InetAddress;

/**
 * The Mine service: java -jar belronia-mine.jar &lt;devices file&gt; [port, 3000] [TCPAndUDP|TCP|UDP]
 * [bind address, all].
 */
public class Program
{
	public static void main(String[] args) throws Exception
	{
		if (args.length < 1)
		{
			System.err.println("Usage: <devices file> [port, 3000] [TCPAndUDP|TCP|UDP] [bind address, all]");
			System.exit(2);
		}
		MineServer server = Start(args);
		System.out.println("Mine service listening on " + (args.length > 3 ? args[3] : "all addresses") + " port "
				+ (args.length > 1 ? args[1] : "3000") + " (" + (args.length > 2 ? args[2] : "TCPAndUDP") + "); Ctrl+C stops it.");
		// The hook runs when the JVM shuts down, as on Ctrl+C, and closes the listeners.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			try
			{
				server.StopServer();
				System.out.println("Mine service stopped.");
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}));
	}

	/**
	 * Loads and registers the devices of the file, sets the handlers and starts the server.
	 */
	static MineServer Start(String[] args) throws Exception
	{
		MineServiceDataAccess data = new MineServiceDataAccess(args[0]);
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 3000;
		// valueOf needs the exact name TCPAndUDP, TCP or UDP and throws on any other.
		eMineListenerProtocol protocol = args.length > 2 ? eMineListenerProtocol.valueOf(args[2]) : eMineListenerProtocol.TCPAndUDP;
		// Without a fourth argument the address stays null, which the usage line calls all
		// addresses.
		InetAddress address = args.length > 3 ? InetAddress.getByName(args[3]) : null;

		MineServer server = new MineServer(protocol, address, port);
		// Devices are registered before StartServer, so the first packets find them in the maps;
		// ExternalDeviceStorage is not set here.
		for (Gateway gateway : data.LoadGateways())
		{
			server.RegisterGateway(gateway);
			for (Sensor sensor : data.LoadSensors(gateway.getGatewayID()))
				server.RegisterSensor(sensor);
		}
		// MineServer passes these handlers to threads it starts, so printing does not hold up
		// packet handling.
		server.SensorMessageHandler = (messages, gateway) -> {
			for (SensorMessage message : messages)
				System.out.println("SensorMessage: " + message);
		};
		server.GatewayMessageHandler = message -> System.out.println("GatewayMessage: " + message);
		server.UnknownGatewayHandler = (id, type) -> System.out.println("Unknown gateway: " + id + " Type: " + type);
		server.UnknownSensorHandler = (id, application) -> System.out.println("Unknown sensor: " + id + " Application: " + application);
		// Persisting looks the device up in the server first and then writes it to the file; a
		// device that is not found is skipped.
		server.PersistGatewayHandler = id -> {
			Gateway gateway = server.FindGateway(id);
			if (gateway != null) data.SaveGateway(gateway);
		};
		server.PersistSensorHandler = id -> {
			Sensor sensor = server.FindSensor(id);
			if (sensor != null) data.SaveSensor(sensor);
		};
		// This listener runs on the thread that logged, so every logged exception also reaches the
		// log file.
		server.LogExceptionEvent.addListener((sender, e) -> {
			System.out.println("Exception at " + e.getLocation() + ": " + e.getException());
			data.LogException(e.getException(), e.getLocation());
		});
		// The static server is set before the handler is added and before StartServer, so it is in
		// place before any packet arrives.
		GatewayResponseHandler._Server = server;
		server.GatewayResponseHandlers.add(new GatewayResponseHandler());
		server.StartServer();
		return server;
	}
}
