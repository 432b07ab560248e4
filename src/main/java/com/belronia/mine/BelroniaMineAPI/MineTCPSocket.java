/*
 * Runs the TCP side of the server. StartTCPListeners creates and starts a TcpListener on the
 * stored address and port, passing this object in. HandleTCPClientComm serves one accepted
 * connection: it hands each chunk read to MineServer.ProcessBytes and writes the reply back. A
 * shared atomic counter tracks connections in progress, so StopTCPListeners can wait for them
 * after it stops the listener.
 */
package com.belronia.mine.BelroniaMineAPI;

import com.belronia.mine.BaseApplication.ExtensionMethods.Extensions;
import com.belronia.mine.WebPackages.TcpListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

public class MineTCPSocket extends Thread
{
	private final AtomicInteger _RunningClients = new AtomicInteger();
	private TcpListener TCPListener;
	public InetAddress IPAddress;
	public int Port;
	private MineServer ServerInstance;

	public TcpListener getTCPListener() 
	{
		return TCPListener;
	}

	public void setTCPListener(TcpListener tCPListener) 
	{
		TCPListener = tCPListener;
	}

	public MineServer getServerInstance() 
	{
		return ServerInstance;
	}

	public void setServerInstance(MineServer serverInstance) 
	{
		ServerInstance = serverInstance;
	}

	MineTCPSocket(MineServer instance, InetAddress ipAddress, int port)
	{
		this.IPAddress = ipAddress;
		this.Port = port;
		this.ServerInstance = instance;
	}

	void StartTCPListeners() throws Exception 
	{	
		Extensions.debug("Reached StartTCPListeners.");
		try
		{
			this.TCPListener = new TcpListener(this.IPAddress, this.Port, this);
			Extensions.debug("Initialized TCPListener.");
			this.TCPListener.start();
			Extensions.debug("Started TCPListener.");
		}

		catch(Exception ex)
		{
			Extensions.debug("Caught exception at StartTCPListeners" + ex.toString());
			// The failure is logged with the address and port and then rethrown, so the caller
			// learns that the listener did not start.
			this.ServerInstance.OnLogException(ex, String.format("MineTCPSocket.StartTCPListeners() IP:%s  Port:%d",this.IPAddress,this.Port));
			throw ex;
		}
		Extensions.debug("Finished StartTCPListeners.");
	}

	void StopTCPListeners() throws InterruptedException, IOException
	{
		// After stopping the listener it checks the counter once a second, at most 30 times. It
		// returns after about 30 seconds even if connections are still open, and it does not close
		// them. Calling it before StartTCPListeners throws NullPointerException.
		this.TCPListener.Stop();
		//Wait up to 30 seconds for running connections to finish
        int Timeout = 30;
        while ((this._RunningClients.get() > 0) && (Timeout > 0))
        {
            Thread.sleep(1000);
            Timeout -= 1;
        }
	}

	//Called when a TCP connection is made; reads the data sent to it and writes back the response
	public void HandleTCPClientComm(Socket clientSocket) throws IOException, InterruptedException
	{
		Extensions.debug("Reached HandleTCPClientComm", 30);
		try
		{
			// The finally block below decrements this counter on every exit path, so
			// StopTCPListeners sees only live connections.
			this._RunningClients.incrementAndGet();
            int ReadTimeout = 30000;
            // The timeout is 30000 ms: a client that sends nothing for 30 seconds makes read
            // throw, and the catch logs that before the socket is closed.
            clientSocket.setSoTimeout(ReadTimeout);
            InputStream inputStream = clientSocket.getInputStream();
            byte[] inboundBuffer = new byte[4096];
            int bytesRead;
            OutputStream outputStream = null;
            while (true)
            {
            	bytesRead = inputStream.read(inboundBuffer, 0, inboundBuffer.length);
        		// read returns -1 at end of stream, so the else branch ends the connection once
        		// the client closes its side. Each read, up to 4096 bytes, goes to ProcessBytes as
        		// one message.
        		if (bytesRead > 0)
        		{
        			byte[] Message = new byte[bytesRead];
        			System.arraycopy(inboundBuffer, 0, Message, 0, bytesRead);
        			Extensions.debug( "Initial Message: " + Extensions.bytesToHex(Message),51);
        			//ProcessBytes returns the response bytes after processing the message
        			byte[] response = this.ServerInstance.ProcessBytes(Message);
        			// A null response ends the connection without a reply, and the finally block
        			// still closes the socket.
        			if (response == null) {return;}
	        			Extensions.debug( "Response (Custom, using ProcessBytes): " + Extensions.bytesToHex(response),51);
	        			// After replying, the loop reads again, so one connection can carry
	        			// several request and response exchanges.
	        			outputStream = clientSocket.getOutputStream();
	        			outputStream.write(response, 0, response.length);
	        			outputStream.flush();
	        			Extensions.debug( "Sent response through default netcode.",51);
        		}
        		//Nothing more to read - end the connection
        		else
        		{
        			return;
        		}
            }
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			this.ServerInstance.OnLogException(ex,"MineTCPSocket.HandleTCPClientComm(object client)");
		}
		finally
		{
			this._RunningClients.decrementAndGet();
			clientSocket.close();
			Extensions.debug("Closed tcpClient.",50);
		}
	}

}
