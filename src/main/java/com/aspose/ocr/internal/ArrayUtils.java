package com.aspose.ocr.internal;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An array of any element type seen as one object (the runtime's Array): its length, its
 * elements by index, and copies between arrays; plus static helpers that build, copy, search and
 * resize arrays.
 */
public final class ArrayUtils
{
	private final Object array;

	private ArrayUtils(Object array)
	{
		// Null is accepted and stored, and only a non-array object is refused. Methods that read
		// the length of a null array then fail with NullPointerException.
		if (array != null && !array.getClass().isArray())
			throw new ArgumentException("Object is not an array.");
		this.array = array;
	}

	/** The wrapped Java array. */
	public Object getValue()
	{
		return array;
	}

	public int getLength()
	{
		return Array.getLength(array);
	}

	public int length()
	{
		return Array.getLength(array);
	}

	public Object get(int index)
	{
		return Array.get(array, index);
	}

	/** Copies all elements into destination, starting at index there. */
	public void copyTo(ArrayUtils destination, int index)
	{
		// destination needs room for every element from index on. Otherwise System.arraycopy
		// throws, and it also throws when the element types are incompatible.
		System.arraycopy(array, 0, destination.array, index, getLength());
	}

	public static ArrayUtils wrap(Object array)
	{
		// Wrapping a wrapper returns it unchanged, so wrappers never nest.
		return array instanceof ArrayUtils ? (ArrayUtils) array : new ArrayUtils(array);
	}

	public static ArrayUtils wrapChars(char[] array)
	{
		return new ArrayUtils(array);
	}

	public static ArrayUtils fromDoubles(double[] array)
	{
		return new ArrayUtils(array);
	}

	public static ArrayUtils fromObject(Object array)
	{
		return wrap(array);
	}

	public static ArrayUtils view(Object array)
	{
		return wrap(array);
	}

	public static ArrayUtils boxing(Object array)
	{
		return wrap(array);
	}

	/** The Java array behind a wrapper, or the argument itself when it is an array already. */
	public static Object unwrap(Object array)
	{
		return array instanceof ArrayUtils ? ((ArrayUtils) array).array : array;
	}

	public static Object unboxing(Object array)
	{
		return unwrap(array);
	}

	public static Object checkedArray(Object array)
	{
		return unwrap(array);
	}

	public static Object newArray(Class<?> elementType, int length)
	{
		return Array.newInstance(elementType, length);
	}

	public static Object createInstance(Class<?> elementType, int length)
	{
		return Array.newInstance(elementType, length);
	}

	/** Copies length elements from the start of source to the start of destination. */
	public static void copy(Object source, Object destination, int length)
	{
		copy(source, 0, destination, 0, length);
	}

	public static void copy(Object source, int sourceIndex, Object destination, int destinationIndex, int length)
	{
		if (source == null)
			throw new ArgumentNullException("sourceArray");
		if (destination == null)
			throw new ArgumentNullException("destinationArray");
		// The null checks report the names sourceArray and destinationArray. Range and type errors
		// come from System.arraycopy itself.
		System.arraycopy(unwrap(source), sourceIndex, unwrap(destination), destinationIndex, length);
	}

	public static int indexOf(Object[] array, Object value)
	{
		// Matches with equals, and null matches only null. The result is -1 when nothing matches.
		for (int i = 0; i < array.length; i++)
			if (value == null ? array[i] == null : value.equals(array[i]))
				return i;
		return -1;
	}

	public static <T> List<T> asList(T[] array)
	{
		// The list is backed by the array, so set writes through while add and remove throw.
		return Arrays.asList(array);
	}

	/** The elements as a list; primitive elements are boxed. */
	@SuppressWarnings("unchecked")
	public static <T> List<T> toList(ArrayUtils array)
	{
		List<T> list = new ArrayList<T>(array.getLength());
		for (int i = 0; i < array.getLength(); i++)
			list.add((T) array.get(i));
		return list;
	}

	/**
	 * Replaces holder[0] with a copy of it of the new length: elements are kept up to the shorter
	 * length, new slots are zero or null.
	 */
	public static void resize(Object[] holder, int newLength)
	{
		Object old = holder[0];
		// holder is an array of arrays, such as int[][] for one int[] slot, so the new array's
		// element type is the component of holder's component type (int in that case).
		Object result = Array.newInstance(holder.getClass().getComponentType().getComponentType(), newLength);
		if (old != null)
			System.arraycopy(old, 0, result, 0, Math.min(Array.getLength(old), newLength));
		holder[0] = result;
	}

	/**
	 * Lengths of an array along its first rank dimensions (nested arrays: the outer length, then
	 * the length of the first inner array, and so on).
	 */
	public static List<Integer> dimensions(Object array, int rank, boolean outerFirst)
	{
		List<Integer> result = new ArrayList<Integer>(rank);
		Object current = unwrap(array);
		for (int i = 0; i < rank && current != null && current.getClass().isArray(); i++)
		{
			int length = Array.getLength(current);
			result.add(length);
			// An empty level stops the walk, so fewer than rank lengths can come back.
			current = length > 0 ? Array.get(current, 0) : null;
		}
		// For new int[2][3] with rank 2 the result is [2, 3], or [3, 2] when outerFirst is false.
		if (!outerFirst)
			java.util.Collections.reverse(result);
		return result;
	}
}
