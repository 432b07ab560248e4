/*
 * Checked exception that keeps its own message field, returned by ToString; the no-argument form
 * uses the class name as text.
 */
package com.belronia.mine.Exceptions;

public class ArgumentNullException extends Exception
{
    private String message;
    public ArgumentNullException(String Message)
    {
        this.message=Message;
    }
    public ArgumentNullException()
    {
        this.message="ArgumentNullException";
    }
    public String ToString()
    {
        return message;
    }
    
}
