/*
 * Computes the Adler-32 checksum incrementally. update takes a running value, splits it into its
 * two 16-bit sums, folds in a byte range and returns the repacked result.
 */
package com.aspose.ocr.internal;

final class Adler32
{
	private static int modulus = 65521;
	/**
	 * Number of bytes summed between two modulo reductions.
	 */
	private static int blockSize = 5552;

	static long update(long adler, byte[] buf, int index, int len)
	{
		// A null buffer returns 1, the Adler-32 starting value, and ignores the incoming checksum.
		if (buf == null)
		{
			return 1L;
		}

		long s1 = adler & 0xFFFF;
		long s2 = (adler >> 16) & 0xFFFF;
		int k;

		while (len > 0)
		{
			k = len < blockSize ? len : blockSize;
			len -= k;
			// The loop is unrolled by 16; the 0 to 15 leftover bytes go through the do-while
			// below.
			while (k >= 16)
			{
				s1 += (buf[index++] & 0xFF) & 0xFF;
				s2 += s1;
				s1 += (buf[index++] & 0xFF) & 0xFF;
				s2 += s1;
				s1 += (buf[index++] & 0xFF) & 0xFF;
				s2 += s1;
				s1 += (buf[index++] & 0xFF) & 0xFF;
				s2 += s1;
				s1 += (buf[index++] & 0xFF) & 0xFF;
				s2 += s1;
				s1 += (buf[index++] & 0xFF) & 0xFF;
				s2 += s1;
				s1 += (buf[index++] & 0xFF) & 0xFF;
				s2 += s1;
				s1 += (buf[index++] & 0xFF) & 0xFF;
				s2 += s1;
				s1 += (buf[index++] & 0xFF) & 0xFF;
				s2 += s1;
				s1 += (buf[index++] & 0xFF) & 0xFF;
				s2 += s1;
				s1 += (buf[index++] & 0xFF) & 0xFF;
				s2 += s1;
				s1 += (buf[index++] & 0xFF) & 0xFF;
				s2 += s1;
				s1 += (buf[index++] & 0xFF) & 0xFF;
				s2 += s1;
				s1 += (buf[index++] & 0xFF) & 0xFF;
				s2 += s1;
				s1 += (buf[index++] & 0xFF) & 0xFF;
				s2 += s1;
				s1 += (buf[index++] & 0xFF) & 0xFF;
				s2 += s1;
				k -= 16;
			}
			if (k != 0)
			{
				do
				{
					s1 += (buf[index++] & 0xFF) & 0xFF;
					s2 += s1;
				}
				while (--k != 0);
			}
			s1 %= modulus;
			s2 %= modulus;
		}
		// s2 goes in the high 16 bits and s1 in the low 16. For example, from 1 with the single
		// byte 0x61, s1 = 0x62 and s2 = 0x62, giving 0x00620062.
		return ((s2 << 16) | s1);
	}
}
