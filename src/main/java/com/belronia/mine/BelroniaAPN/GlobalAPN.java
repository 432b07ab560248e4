/*
 * Holds process-wide link state as static fields: session and connection IDs, presence and active
 * flags, channel, version string, device count and readiness flags. Each value has a plain static
 * getter and setter, except that setPresent and setActive are visible only inside the package, and
 * clearing presence also clears the active flag. Defaults are set once at class load, and Reset
 * later puts most of the link fields back to their startup or cleared values.
 */
package com.belronia.mine.BelroniaAPN;

import com.belronia.mine.EventHandling.Event;

public class GlobalAPN
{
    public final int ND=0;
    private static long _SID;
    public static long getSID() {
        return _SID;
    }

    public static void setSID(long sID) {
        _SID = sID;
    }
    
    private static long _CID;
    public static long getCID() {
        return _CID;
    }

    public static void setCID(long cID) {
        _CID = cID;
    }
    
    private static Boolean _present;
    public static Boolean getPresent() {
        return _present;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException; passing true leaves
     * _active as it was.
     */
    static void setPresent(Boolean value) {
        _present = value;
        if(!_present)
            _active=false;
    }
    
    private static Boolean _active;
    public static Boolean getActive() {
        return _active;
    }

    static void setActive(Boolean value) {
        _active = value;
    }
    
    private static String _VersionEnumerator;
    private static int _NetDevCount;
    private static int _Channel;
    private static int _NetIDFilter;
    private static Boolean _APNCommValid;
    private static Boolean _NetworkReady;
    private static int _ProtocolVersion;
    private static final String _DEFAULT_VersionEnumerator="1.0";
    /**
     * Not set by the static block, so it is null until Reset or other code assigns it.
     */
    public static Boolean NetworkForming;
    /**
     * Public field separate from _NetIDFilter; getNetIDFilter and setNetIDFilter read and write
     * only the private one.
     */
    public static int NetIDFilter;

    /**
     * Runs once when the class loads; _NetworkReady starts true here, though Reset sets it false.
     */
    static
    {
        _SID=0;
        _CID=0;
        _present=false;
        _active=false;
        _APNCommValid=false;
        _VersionEnumerator=_DEFAULT_VersionEnumerator;
        _NetDevCount=0;
        _Channel=0;
        _NetIDFilter=0;
        _ProtocolVersion=0;
        _NetworkReady=true;
    }
    public static String getVersionEnumerator() {
        return _VersionEnumerator;
    }

    public static void setVersionEnumerator(String versionEnumerator) {
        _VersionEnumerator = versionEnumerator;
    }

    public static int getNetDevCount() {
        return _NetDevCount;
    }

    public static void setNetDevCount(int netDevCount) {
        _NetDevCount = netDevCount;
    }

    public static int getChannel() {
        return _Channel;
    }

    public static void setChannel(int channel) {
        _Channel = channel;
    }

    public static int getNetIDFilter() {
        return _NetIDFilter;
    }

    public static void setNetIDFilter(int netIDFilter) {
        _NetIDFilter = netIDFilter;
    }

    public static Boolean getAPNCommValid() {
        return _APNCommValid;
    }

    public static void setAPNCommValid(Boolean aPNCommValid) {
        _APNCommValid = aPNCommValid;
    }

    public static Boolean getNetworkReady() {
        return _NetworkReady;
    }

    public static void setNetworkReady(Boolean networkReady) {
        _NetworkReady = networkReady;
    }

    public static int getProtocolVersion() {
        return _ProtocolVersion;
    }

    public static void setProtocolVersion(int protocolVersion) {
        _ProtocolVersion = protocolVersion;
    }

    
    
    /**
     * Returns the link state to "not present" and "not ready". _NetDevCount, _NetIDFilter,
     * _ProtocolVersion and the public NetIDFilter keep their values. The version goes back to the
     * default.
     */
    public static void Reset()
    {
        _NetworkReady=false;
        _APNCommValid=false;
        _present=false;
        _active=false;
        _SID=0;
        _CID=0;
        _Channel=0;
        _VersionEnumerator=_DEFAULT_VersionEnumerator;
        NetworkForming=false;
    }

    
    /**
     * Has no initializer, so it stays null until some code assigns an Event.
     */
    public static Event APNStatusChanged;
}
