/*
 * Holds the fields of one received packet, each with a getter and setter, plus a payload that is
 * cut out only when first asked for. The int fields start at Integer.MIN_VALUE and the long fields
 * at 0 until they are set. getPayload cuts the payload from the raw message, so setMessage must
 * run before its first call unless setPayload has already supplied one.
 */
package com.belronia.mine.BelroniaMineAPI;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

class InboundPacket
{
	private long _Security = 0;
	private long _GatewayID = 0;
	private int _Version = Integer.MIN_VALUE;
	private int _Power = Integer.MIN_VALUE;
	private int _Response = Integer.MIN_VALUE;
	private int _MessageCount = Integer.MIN_VALUE;
	private byte[] _Message = null;
	private Calendar _ReceivedDate = null;
	private Boolean _More = false;
	private int _Sequence = 0;
	
	public byte[] Payload;
	public boolean isDuplicate = false;

	public long getSecurity()
	{
		return _Security;
	}

	public void setSecurity(long security)
	{
		this._Security = security;
	}

	public long getGatewayID()
	{
		return _GatewayID;
	}

	public void setGatewayID(long gatewayID)
	{
		this._GatewayID = gatewayID;
	}

	public int getVersion()
	{
		return _Version;
	}

	public void setVersion(int version)
	{
		this._Version = version;
	}

	public int getPower()
	{
		return _Power;
	}

	public void setPower(int power)
	{
		this._Power = power;
	}

	public int getResponse()
	{
		return _Response;
	}

	public void setResponse(int response)
	{
		this._Response = response;
	}

	public int getMessageCount()
	{
		return _MessageCount;
	}

	public void setMessageCount(int messageCount)
	{
		this._MessageCount = messageCount;
	}

	public byte[] getMessage()
	{
		return _Message;
	}

	public void setMessage(byte[] message)
	{
		this._Message = message;
	}

	public Calendar getReceivedDate()
	{
		return _ReceivedDate;
	}

	public void setReceivedDate(Calendar receivedDate)
	{
		this._ReceivedDate = receivedDate;
	}

	public Boolean getMore()
	{
		return _More;
	}

	public void setMore(Boolean more)
	{
		this._More = more;
	}

	public int getSequence()
	{
		return _Sequence;
	}

	public void setSequence(int sequence)
	{
		this._Sequence = sequence;
	}

	@Override
	public String toString()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("E MMM dd yyyy hh:mm:ss a");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Throws NullPointerException if setReceivedDate was never called. The time is printed in
		// UTC on a 12-hour clock with AM/PM.
		return sdf.format(this.getReceivedDate().getTime()) + " GatewayID: " + this._GatewayID + " MessageCount: " + this._MessageCount;
	}

	public byte[] getPayload()
	{
		// Cuts the payload by skipping the first 16 bytes of the message, so a 40-byte message
		// gives a 24-byte payload. A message shorter than 16 bytes makes the array size negative
		// and throws, and a null message throws NullPointerException. The result is cached, so a
		// later setMessage does not change it.
		if (Payload == null)
		{
			byte[] payload = new byte[this.getMessage().length - 16];
			System.arraycopy(this.getMessage(), 16, payload, 0, payload.length);
			
			Payload = payload;
			return payload;
		}
		else
		{
			return Payload;
		}
	}
	
	public void setPayload(byte[] payload){
		Payload = payload;
	}
}
