/*
 * Carries the outcome of an action command for one device SID: the command code, a success flag,
 * an optional payload and a text message, all filled by the constructor and changeable through
 * setters.
 */
package com.belronia.mine.BelroniaAPN.MNTEventArgs;

public class ActionCtrlEventArgs extends EventArgs
{
    private long _SID;
    public long getSID() {
        return _SID;
    }

    public void setSID(long value) {
        _SID = value;
    }
    
    private int _ActionCommand;
    public int getActionCommand() {
        return _ActionCommand;
    }

    public void setActionCommand(int value) {
        _ActionCommand = value;
    }

    private Boolean _isSuccess;
    public Boolean getisSuccess() {
        return _isSuccess;
    }

    public void setisSuccess(Boolean value) {
        _isSuccess = value;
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
     * Keeps the given array itself rather than a copy, so later writes to it by the caller show
     * through getData.
     */
    public ActionCtrlEventArgs(long sid, int actionCommand,  Boolean isSuccess, byte[] data, String Msg)
    {
        _SID=sid;
        _ActionCommand=actionCommand;
        _isSuccess=isSuccess;
        _Data=data;
        msg=Msg;
    }
}
