package com.aspose.ocr.internal;

/**
 * Type tests, casts and numeric conversions of the runtime. The int argument of the conversions
 * is the type code of the source value: 3 Boolean, 4 Char, 5 SByte, 6 Byte, 7 Int16, 8 UInt16,
 * 9 Int32, 10 UInt32, 11 Int64, 12 UInt64, 13 Single, 14 Double. Unsigned sources are read
 * without sign extension; floating sources are rounded to the nearest integer, halves to even,
 * as the runtime's Convert does (the castTo... forms truncate, as a cast does).
 */
public final class TypeUtil
{
	/**
	 * The class holds only static helpers and is never instantiated.
	 */
	private TypeUtil()
	{
	}

	/** The source value as a long, unsigned codes read without sign extension. */
	private static long integral(Object value, int typeCode)
	{
		// Boolean and Character are tested before the Number cast because neither is a Number; the
		// type code is ignored for them, and true gives 1.
		if (value instanceof Boolean)
			return ((Boolean) value) ? 1 : 0;
		if (value instanceof Character)
			return (Character) value;
		Number n = (Number) value;
		// Any other value must be a Number, or the cast throws ClassCastException.
		switch (typeCode)
		{
			// Unsigned codes are masked so a negative Java value reads as its unsigned value, e.g.
			// byte -1 with code 6 gives 255.
			case 6:
				return n.longValue() & 0xFFL;
			case 8:
				return n.longValue() & 0xFFFFL;
			case 10:
				return n.longValue() & 0xFFFFFFFFL;
			// Math.rint rounds halves to even, so 2.5 gives 2 and 3.5 gives 4; the long cast turns
			// NaN into 0 and clamps values outside the long range.
			case 13:
			case 14:
				return (long) Math.rint(n.doubleValue());
			default:
				return n.longValue();
		}
	}

	private static long truncated(Object value, int typeCode)
	{
		// Floating sources truncate toward zero here, e.g. -2.7 gives -2 where integral would give
		// -3.
		if (typeCode == 13 || typeCode == 14)
			return (long) ((Number) value).doubleValue();
		return integral(value, typeCode);
	}

	public static int toInt(Object value, int typeCode)
	{
		// The int cast keeps the low 32 bits, so a UInt32 source of 4294967295 comes out as -1.
		return (int) integral(value, typeCode);
	}

	public static int toInt32(Object value, int typeCode)
	{
		return (int) integral(value, typeCode);
	}

	public static int castToInt(Object value, int typeCode)
	{
		return (int) truncated(value, typeCode);
	}

	public static int castToInt32(Object value, int typeCode)
	{
		return (int) truncated(value, typeCode);
	}

	/** Same as toInt: a byte (6) or ushort (8) source gives its unsigned value. */
	public static int convert(Object value, int typeCode)
	{
		return (int) integral(value, typeCode);
	}

	public static int toUnsigned(Object value, int typeCode)
	{
		return (int) integral(value, typeCode);
	}

	public static long toUnsignedLong(Object value, int typeCode)
	{
		// Only the low 32 bits survive, e.g. -1 gives 4294967295.
		return integral(value, typeCode) & 0xFFFFFFFFL;
	}

	public static int narrow(Object value, int typeCode)
	{
		return (int) integral(value, typeCode);
	}

	public static int extractBits(Object value, int typeCode)
	{
		return (int) integral(value, typeCode);
	}

	public static int lowBits(Object value, int typeCode)
	{
		return (int) integral(value, typeCode);
	}

	public static double scale(Object value, int typeCode)
	{
		return integral(value, typeCode);
	}

	public static byte quantize(double value, int typeCode)
	{
		// Rounds halves to even, then keeps the low 8 bits, e.g. 2.5 gives 2 and 200.0 gives -56.
		return (byte) Math.rint(value);
	}

	public static long toLong(Object value, int typeCode)
	{
		return integral(value, typeCode);
	}

	public static byte toByte(Object value, int typeCode)
	{
		return (byte) integral(value, typeCode);
	}

	public static int toUInt16(Object value, int typeCode)
	{
		// The mask keeps the result in 0 to 65535, e.g. -1 gives 65535.
		return (int) (integral(value, typeCode) & 0xFFFF);
	}

	public static char toChar(Object value, int typeCode)
	{
		return (char) integral(value, typeCode);
	}

	public static double toDouble(Object value, int typeCode)
	{
		// Floating sources pass through unrounded; only integral codes go through integral.
		if (typeCode == 13 || typeCode == 14)
			return ((Number) value).doubleValue();
		return integral(value, typeCode);
	}

	public static float toFloat(Object value, int typeCode)
	{
		return (float) toDouble(value, typeCode);
	}

	public static Object toObject(Object value)
	{
		return value;
	}

	public static Object asObject(Object value)
	{
		return value;
	}

	public static Object box(Object value)
	{
		return value;
	}

	public static Object toValue(Object value)
	{
		return value;
	}

	public static long toEnumValue(Object value)
	{
		// The value must be a Number; a null or a non-Number throws.
		return ((Number) value).longValue();
	}

	public static boolean isInstance(Object value, Class<?> type)
	{
		return type.isInstance(value);
	}

	public static boolean isInstanceOf(Object value, Class<?> type)
	{
		return type.isInstance(value);
	}

	public static boolean is(Object value, Class<?> type)
	{
		return type.isInstance(value);
	}

	/** The value as type, or null when it is not one. */
	public static <T> T as(Object value, Class<T> type)
	{
		// A null value gives null, because isInstance is false for null.
		return type.isInstance(value) ? type.cast(value) : null;
	}

	public static <T> T asType(Object value, Class<T> type)
	{
		return as(value, type);
	}

	/** The value as type; a null stays null, any other type throws ClassCastException. */
	public static <T> T cast(Object value, Class<T> type)
	{
		return type.cast(value);
	}

	public static <T> T copyOf(Object value, Class<T> type)
	{
		// Returns the same reference cast to type; nothing is duplicated.
		return type.cast(value);
	}

	public static <T> Class<T> typeOf(Class<T> type)
	{
		return type;
	}

	public static <T> Class<T> classOf(Class<T> type)
	{
		return type;
	}

	public static <T> Class<T> toType(Class<T> type)
	{
		return type;
	}

	public static <T> Class<T> toEnumType(Class<T> type)
	{
		return type;
	}
}
