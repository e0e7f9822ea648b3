/*
 * Converts between Java numbers and big-endian byte runs at a given offset of an array, most
 * significant byte first. Floats and doubles go through the int and long helpers, so every width
 * shares one byte order.
 */
package com.aspose.ocr.internal;

/**
 * Reads and writes numbers in big-endian (Motorola, "MM") byte order.
 */
public final class ByteOrderUtils
{
	private ByteOrderUtils()
	{
	}

	public static short readShort(byte[] data, int offset)
	{
		// Each byte is masked with 0xFF before shifting so that a byte such as 0x80 is not
		// sign-extended; bytes 0x12, 0x34 give 0x1234.
		return (short) (((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF));
	}

	/** The unsigned 16-bit value at offset, in a short (callers mask it with 0xFFFF). */
	public static short decodeUShort(byte[] data, int offset)
	{
		return readShort(data, offset);
	}

	public static int readInt(byte[] data, int offset)
	{
		return ((data[offset] & 0xFF) << 24) | ((data[offset + 1] & 0xFF) << 16) | ((data[offset + 2] & 0xFF) << 8)
				| (data[offset + 3] & 0xFF);
	}

	public static long readLong(byte[] data, int offset)
	{
		// The low half is masked to 32 bits so a negative low int cannot fill the high word with
		// ones: high 1 and low 0xFFFFFFFF give 0x00000001FFFFFFFF.
		return ((long) readInt(data, offset) << 32) | (readInt(data, offset + 4) & 0xFFFFFFFFL);
	}

	public static float readFloat(byte[] data, int offset)
	{
		return Float.intBitsToFloat(readInt(data, offset));
	}

	public static double readDouble(byte[] data, int offset)
	{
		return Double.longBitsToDouble(readLong(data, offset));
	}

	public static void writeShort(short value, byte[] data, int offset)
	{
		data[offset] = (byte) (value >> 8);
		data[offset + 1] = (byte) value;
	}

	public static void writeUShort(int value, byte[] data, int offset)
	{
		writeShort((short) value, data, offset);
	}

	public static void writeUInt16(int value, byte[] data, int offset)
	{
		writeShort((short) value, data, offset);
	}

	public static void writeInt(int value, byte[] data, int offset)
	{
		data[offset] = (byte) (value >> 24);
		data[offset + 1] = (byte) (value >> 16);
		data[offset + 2] = (byte) (value >> 8);
		data[offset + 3] = (byte) value;
	}

	public static void writeUInt(long value, byte[] data, int offset)
	{
		// Only the low 32 bits of value are kept, so 0x1FFFFFFFF writes FF FF FF FF.
		writeInt((int) value, data, offset);
	}

	public static void writeFloat(float value, byte[] data, int offset)
	{
		writeInt(Float.floatToRawIntBits(value), data, offset);
	}

	public static void writeDouble(double value, byte[] data, int offset)
	{
		long bits = Double.doubleToRawLongBits(value);
		writeInt((int) (bits >> 32), data, offset);
		writeInt((int) bits, data, offset + 4);
	}
}
