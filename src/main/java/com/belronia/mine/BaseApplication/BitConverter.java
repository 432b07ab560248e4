/*
 * Reads and writes little-endian integers at an offset and prints bytes as hex. The header reads
 * in MineServer and the CO_Gas decoding both go through it, so they share one byte order.
 */
package com.belronia.mine.BaseApplication;

/**
 * Little-endian conversions between byte arrays and numbers, in the byte order of the frames.
 */
public class BitConverter
{
	public static long toUInt32(byte[] value, int startIndex)
	{
		// Masking with 0xFFL stops sign extension, and the long keeps values from 2^31 up
		// positive; bytes 01 02 03 04 give 0x04030201.
		return (value[startIndex] & 0xFFL) | ((value[startIndex + 1] & 0xFFL) << 8)
				| ((value[startIndex + 2] & 0xFFL) << 16) | ((value[startIndex + 3] & 0xFFL) << 24);
	}

	public static int ToUInt16(byte[] value, int startIndex)
	{
		return (value[startIndex] & 0xFF) | ((value[startIndex + 1] & 0xFF) << 8);
	}

	public static short toInt16(byte[] value, int startIndex)
	{
		// The cast keeps the low 16 bits as signed, so FF FF reads 65535 and then becomes -1.
		return (short)ToUInt16(value, startIndex);
	}

	/**
	 * The byte read as unsigned, 0 to 255.
	 */
	public static int ToInt32(byte value)
	{
		return value & 0xFF;
	}

	public static byte[] getBytes(int value)
	{
		// The lowest byte comes first, so 0x04030201 gives 01 02 03 04.
		return new byte[] { (byte)value, (byte)(value >> 8), (byte)(value >> 16), (byte)(value >> 24) };
	}

	/**
	 * Upper-case hex with a dash between bytes, e.g. "0A-FF-01".
	 */
	public static String toString(byte[] value)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < value.length; i++)
		{
			if (i > 0) sb.append('-');
			sb.append(String.format("%02X", value[i]));
		}
		return sb.toString();
	}

	/**
	 * Reverses the array in place.
	 */
	public static void reverseBytes(byte[] value)
	{
		for (int i = 0, j = value.length - 1; i < j; i++, j--)
		{
			byte b = value[i];
			value[i] = value[j];
			value[j] = b;
		}
	}

	/**
	 * Upper-case hex with no separator, e.g. "0AFF01".
	 */
	public static String bytesToHex(byte[] value)
	{
		return toString(value).replace("-", "");
	}
}
