/*
 * Carries one sensor report and turns its raw payload into readable values. getData hands the
 * state, payload and profile ID to _ApplicationBase.CreateApplicationBase, which picks the
 * decoder. When that returns nothing, getData falls back to one Unknown datum that holds the raw
 * bytes. Two methods scale the stored RSSI to 0 to 100 with different breakpoints, one general and
 * one for WiFi. toString joins the decoded values with the header fields and returns fixed text
 * instead of throwing.
 */
package com.belronia.mine.BelroniaMineAPI;

import com.belronia.mine.BaseApplication.Datum;
import com.belronia.mine.BaseApplication.ExtensionMethods.Extensions;
import com.belronia.mine.BaseApplication._ApplicationBase;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/// <summary>
/// SensorMessage object
/// </summary>
public class SensorMessage 
{
	/// <summary>
	/// ProfileID of the message
	/// </summary>
	public int ProfileID;
	
	/// <summary>
	/// Date/Time device state reported
	/// </summary>
	public Calendar MessageDate;
	
	/// <summary>
	/// Sensor state
	/// </summary>
	public int State;
	
	/// <summary>
	/// RSSI at time of reception in negative dBm. 0 is unknown.
	/// </summary>
	public int SignalStrength;
	
	/// <summary>
	/// Voltage at time of reception
	/// </summary>
	public double Voltage;	
	
	/// <summary>
	/// Data payload
	/// </summary>
	private byte[] _RawData;
	
	/// <summary>
	/// SensorID of Transmitting Device
	/// </summary>
	public long SensorID;	
	
	/// <summary>
	/// Basic Constructor
	/// </summary>
	public SensorMessage() throws InterruptedException {
		
	}
		
	/**
	 * Keeps the caller's array reference without copying it, so later changes to that array show
	 * through getRawData and getData.
	 */
	public SensorMessage(long sensorID, int profileID, Calendar messageDate, int state, int signal, double voltage, byte[] data) throws InterruptedException{
		Extensions.debug("Constructed a sensor message. ProfileID: " + profileID, 21);
		SensorID = sensorID;
		ProfileID = profileID;
		MessageDate = messageDate;
		State = state;
		SignalStrength = signal;
		Voltage = voltage;
		_RawData = data;
	}
	
	public long getSensorID(){
		return this.SensorID;
	}
	
	public void setSensorID(long sensorID){
		this.SensorID = sensorID;
	}

	public int getProfileID(){
		return this.ProfileID;
	}
	
	public void setProfileID(int profileID){
		this.ProfileID = profileID;
	}
	
	public Calendar getMessageDate(){
		return this.MessageDate;
	}
	
	public void setMessageDate(Calendar messageDate){
		this.MessageDate = messageDate;
	}
	
	public int getState(){
		return this.State;
	}
	
	public void setState(int state){
		this.State = state;
	}

	public int getSignalStrength(){
		return this.SignalStrength;
	}
	
	public void setSignalStrength(int signalStrength){
		this.SignalStrength = signalStrength;
	}

	public double getVoltage(){
		return this.Voltage;
	}
	
	public void setVoltage(double voltage){
		this.Voltage = voltage;
	}
	
	public byte[] getRawData(){
		return this._RawData;
	}
	
	public void setRawData(byte[] rawData){
		this._RawData = rawData;
	}	
	
	
	public List<Datum> getData() 	 throws RuntimeException
	{
		_ApplicationBase Base = null;
		try
		{
			// The decoder is chosen from all three values. A RuntimeException is logged with the
			// payload as hex before it is rethrown, so the failing bytes appear in the debug
			// output.
			Base = _ApplicationBase.CreateApplicationBase(getState(), _RawData, getProfileID());
		}
		catch (RuntimeException ex)
		{
			Extensions.debug(Extensions.bytesToHex(_RawData), 24);
			throw ex;
		}
		if (Base != null)
			return Base.getData();

		Extensions.debug("returning unknown datum", 2);
		// The list from Arrays.asList is fixed in size.
		return Arrays.asList(new Datum("Unknown", _RawData));
	}
	
	public int SignalStrengthPercent()
	{
		int rssiPercent = 0;
		if (SignalStrength != 0)
		{
			// The two linear pieces meet at -80 dBm, where both give 60. For example, -70 gives
			// (10*4/3)+60 = 73 after integer division, and -90 gives 10*3 = 30. A value of 0 means
			// unknown and stays 0.
			if (SignalStrength > -80)
				rssiPercent = ((SignalStrength + 80) * 4 / 3) + 60;
			else
				rssiPercent = (SignalStrength + 100) * 3;
		}

		// Clamping keeps results within 0 to 100; for example, -35 dBm computes 120 and returns
		// 100.
		if (rssiPercent < 0)
			rssiPercent = 0;
		if (rssiPercent > 100)
			rssiPercent = 100;

		return rssiPercent;
	}

	public int WiFiSignalStrengthPercent()
	{
		int rssiPercent = 0;
		if (SignalStrength != 0)
		{
			// For example, -60 gives 20+60 = 80, -70 gives (int)(14*4.2857) = 59, and -90 gives
			// -25, which the clamp raises to 0.
			if (SignalStrength > -70)
				rssiPercent = ((SignalStrength + 70) * 2) + 60;
			else
				rssiPercent = (int)((SignalStrength + 84) * 4.2857);
		}

		if (rssiPercent < 0)
			rssiPercent = 0;
		if (rssiPercent > 100)
			rssiPercent = 100;

		return rssiPercent;

	}
	
	@Override
	public String toString()
	{
		try
		{
			String data = "";
			// A decoding failure only empties the data part, and the header fields are still
			// printed.
			try
			{
				List<Datum> datums = this.getData();
				for(Datum d : datums)
				{
					data += d.Description + ": " + (d.Data instanceof byte[] ? Extensions.bytesToHex((byte[])d.Data) : d.Data) + " ";
				}
			}
			catch(Exception ex)
			{
				data = "";
				ex.printStackTrace();
			}
			return MineServer.DisplayDateAsUTC(this.getMessageDate()) + " SensorID: " + this.getSensorID() + " State: " + this.getState() + " Voltage: " + this.getVoltage() + " Signal: " + this.SignalStrengthPercent() + " Data: " + data;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return "SensorMessage toString failed.";
		}
	}
}
