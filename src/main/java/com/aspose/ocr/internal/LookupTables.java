package com.aspose.ocr.internal;

/**
 * Conversions between 8-bit gamma-encoded samples and the 16-bit linear samples of 48 and 64 bit
 * pixel formats, whose full scale is 8192 (2^13): a 16-bit sample is linear light in 0..8192
 * (larger values saturate), an 8-bit sample is that light with gamma 2.2 applied.
 */
public final class LookupTables
{
	private static final int LINEAR_MAX = 8192;
	/**
	 * Has 8193 entries so that indexes 0 through 8192 inclusive are valid.
	 */
	private static final byte[] TO_8BIT = new byte[LINEAR_MAX + 1];
	private static final short[] TO_16BIT = new short[256];

	static
	{
		for (int i = 0; i <= LINEAR_MAX; i++)
			TO_8BIT[i] = (byte) Math.round(255.0 * Math.pow(i / (double) LINEAR_MAX, 1 / 2.2));
		for (int i = 0; i < 256; i++)
			TO_16BIT[i] = (short) Math.round(LINEAR_MAX * Math.pow(i / 255.0, 2.2));
	}

	private LookupTables()
	{
	}

	/** 16-bit linear sample to 8-bit sample. */
	public static byte to8Bit(int sample16)
	{
		// Clamps before indexing: negatives read entry 0, and values above 8192 read entry 8192.
		return TO_8BIT[Math.max(0, Math.min(sample16, LINEAR_MAX))];
	}

	/** 8-bit sample to 16-bit linear sample (0..8192). */
	public static int to16Bit(byte sample8)
	{
		// The mask reads the byte as unsigned, so -1 indexes entry 255.
		return TO_16BIT[sample8 & 0xFF];
	}

	/** 16-bit linear sample to 8-bit sample. */
	public static int lookup(int sample16)
	{
		// Returned as 0..255 rather than a signed byte; 255 would otherwise come back as -1.
		return to8Bit(sample16) & 0xFF;
	}

	/** 8-bit sample to 16-bit linear sample. */
	public static int lookup(byte sample8)
	{
		return to16Bit(sample8);
	}
}
