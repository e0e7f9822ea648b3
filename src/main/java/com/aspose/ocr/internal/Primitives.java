package com.aspose.ocr.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Rules of the primitive types: which boxed type stands for which primitive, and which values
 * widen into which element types.
 */
public final class Primitives
{
	/**
	 * Maps each wrapper class to its primitive. Void is not listed, so it maps to null.
	 */
	private static final Map<Class<?>, Class<?>> PRIMITIVE_OF = new HashMap<Class<?>, Class<?>>();

	/** Widening order of the numeric primitives. */
	private static final Class<?>[] NUMERIC = { byte.class, short.class, int.class, long.class, float.class, double.class };

	static
	{
		PRIMITIVE_OF.put(Boolean.class, boolean.class);
		PRIMITIVE_OF.put(Character.class, char.class);
		PRIMITIVE_OF.put(Byte.class, byte.class);
		PRIMITIVE_OF.put(Short.class, short.class);
		PRIMITIVE_OF.put(Integer.class, int.class);
		PRIMITIVE_OF.put(Long.class, long.class);
		PRIMITIVE_OF.put(Float.class, float.class);
		PRIMITIVE_OF.put(Double.class, double.class);
	}

	private Primitives()
	{
	}

	/** The primitive a type stands for: itself for a primitive, the unboxed one for a wrapper, else null. */
	public static Class<?> primitiveOf(Class<?> type)
	{
		if (type == null)
		{
			return null;
		}
		if (type.isPrimitive())
		{
			return type == void.class ? null : type;
		}
		return PRIMITIVE_OF.get(type);
	}

	/**
	 * Whether a value of class source can be stored in an array of element type target without
	 * losing information: the same type, a Java widening between primitives (boxed or not), or a
	 * reference assignable to the target.
	 */
	public static boolean canWiden(Class<?> source, Class<?> target)
	{
		if (source == target)
		{
			return true;
		}
		Class<?> s = primitiveOf(source);
		Class<?> t = primitiveOf(target);
		if (s != null && t != null)
		{
			if (s == t)
			{
				return true;
			}
			// Nothing widens to char, because char has no rank. char itself widens only to int,
			// long, float and double, not to short.
			if (s == char.class)
			{
				return t == int.class || t == long.class || t == float.class || t == double.class;
			}
			int si = rank(s);
			int ti = rank(t);
			// boolean has rank -1, so it matches only itself. For example, int to Long is true and
			// long to int is false.
			return si >= 0 && ti >= 0 && si < ti;
		}
		// A primitive source never widens to a reference target here, because isAssignableFrom is
		// false for a primitive source.
		return !target.isPrimitive() && target.isAssignableFrom(source);
	}

	/** Whether System.arraycopy may copy from an array of source elements to one of target elements. */
	public static boolean isCopyCompatible(Class<?> source, Class<?> target)
	{
		// Primitive arrays need the exact element type, so int elements cannot be copied into a
		// long array.
		if (source.isPrimitive() || target.isPrimitive())
		{
			return source == target;
		}
		return target.isAssignableFrom(source);
	}

	private static int rank(Class<?> type)
	{
		for (int i = 0; i < NUMERIC.length; i++)
		{
			if (NUMERIC[i] == type)
			{
				return i;
			}
		}
		return -1;
	}
}
