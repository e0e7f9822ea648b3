/*
 * Packs rows of one byte per pixel into fewer than 8 bits per sample and hands the packed rows to
 * a RowWriter. Each value is scaled onto 0..2^depth-1 and appended most-significant-bit first
 * through a 24-bit window in bitBuffer, and every row is padded to a byte boundary. The fields
 * packed, bitBuffer and bitCount are reset at the start of every write call.
 */
package com.aspose.ocr.internal;

class LowBitDepthPacker implements ImageSink
{
	private final int maxIndex;
	private final double maxSample;
	private final RowWriter rowFilter;
	private final ImageHeader header;

	private int bitBuffer;
	private int bitCount;
	private ByteArrayStream packed;

	public LowBitDepthPacker(ImageHeader header, RowWriter rowFilter)
	{
		this.header = header;
		this.rowFilter = rowFilter;
		bitCount = 0;
		bitBuffer = 0;
		maxSample = (1 << (header.getBitDepth() & 0xff)) - 1;
		if (this.header.getColorType() == 3)
		{
			// Indexed images scale against the last palette index: with a 4-entry palette at depth
			// 2, index 3 stays 3, since 3 * 3 / 3 = 3.
			maxIndex = this.header.getPalette().getSize() - 1;
		}
		else
		{
			maxIndex = 255;
		}

	}

	public void write(byte value)
	{
		packed.write(value);
	}

	@Override
	public void write(Bounds region, byte[] bufferToWrite, Point sourcePoint, Point sourceSize)
	{
		packed = new ByteArrayStream();
		bitCount = 0;
		bitBuffer = 0;
		// The bounds width is converted to the packed row's byte count, so the writer sees packed
		// dimensions.
		rowFilter.write(new Bounds(region.getX(), region.getY(), header.getBytesFor(region.getWidth()), region.getHeight()), packRows(region.getRegion(), bufferToWrite), sourcePoint.copy(), sourceSize.copy());
	}

	private int scale(int value)
	{
		// Maps 0..maxIndex onto 0..maxSample. For example, with maxIndex 255 and depth 1, the
		// value 128 becomes round(128/255) = 1.
		return (int)MathUtil.round(value * maxSample / maxIndex);
	}

	private void writeBits(int value, int bitCount)
	{
		if (bitCount == 0)
		{
			throw new BaseException("Attempt to write 0 bits");
		}

		int bits = value;
		int bufferCount = this.bitCount;
		bits &= (1 << bitCount) - 1;
		bufferCount += bitCount;
		// New bits go just below the pending ones, with the first pending bit at bit 23. For
		// example, with 3 bits pending and depth 2, bufferCount becomes 5 and the value is shifted
		// left by 19. Whenever 8 or more bits are pending, the byte in bits 16..23 is emitted and
		// the window moves up.
		int buffer = bits << (24 - bufferCount);
		buffer |= bitBuffer;

		while (bufferCount >= 8)
		{
			write((byte)((buffer >> 16) & 0xff));
			buffer <<= 8;
			bufferCount -= 8;
		}

		bitBuffer = buffer;
		this.bitCount = bufferCount;
	}

	private void flushBits()
	{
		// Seven zero bits complete any partial byte. With 3 bits pending, 3 + 7 = 10 emits one
		// byte and the reset drops the 2 leftover bits; with no bits pending, nothing is emitted.
		writeBits(0, 7);
		bitBuffer = 0;
		bitCount = 0;
	}

	private byte[] packRows(Bounds region, byte[] rowsToPack)
	{
		for (int y = 0; y < region.getHeight(); y++)
		{
			int index = y * region.getWidth();
			for (int x = 0; x < region.getWidth(); x++)
			{
				int pixValue = rowsToPack[index + x] & 0xff;
				int scaledValue = scale(pixValue);
				writeBits(scaledValue, header.getBitDepth() & 0xff);
			}

			flushBits();
		}

		byte[] packedBytes = packed.toArray();

		return packedBytes;
	}
}
