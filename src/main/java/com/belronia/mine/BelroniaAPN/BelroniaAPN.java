package com.belronia.mine.BelroniaAPN;

public class BelroniaAPN
{
    /**
     * Takes the API instance together with the exception; the body does nothing with either.
     */
    public static void WriteExceptionToLog(MSAPI msapi,Exception e)
    {
    }
}
