package com.aspose.ocr.internal;

import java.lang.reflect.Array;

/**
 * Reads, writes and measures Java arrays of one element type. Arrays of references go through
 * a plain cast, arrays of primitives through reflection, which boxes and unboxes the values.
 */
public abstract class ArrayAccessor
{
	private static final ArrayAccessor OBJECTS = new ArrayAccessor()
	{
		@Override
		public Object get(Object array, int index)
		{
			// A primitive array passed here fails the cast with ClassCastException.
			return ((Object[]) array)[index];
		}

		@Override
		public void set(Object array, int index, Object value)
		{
			((Object[]) array)[index] = value;
		}

		@Override
		public int length(Object array)
		{
			return ((Object[]) array).length;
		}
	};

	private static final ArrayAccessor PRIMITIVES = new ArrayAccessor()
	{
		@Override
		public Object get(Object array, int index)
		{
			return Array.get(array, index);
		}

		@Override
		public void set(Object array, int index, Object value)
		{
			try
			{
				Array.set(array, index, value);
			}
			catch (IllegalArgumentException ex)
			{
				// Array.set reports a type mismatch as IllegalArgumentException. Rethrowing it as
				// ArrayStoreException makes both accessors fail the way a plain array store does.
				throw new ArrayStoreException(ex.getMessage());
			}
		}

		@Override
		public int length(Object array)
		{
			return Array.getLength(array);
		}
	};

	/** The accessor for arrays whose elements are references (including nested arrays). */
	public static ArrayAccessor forObjects()
	{
		return OBJECTS;
	}

	/** The accessor for arrays of the given element type. */
	public static ArrayAccessor forType(Class<?> elementType)
	{
		// A null element type falls back to the object accessor.
		return elementType != null && elementType.isPrimitive() ? PRIMITIVES : OBJECTS;
	}

	public abstract Object get(Object array, int index);

	public abstract void set(Object array, int index, Object value);

	public abstract int length(Object array);
}
