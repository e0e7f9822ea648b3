/*
 * Computes the standard reflected CRC-32 from a 256-entry table built once when the class loads.
 * update folds bytes into the running register and counts them, and getValue returns the final
 * inverted checksum.
 */
package com.aspose.ocr.internal;

public class Crc32
{



	private long totalLength;

	public long getTotalLength() { return totalLength; }

	private static long[] table;

	private long crcValue;

	static
	{
		// Reversed form of the CRC-32 polynomial. Each table entry is the remainder of its byte
		// index after eight shift-and-XOR steps.
		long magic = 0xEDB88320 & 0xFFFFFFFFl;
		table = new long[256];
		long poly = magic;

		for (int j = 0; j < 256; j++)
		{
			long temp = (long)j;
			for (int i = 8; i > 0; i--)
			{
				if ((long)(temp & 1l) == (long)1l)
				{
					temp = ((temp & 0xffffffffl) >> (int)(1)) ^ (poly & 0xffffffffl);
				}
				else
				{
					temp = ((temp & 0xffffffffl) >> (int)(1));
				}
			}
			table[j] = temp;
		}
	}

	public Crc32()
	{
		// The register starts at all ones, as CRC-32 requires.
		this.crcValue = 0xffffffffl;
	}

	public int getValue()
	{
		// The final XOR with all ones is applied only here, so the register stays uninverted and
		// more updates can follow.
		return (int)(~(this.crcValue & 0xffffffffl));
	}

	public int updateByte(int initial, byte value)
	{
		return computeEntry((long)initial, value);
	}

	int computeEntry(long initial, byte value)
	{
		// This step is stateless: it uses the caller's value instead of crcValue and leaves
		// totalLength untouched.
		return (int)(table[(int)(((long)initial ^ value) & 0xffl)] ^ ((initial & 0xffffffffl) >> 8));
	}

	public void update(byte[] buffer, int offset, int count)
	{
		if (buffer == null)
			throw new ArgumentNullError("The data buffer must not be null.");

		for (int i = 0; i < count; i++)
		{
			int x = (int)(((long)this.crcValue ^ buffer[offset + i]) & 0xffl);
			this.crcValue = table[x] ^ (((long)this.crcValue & 0xffffffffl) >> 8);
		}

		this.totalLength += count;
	}
}
