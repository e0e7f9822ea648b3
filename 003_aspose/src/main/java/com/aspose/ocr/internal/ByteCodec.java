package com.aspose.ocr.internal;

/**
 * Reads and writes unsigned numbers in little-endian (Intel, "II") byte order, as GIF and ICC
 * header fields are read here.
 */
public final class ByteCodec
{
	private ByteCodec()
	{
	}

	public static int readUnsignedShort(byte[] data, int offset)
	{
		return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8);
	}

	public static long readUnsignedInt(byte[] data, int offset)
	{
		return ((data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8) | ((data[offset + 2] & 0xFF) << 16)
				| ((long) (data[offset + 3] & 0xFF) << 24)) & 0xFFFFFFFFL;
	}

	/** The low 16 bits of value, low byte first. */
	public static byte[] writeShort(int value)
	{
		return new byte[] { (byte) value, (byte) (value >> 8) };
	}

	/** The low 32 bits of value, low byte first. */
	public static byte[] writeUnsignedInt(long value)
	{
		return new byte[] { (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24) };
	}
}
