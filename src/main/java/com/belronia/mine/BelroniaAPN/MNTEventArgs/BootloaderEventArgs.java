/*
 * Carries a bootloader reply for one SID as plain numbers: the command, the sector it concerns, a
 * status code and a text message.
 */
package com.belronia.mine.BelroniaAPN.MNTEventArgs;

public class BootloaderEventArgs extends EventArgs
{
    private long _SID;
    public long getSID() {
        return _SID;
    }

    public void setSID(long value) {
        _SID = value;
    }
    
    private int _Command;
    public int getCommand() {
        return _Command;
    }

    public void setCommand(int value) {
        _Command = value;
    }
    
    private int _Sector;
    public int getSector() {
        return _Sector;
    }

    public void setSector(int value) {
        _Sector = value;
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
     * Arguments map in order to command, sector and status; none are checked, so any int,
     * including negatives, is stored as given.
     */
    public BootloaderEventArgs(long sid, int cmd, int sector, int status, String Msg)
    {
        _SID=sid;
        _Command=cmd;
        _Sector=sector;
        _Status=status;
        msg=Msg;
    }

}
