/*
 * Decodes the CO_Gas profile bytes once, in the constructor, and returns them as three labelled
 * Datum values.
 */
package com.belronia.mine.BaseApplication;

import java.util.Arrays;
import java.util.List;

/**
 * CO_Gas (34): three signed 16-bit values, temperature in tenths of a degree C, CO ppm and CO ppm
 * time-weighted average. Fewer than 6 bytes throw.
 */
public class CO_Gas extends _ApplicationBase
{
	private final double Temperature;
	private final int CO;
	private final int COTWA;

	public CO_Gas(byte[] data)
	{
		// Bytes E7 00 read 231, giving 23.1 C; FF FF reads -1, giving -0.1 C.
		Temperature = BitConverter.toInt16(data, 0) / 10.0;
		CO = BitConverter.toInt16(data, 2);
		COTWA = BitConverter.toInt16(data, 4);
	}

	@Override
	public List<Datum> getData()
	{
		return Arrays.asList(new Datum("Temperature C", Temperature), new Datum("CO ppm", CO),
				new Datum("CO ppm-TWA", COTWA));
	}
}
