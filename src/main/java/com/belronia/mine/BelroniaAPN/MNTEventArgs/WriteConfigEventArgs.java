/*
 * Reports a configuration write for one sensor: its ID, the section number and a text message.
 */
package com.belronia.mine.BelroniaAPN.MNTEventArgs;

public class WriteConfigEventArgs extends EventArgs
{
    private long _SensorID;
    public long getSensorID() {
        return _SensorID;
    }

    public void setSensorID(long value) {
        _SensorID = value;
    }
    
    private int _ConfigSection;
    public int getConfigSection() {
        return _ConfigSection;
    }

    public void setConfigSection(int value) {
        _ConfigSection = value;
    }
    
    private String msg;
    public String getMsg() {
        return msg;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }

        /**
         * Keeps the section as a raw int, unlike ReadConfigEventArgs, which converts it to
         * eConfigSection.
         */
        public WriteConfigEventArgs(long sensorID, int configSection, String Msg)
        {
            _SensorID = sensorID;
            _ConfigSection = configSection;
            msg=Msg;
        }
}
