package com.aspose.ocr.internal;

import java.util.Objects;

/**
 * Equality helpers: value equality (null-safe equals), reference identity, and the runtime type.
 */
public final class PaletteComparer
{
	private PaletteComparer()
	{
	}

	public static boolean areEqual(Object a, Object b)
	{
		return Objects.equals(a, b);
	}

	/**
	 * This gives the same result as areSame.
	 */
	public static boolean referenceEquals(Object a, Object b)
	{
		return a == b;
	}

	public static boolean areSame(Object a, Object b)
	{
		return a == b;
	}

	/**
	 * A null value throws NullPointerException.
	 */
	public static Class<?> getType(Object value)
	{
		return value.getClass();
	}
}
