/*
 * Runs the UDP side of the server. StartUDPListeners binds a DatagramSocket and starts a UdpClient
 * with this object. HandleUDPRequestAsync finishes each receive, starts a new UdpClient for the
 * next datagram and passes the received one to HandleUDPSocketComm, which sends the ProcessBytes
 * reply back to the sender. An atomic counter of handlers in progress lets StopUDPListeners wait
 * for them, and a failure while handling causes a full stop and restart.
 */
package com.belronia.mine.BelroniaMineAPI;

import com.belronia.mine.BaseApplication.ExtensionMethods.Extensions;
import com.belronia.mine.EventHandling.IAsyncResult;
import com.belronia.mine.WebPackages.IPEndPoint;
import com.belronia.mine.WebPackages.UdpClient;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public class MineUDPSocket extends Thread
{
	private final AtomicInteger _RunningClients = new AtomicInteger();
    public DatagramSocket udpSocket;
	public InetAddress IPAddress;
	public int Port;
	private MineServer ServerInstance;

	public MineServer getServerInstance() 
	{
		return ServerInstance;
	}

	public void setServerInstance(MineServer serverInstance) 
	{
		ServerInstance = serverInstance;
	}

	MineUDPSocket(MineServer instance, InetAddress ipAddress, int port)
	{
		this.IPAddress = ipAddress;
		this.Port = port;
		this.ServerInstance = instance;
	}

	/**
	 * Binding is skipped when udpSocket is already open. Otherwise it retries every 10 ms with no
	 * limit until the port can be bound. The socket binds the port on all local addresses;
	 * IPAddress appears only in the log text.
	 */
	void StartUDPListeners() throws Exception 
	{	
		Extensions.debug("Reached StartUDPListeners.");
		try
		{
			Boolean failed = udpSocket == null || udpSocket.isClosed();
			double startTime = System.currentTimeMillis();
			//Retry until the port can be bound
			while (failed)
			{
				try
				{
					udpSocket = new DatagramSocket(this.Port);
					failed = false;
				}
				catch (Exception e)
				{
					Thread.sleep(10);
					failed = true;
					Extensions.debug("StartUDPListeners: Failed to create UDP DatagramSocket on Port: " + this.Port + "Error: " + e.getMessage());
				}
			}
			double endTime = System.currentTimeMillis();
			// Converts milliseconds to seconds, so a 250 ms wait logs 0.25.
			Extensions.debug("Seconds waited between listening: " + ((endTime - startTime) / 1000),37);
			UdpClient udpClient = new UdpClient(this);
			Extensions.debug("Initialized UDPClient.");
			udpClient.start();
			Extensions.debug("Finished UDPListener.BeginReceive.");
		}
		catch(Exception ex)
		{
			Extensions.debug("Caught (and rethrew) exception at StartUDPListeners.");
			// The failure is logged with the address and port and then rethrown, so the caller
			// sees that the listener did not start.
			this.ServerInstance.OnLogException(ex, String.format("MineUDPSocket.StartUDPSockets() IP:%s  Port:%d ",this.IPAddress,this.Port));
			throw ex;			
		}
		Extensions.debug("Finished StartUDPListeners.");
	}	

	void StopUDPListeners() throws InterruptedException, IOException
	{
		
		try
		{
			// udpSocket must already exist; otherwise close throws NullPointerException, which the
			// catch below does not handle. After closing, it checks the counter once a second, at
			// most 30 times, and returns even if handlers are still running.
			udpSocket.close();
			int Timeout = 30;
	        while ((this._RunningClients.get() > 0) && (Timeout > 0))
	        {
	            Thread.sleep(1000);
	            Timeout -= 1;
	        }
		}
		catch(InterruptedException iex)
		{
			Extensions.debug("Caught (and rethrew) exception at StopUDPListeners. "+iex.getMessage());
			throw iex;
		}
	}
  
	
	//Called when a UDP packet is received; processes the data and sends back the response
	public void HandleUDPSocketComm(DatagramPacket packet, IPEndPoint clientEndPoint, UdpClient udpClient) throws Exception
	{
		Extensions.debug("Entered HandleUDPSocketComm", 35);
		try
		{
	    	// Counted for StopUDPListeners; the finally block below decrements it on every path.
	    	this._RunningClients.incrementAndGet();
	    	// getData returns the whole receive buffer, so it is trimmed to getLength;
	    	// otherwise stale bytes from a larger earlier datagram would reach ProcessBytes.
	        byte[] Message = Arrays.copyOf(packet.getData(), packet.getLength());
	        
					// Failures in ProcessBytes or in sending are logged here and not rethrown, so
					// they never trigger the restart in HandleUDPRequestAsync.
					try
					{
						byte[] ResponseBuffer = this.ServerInstance.ProcessBytes(Message);
						// A null response means nothing is sent to the client.
						if (ResponseBuffer != null)
						{
							udpClient.SendTo(ResponseBuffer, clientEndPoint);
						}

					}catch (Exception e) { this.ServerInstance.OnLogException(e, "MineUDPSocket.HandleUDPSocketComm(), at ProcessBytes call.");} 	

		}
		catch (Exception ex)
		{
			Extensions.debug("Caught Exception in lowest catch of HandleUDPSocketComm: " + ex.toString());
			this.ServerInstance.OnLogException(ex,"MineUDPSocket.HandleUDPSocketComm(byte[] Message, IPEndPoint clientEndPoint, UdpClient udpListener)");
			throw ex;
		} finally {
			this._RunningClients.decrementAndGet();
		}
		Extensions.debug("Exiting HandleUDPSocketComm.",35);
	}
	
	public void HandleUDPRequestAsync(IAsyncResult ar) throws Exception
	{
		Extensions.debug("Entered HandleUDPRequestAsync",35);
		
		try
		{
			// The async state must be the UdpClient that did the receive; that same client is
			// later used to send the reply.
			UdpClient udpClient = (UdpClient) ar.AsyncState;
			
			IPEndPoint clientEP = new IPEndPoint(new InetSocketAddress(0).getAddress(), 0);
			DatagramPacket localMsg;
			try
			{	
				localMsg = udpClient.EndReceive(clientEP);					
				// After EndReceive, the sender's endpoint is read from udpClient.clientEP,
				// replacing the any-local address and port 0 built above.
				clientEP = udpClient.clientEP;	
				Extensions.debug("Got localMsg.",35);
			}
			catch (Exception ex)
            {
                // On a failed receive it logs the error, closes that client, starts a new one and
                // returns without handling anything.
                Extensions.debug("Caught Exception in upper inner try of HandleUDPRequestAsync: " + ex.toString(),35);
                this.ServerInstance.OnLogException(ex, "MineUDPSocket.HandleUDPRequestAsync(IAsyncResult ar) -> UdpSocket.EndReceiveFrom(ar, ref clientEP)");
                udpClient.close();
                UdpClient NewClient = new UdpClient(this);
    			NewClient.start();
                return;
            }
            // Restarts the listener whenever a datagram is received!
            try
            {
                // The new listener starts before the received datagram is handled, so the next
                // datagram can arrive while this one is processed. If starting throws, the catch
                // makes one more attempt, and a failure there reaches the outer catch.
                Extensions.debug("Starting new listener (waiting until port opens)",35);
        		UdpClient NewClient = new UdpClient(this);
                NewClient.start();
            }
            catch (Exception ex)
            {
                Extensions.debug("Caught Exception in lower inner try of HandleUDPRequestAsync: " + ex.toString(),35);
                UdpClient NewClient = new UdpClient(this);
    			NewClient.start();
            }
            Extensions.debug("Going to HandleUDPSocketComm",35);
            HandleUDPSocketComm(localMsg, clientEP, udpClient);
            
		}
		catch(Exception ex)
		{
			// Reached when HandleUDPSocketComm rethrows or the second start attempt fails. After
			// logging, it stops the whole socket, which can wait up to 30 seconds, then binds
			// again and listens again.
			Extensions.debug("Caught Exception in outer try of HandleUDPRequestAsync: " + ex.toString(),35);
            this.ServerInstance.OnLogException(ex, "MineUDPSocket.HandleUDPRequestAsync(IAsyncResult ar)");
            this.StopUDPListeners();
            this.StartUDPListeners();
		}
		Extensions.debug("Exiting HandleUDPRequestAsync.",35);
	}

}
