/*
 * Wraps a seekable stream for PNG output and adds a big-endian 32-bit integer writer alongside the
 * inherited byte writes.
 */
package com.aspose.ocr.internal;

public class PngOutputStream extends ByteReader
{
	public PngOutputStream(final SeekableStream output)
	{
		super(output);
	}

	// Writes the value as four big-endian bytes.
	public void writeInt(long value)
	{
		byte[] buf = new byte[4];
		// The value is reduced to its unsigned 32-bit form, then each byte is taken by shift and
		// mask, so 0x12345678 is written as 12 34 56 78.
		buf[0] = TypeConverter.toByte((Long)(TypeConverter.toUInt32((Long)(TypeConverter.toUInt32((Long)(TypeConverter.toUInt32((Long)(value), 10) >> 24), 10) & 0xffL), 10)), 10);
		buf[1] = TypeConverter.toByte((Long)(TypeConverter.toUInt32((Long)(TypeConverter.toUInt32((Long)(TypeConverter.toUInt32((Long)(value), 10) >> 16), 10) & 0xffL), 10)), 10);
		buf[2] = TypeConverter.toByte((Long)(TypeConverter.toUInt32((Long)(TypeConverter.toUInt32((Long)(TypeConverter.toUInt32((Long)(value), 10) >> 8), 10) & 0xffL), 10)), 10);
		buf[3] = TypeConverter.toByte((Long)(TypeConverter.toUInt32((Long)(TypeConverter.toUInt32((Long)(value), 10) & 0xffL), 10)), 10);
		write(buf, 0, buf.length);
	}
}
