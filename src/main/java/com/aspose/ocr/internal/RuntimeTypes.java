package com.aspose.ocr.internal;

/**
 * Default values of element types: what a new or cleared array slot holds.
 */
public final class RuntimeTypes
{
	private RuntimeTypes()
	{
	}

	/** Zero (or false) boxed for a primitive type, null for a reference type. */
	public static Object defaultValue(Class<?> type)
	{
		// void.class is primitive but matches no branch, so it also gives null.
		if (type == null || !type.isPrimitive())
		{
			return null;
		}
		if (type == boolean.class)
		{
			return Boolean.FALSE;
		}
		if (type == char.class)
		{
			return Character.valueOf((char) 0);
		}
		if (type == byte.class)
		{
			return Byte.valueOf((byte) 0);
		}
		if (type == short.class)
		{
			return Short.valueOf((short) 0);
		}
		if (type == int.class)
		{
			return Integer.valueOf(0);
		}
		if (type == long.class)
		{
			return Long.valueOf(0L);
		}
		if (type == float.class)
		{
			return Float.valueOf(0f);
		}
		if (type == double.class)
		{
			return Double.valueOf(0d);
		}
		return null;
	}
}
