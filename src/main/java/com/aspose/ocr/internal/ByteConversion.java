package com.aspose.ocr.internal;

/**
 * Static helpers that read numbers from a byte array or turn numbers into byte arrays. Every
 * method delegates to ByteConverter with true as its final argument.
 */
public class ByteConversion {

	public static int readUnsignedShort(byte[] bytes, int index) {
		// The index is scaled by 8 through index << 3, so index 2 reads from byte 16. The mask
		// yields a value from 0 to 65535.
		return ByteConverter.toShort(bytes, index << 3, true) & 65535;
	}

	public static long readUnsignedInt(byte[] bytes, int index) {
		// Masking widens the result to an unsigned value, so bytes that read as -1 return
		// 4294967295.
		return (long) ByteConverter.toInt(bytes, index << 3, true) & 4294967295L;
	}

	public static long readLong(byte[] bytes, int index) {
		return ByteConverter.toLong(bytes, index << 3, true);
	}

	public static int readInt(byte[] bytes, int index) {
		return ByteConverter.toShort(bytes, index << 3, true);
	}

	public static int readIntValue(byte[] bytes, int index) {
		return ByteConverter.toInt(bytes, index << 3, true);
	}

	public static long readLongValue(byte[] bytes, int index) {
		return ByteConverter.toLong(bytes, index << 3, true);
	}

	public static float readFloat(byte[] bytes, int index) {
		return ByteConverter.toFloat(bytes, index << 3, true);
	}

	public static double readDouble(byte[] bytes, int index) {
		return ByteConverter.toDouble(bytes, index << 3, true);
	}

	public static byte[] writeDouble(double value) {
		return ByteConverter.doubleToBytes(value, true);
	}

	public static byte[] writeFloat(float value) {
		return ByteConverter.floatToBytes(value, true);
	}

	public static byte[] writeShort(int value) {
		// Only the low 16 bits survive, so 70000 is written as 4464.
		return ByteConverter.shortToBytes((short) (value & '\uffff'), true);
	}

	public static byte[] writeInt(int value) {
		return ByteConverter.intToBytes(value, true);
	}

	public static byte[] writeUnsignedInt(long value) {
		// Keeps the low 32 bits, so 4294967295L produces the same bytes as writeInt(-1).
		return ByteConverter.intToBytes((int) (value & 4294967295L), true);
	}

	public static byte[] writeLong(long value) {
		return ByteConverter.longToBytes(value, true);
	}
}
