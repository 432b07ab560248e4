/*
 * Carries one data message from a sensor: its ID, voltage, signal strength, link quality, state,
 * the gateway that relayed it, the raw payload, a timestamp and a text message. Every value comes
 * in through the constructor and can be replaced through its setter.
 */
package com.belronia.mine.BelroniaAPN.MNTEventArgs;

import java.util.Calendar;

public class DataMessageEventArgs extends EventArgs
{
    private long _SensorID;
    public long getSensorID() {
        return _SensorID;
    }

    public void setSensorID(long value) {
        _SensorID = value;
    }
    
    private double _Voltage;
     public double getVoltage() {
        return _Voltage;
    }

    public void setVoltage(double value) {
        _Voltage = value;
    }

    private int _SignalStrength;
    public int getSignalStrength() {
        return _SignalStrength;
    }

    public void setSignalStrength(int value) {
        _SignalStrength = value;
    }
    
    private int _LinkQuality;
    public int getLinkQuality() {
        return _LinkQuality;
    }

    public void setLinkQuality(int value) {
        _LinkQuality = value;
    }
    
    private int _State;
    public int getState() {
        return _State;
    }

    public void setState(int value) {
        _State = value;
    }
    
    private long _GatewayID;
    public long getGatewayID() {
        return _GatewayID;
    }

    public void setGatewayID(long value) {
        _GatewayID = value;
    }
    
    /**
     * Stored and returned as the same array object, with no copy on either side.
     */
    private byte[] _Data;
    public byte[] getData() {
        return _Data;
    }

    public void setData(byte[] value) {
        _Data = value;
    }
    
    /**
     * Calendar is mutable and kept by reference, so changing the caller's Calendar after
     * construction changes this message's date too.
     */
    private Calendar _MessageDate;
    public Calendar getMessageDate() {
        return _MessageDate;
    }

    public void setMessageDate(Calendar value) {
        _MessageDate = value;
    }
    
    private String msg;
    public String getMsg() {
        return msg;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Nine positional arguments, three of them int in a row; swapping signalStrength, linkQuality
     * and state compiles without error.
     */
    public DataMessageEventArgs(long sensorID, double voltage, int signalStrength, int linkQuality, int state,
           long gatewayID, byte[] data, Calendar messageDate, String Msg)
    {
        _SensorID=sensorID;
        _Voltage=voltage;
        _SignalStrength=signalStrength;
        _LinkQuality=linkQuality;
        _State=state;
        _GatewayID=gatewayID;
        _Data=data;
        _MessageDate=messageDate;
        msg=Msg;
    }

}
