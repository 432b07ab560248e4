/*
 * Carries a sensor status report, its ID, sensor type, status code and message, and logs the three
 * numbers when built.
 */
package com.belronia.mine.BelroniaAPN.MNTEventArgs;

import com.belronia.mine.BaseApplication.ExtensionMethods.Extensions;

public class SensorStatusEventArgs extends EventArgs
{
    private long _ID;
    public long getID() {
        return _ID;
    }

    public void setID(long value) {
        _ID = value;
    }
    
    private int _SensorType;
    public int getSensorType() {
        return _SensorType;
    }

    public void setSensorType(int value) {
        _SensorType = value;
    }
    
    private int _Status;
    public int getStatus() {
        return _Status;
    }

    public void setStatus(int value) {
        _Status = value;
    }
    
    private String msg;
    public String getMsg() {
        return msg;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
    
    /**
     * Declares InterruptedException because it calls Extensions.debug; for id 12, type 3 and
     * status 0 the logged text is "12 3 0".
     */
    public SensorStatusEventArgs(long id, int SensorType, int status, String Msg) throws InterruptedException
    {
        _ID=id;
        _SensorType=SensorType;
        _Status=status;
        msg=Msg;
        Extensions.debug(id+" "+SensorType+" "+status);
    }

}
