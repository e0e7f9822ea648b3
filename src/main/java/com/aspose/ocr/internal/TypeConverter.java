package com.aspose.ocr.internal;

/**
 * Numeric conversions by source type code, as TypeUtil does them (see there for the codes);
 * toUInt32 gives the unsigned 32-bit value as a long.
 */
public final class TypeConverter
{
	/**
	 * Holds static helpers only.
	 */
	private TypeConverter()
	{
	}

	public static int toInt32(Object value, int typeCode)
	{
		return TypeUtil.toInt32(value, typeCode);
	}

	/**
	 * Same result as toInt32.
	 */
	public static int toIntValue(Object value, int typeCode)
	{
		return TypeUtil.toInt32(value, typeCode);
	}

	public static long toUInt32(Object value, int typeCode)
	{
		// The mask keeps the low 32 bits, so -1 becomes 4294967295.
		return TypeUtil.toLong(value, typeCode) & 0xFFFFFFFFL;
	}

	public static int toUInt16(Object value, int typeCode)
	{
		return TypeUtil.toUInt16(value, typeCode);
	}

	public static byte toByte(Object value, int typeCode)
	{
		return TypeUtil.toByte(value, typeCode);
	}

	public static byte toByteValue(Object value, int typeCode)
	{
		// Same result as toByte.
		return TypeUtil.toByte(value, typeCode);
	}

	public static float toFloat(Object value, int typeCode)
	{
		return TypeUtil.toFloat(value, typeCode);
	}

	public static <T> T castTo(Object value, Class<T> type)
	{
		return TypeUtil.cast(value, type);
	}
}
