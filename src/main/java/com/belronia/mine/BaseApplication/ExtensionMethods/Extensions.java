/*
 * Static helpers for trace output and for turning bytes into text, used by the server, the sockets
 * and the packet parser.
 */
package com.belronia.mine.BaseApplication.ExtensionMethods;

import com.belronia.mine.BaseApplication.BitConverter;

public class Extensions
{
	/**
	 * Trace lines are printed only when the system property belronia.debug is true.
	 */
	public static void debug(String message)
	{
		// Boolean.getBoolean is true only when the property text is "true" in any case, as set by
		// -Dbelronia.debug=true.
		if (Boolean.getBoolean("belronia.debug"))
			System.out.println(message);
	}

	/**
	 * The level tags the caller's area; every level is printed alike.
	 */
	public static void debug(String message, int level)
	{
		debug(message);
	}

	public static String bytesToHex(byte[] bytes)
	{
		return BitConverter.bytesToHex(bytes);
	}

	/**
	 * The bytes b[start..end) as ASCII text, stopping at the end of the array.
	 */
	public static String byteToAsciiString(byte[] b, int start, int end)
	{
		// The end is clipped to the array, so end 10 on a 4-byte array from start 0 gives 4
		// characters.
		int stop = Math.min(end, b.length);
		return new String(b, start, Math.max(0, stop - start), java.nio.charset.StandardCharsets.US_ASCII);
	}
}
