/*
 * Carries a parent link report: the sensor's ID, the ID of its parent and a text message.
 */
package com.belronia.mine.BelroniaAPN.MNTEventArgs;

public class ParentMessageEventArgs extends EventArgs
{
    private long _SensorID;
    public long getSensorID() {
        return _SensorID;
    }

    public void setSensorID(long value) {
        _SensorID = value;
    }
    
    private long _ParentID;
    public long getParentID() {
        return _ParentID;
    }

    public void setParentID(long value) {
        _ParentID = value;
    }
    
    private String msg;
    public String getMsg() {
        return msg;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Both IDs are long and adjacent, so swapping sensorID and parentID at a call site still
     * compiles.
     */
    public ParentMessageEventArgs(long sensorID, long parentID, String Msg)
    {
        _SensorID=sensorID;
        _ParentID=parentID;
        msg=Msg;
    }

}
