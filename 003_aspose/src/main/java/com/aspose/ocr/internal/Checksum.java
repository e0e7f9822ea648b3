package com.aspose.ocr.internal;

/**
 * The Adler-32 checksum of zlib streams.
 */
public final class Checksum
{
	private static final int BASE = 65521;

	private Checksum()
	{
	}

	/** Continues the checksum adler over count bytes of buffer from offset; start with 1. */
	public static long update(long adler, byte[] buffer, int offset, int count)
	{
		long a = adler & 0xFFFF;
		long b = (adler >>> 16) & 0xFFFF;
		for (int i = 0; i < count; i++)
		{
			a = (a + (buffer[offset + i] & 0xFF)) % BASE;
			b = (b + a) % BASE;
		}
		return (b << 16) | a;
	}
}
