/*
 * Unchecked exception whose text sits in the public data field and is returned by ToString.
 */
package com.belronia.mine.Exceptions;

public class NotImplementedException extends RuntimeException
{
    public String data;
    
    public NotImplementedException(String s)
    {
        data=s;
    }
    public String ToString()
    {
        return data;
    }
    
}
