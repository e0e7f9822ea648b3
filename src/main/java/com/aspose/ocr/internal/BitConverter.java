/*
 * Turns bytes into integers and floating-point numbers and back, in either byte order. Every
 * reader goes through read, which checks bounds and folds the bytes, most significant first, into
 * a long that the caller then narrows. Every writer goes through write, which slices a long into
 * bytes. Floats and doubles travel as their raw bit patterns.
 */
package com.aspose.ocr.internal;

/**
 * Converts between numbers and their bytes in either byte order. The get... readers take the
 * position as a bit offset (byte index times 8); the to... readers take a byte index.
 */
public final class BitConverter
{
	private BitConverter()
	{
	}

	private static long read(byte[] array, int byteIndex, int size, boolean littleEndian)
	{
		if (array == null)
			throw new ArgumentNullException("value");
		if (byteIndex < 0 || byteIndex + size > array.length)
			throw new ArgumentOutOfRangeException("startIndex", "Index was out of range.");
		long result = 0;
		for (int i = 0; i < size; i++)
		{
			// Picks the most significant byte first: little-endian, size 2 at index 4 reads
			// array[5], then array[4], giving array[5] << 8 | array[4]. The & 0xFF keeps a
			// negative byte from setting all the upper bits.
			int b = array[byteIndex + (littleEndian ? size - 1 - i : i)] & 0xFF;
			result = (result << 8) | b;
		}
		return result;
	}

	private static byte[] write(long value, int size, boolean littleEndian)
	{
		byte[] result = new byte[size];
		for (int i = 0; i < size; i++)
		{
			// Byte i holds bits 8i to 8i+7 of value; little-endian puts it at index i, big-endian
			// at size - 1 - i.
			byte b = (byte) (value >>> (8 * i));
			result[littleEndian ? i : size - 1 - i] = b;
		}
		return result;
	}

	public static short getInt16(byte[] array, int bitOffset, boolean littleEndian)
	{
		// bitOffset >> 3 drops the low three bits, so a bit offset of 20 reads from byte 2.
		return (short) read(array, bitOffset >> 3, 2, littleEndian);
	}

	public static int getInt32(byte[] array, int bitOffset, boolean littleEndian)
	{
		return (int) read(array, bitOffset >> 3, 4, littleEndian);
	}

	public static long getInt64(byte[] array, int bitOffset, boolean littleEndian)
	{
		return read(array, bitOffset >> 3, 8, littleEndian);
	}

	public static float getFloat(byte[] array, int bitOffset, boolean littleEndian)
	{
		return Float.intBitsToFloat(getInt32(array, bitOffset, littleEndian));
	}

	public static double getDouble(byte[] array, int bitOffset, boolean littleEndian)
	{
		return Double.longBitsToDouble(getInt64(array, bitOffset, littleEndian));
	}

	public static int toInt32(byte[] array, int byteIndex, boolean littleEndian)
	{
		return (int) read(array, byteIndex, 4, littleEndian);
	}

	/** Little-endian unsigned 16-bit value at byteIndex. */
	public static int toUInt16(byte[] array, int byteIndex)
	{
		// read never sign-extends, so the result stays unsigned, from 0 to 65535.
		return (int) read(array, byteIndex, 2, true);
	}

	public static byte[] getBytes(short value, boolean littleEndian)
	{
		return write(value, 2, littleEndian);
	}

	public static byte[] getBytes(int value, boolean littleEndian)
	{
		return write(value, 4, littleEndian);
	}

	/** Little-endian bytes of value. */
	public static byte[] getBytes(int value)
	{
		return write(value, 4, true);
	}

	public static byte[] getBytes(long value, boolean littleEndian)
	{
		return write(value, 8, littleEndian);
	}

	public static byte[] getBytes(float value, boolean littleEndian)
	{
		return write(Float.floatToRawIntBits(value), 4, littleEndian);
	}

	public static byte[] getBytes(double value, boolean littleEndian)
	{
		return write(Double.doubleToRawLongBits(value), 8, littleEndian);
	}
}
