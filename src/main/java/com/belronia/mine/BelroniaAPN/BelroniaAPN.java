package com.belronia.mine.BelroniaAPN;

import com.belronia.mine.BaseApplication.ExtensionMethods.Extensions;

public class BelroniaAPN
{
    /**
     * Writes the frame, in hex, and the exception to the error stream.
     */
    public static void WriteExceptionToLog(MSAPI msapi,Exception e)
    {
        System.err.println("Error handling frame " + Extensions.bytesToHex(msapi.frame) + ":");
        e.printStackTrace();
    }
}
