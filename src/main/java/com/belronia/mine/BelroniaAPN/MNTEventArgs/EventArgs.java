/*
 * Base for the event argument classes; its one public list field starts null.
 */
package com.belronia.mine.BelroniaAPN.MNTEventArgs;

import java.util.List;

public class EventArgs
{
    public List<?> args;
}
