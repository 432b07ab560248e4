/*
 * Carries a network status report: the access point SID, the number of network devices, the
 * selected channel, the network ID, the current mode and a status code. Unlike its sibling classes
 * it holds no text message.
 */
package com.belronia.mine.BelroniaAPN.MNTEventArgs;

public class NetworkStatusEventArgs extends EventArgs
{
    private long _APSID;
    public long getAPSID() {
        return _APSID;
    }

    public void setAPSID(long value) {
        _APSID = value;
    }
    
    private int _NetDevCount;
    public int getNetDevCount() {
        return _NetDevCount;
    }
    public void setNetDevCount(int value) {
        _NetDevCount = value;
    }
    
    private int _SelectedChannel;
    public int getSelectedChannel() {
        return _SelectedChannel;
    }
    public void setSelectedChannel(int value) {
        _SelectedChannel = value;
    }
    
    private int _NetworkID;
    public int getNetworkID() {
        return _NetworkID;
    }
    public void setNetworkID(int value) {
        _NetworkID = value;
    }
    
    private int _CurrentMode;
    public int getCurrentMode() {
        return _CurrentMode;
    }
    public void setCurrentMode(int value) {
        _CurrentMode = value;
    }
    
    private int _Status;
    public int getStatus() {
        return _Status;
    }
    public void setStatus(int value) {
        _Status = value;
    }

    /**
     * Short parameter names map as apsid to APSID, devcount to NetDevCount, chan to
     * SelectedChannel, nid to NetworkID and mode to CurrentMode.
     */
    public NetworkStatusEventArgs(long apsid, int devcount, int chan, int nid, int mode, int status)
    {
        _APSID=apsid;
        _NetDevCount=devcount;
        _SelectedChannel=chan;
        _NetworkID=nid;
        _CurrentMode=mode;
        _Status=status;
    }

}
