/*
 * Carries a configuration section read from a sensor, with the raw bytes and a text message.
 */
package com.belronia.mine.BelroniaAPN.MNTEventArgs;

import com.belronia.mine.BelroniaMineAPI.enums.eConfigSection;

public class ReadConfigEventArgs extends EventArgs
{
    private long _SensorID;
    public long getSensorID() {
        return _SensorID;
    }

    public void setSensorID(long value) {
        _SensorID = value;
    }
    
    private eConfigSection _ConfigSection;
    public eConfigSection getConfigSection() {
        return _ConfigSection;
    }

    public void setConfigSection(eConfigSection value) {
        _ConfigSection = value;
    }
    
    private byte[] _Data;
    public byte[] getData() {
        return _Data;
    }

    public void setData(byte[] value) {
        _Data = value;
    }
    
    private String msg;
    public String getMsg() {
        return msg;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Takes the section as an int and converts it through eConfigSection.ToConfig, while
     * setConfigSection takes the enum directly; the data array is kept by reference, not copied.
     */
    public ReadConfigEventArgs(long sensorID, int configSection, byte[] data, String Msg)
    {
        _SensorID=sensorID;
        _ConfigSection=eConfigSection.ToConfig(configSection);
        _Data=data;
        msg=Msg;
    }
}
