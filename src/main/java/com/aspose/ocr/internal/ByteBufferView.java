/*
 * Copies a range of elements of a primitive or boxed-number array into a little-endian ByteBuffer,
 * lets callers work on those bytes, and writes them back element by element. create turns a byte
 * range into whole elements after validating it. The constructor fills the buffer through put, and
 * flush decodes it through get and stores each element by reflection. getElementType and
 * getElementSize map a component type to its kind and byte width; the same kind selects the put
 * and get branches, so the two must agree.
 */
package com.aspose.ocr.internal;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A little-endian byte view over part of an array of numbers, so that bytes can be copied
 * between arrays of different element types. The view covers whole elements; flush writes its
 * bytes back into the array.
 */
public final class ByteBufferView
{
	/** Element kinds of the arrays a view can cover. */
	public enum ElementKind
	{
		BytePrimitive, ByteObject, ShortPrimitive, ShortObject, CharPrimitive, CharObject, IntPrimitive, IntObject,
		LongPrimitive, LongObject, FloatPrimitive, FloatObject, DoublePrimitive, DoubleObject
	}

	private final Object array;
	private final ElementKind elementType;
	private final int elementSize;
	private final int firstElement;
	private final int elementCount;
	private final ByteBuffer buffer;

	private ByteBufferView(Object array, ElementKind elementType, int elementSize, int firstElement, int elementCount)
	{
		this.array = array;
		this.elementType = elementType;
		this.elementSize = elementSize;
		this.firstElement = firstElement;
		this.elementCount = elementCount;
		// The buffer holds whole elements in array order, elementSize bytes each, least
		// significant byte first.
		this.buffer = ByteBuffer.allocate(elementCount * elementSize).order(ByteOrder.LITTLE_ENDIAN);
		for (int i = 0; i < elementCount; i++)
		{
			put(java.lang.reflect.Array.get(array, firstElement + i));
		}
		// Rewound so that callers start at the view's first byte.
		buffer.position(0);
	}

	/** The component type of an array. */
	public static Class<?> getArrayType(Object array)
	{
		if (array == null || !array.getClass().isArray())
		{
			throw new ArgumentException("Object must be an array of primitives.");
		}
		return array.getClass().getComponentType();
	}

	public static ElementKind getElementType(Class<?> type)
	{
		if (type == byte.class) return ElementKind.BytePrimitive;
		if (type == Byte.class) return ElementKind.ByteObject;
		if (type == short.class) return ElementKind.ShortPrimitive;
		if (type == Short.class) return ElementKind.ShortObject;
		if (type == char.class) return ElementKind.CharPrimitive;
		if (type == Character.class) return ElementKind.CharObject;
		if (type == int.class) return ElementKind.IntPrimitive;
		if (type == Integer.class) return ElementKind.IntObject;
		if (type == long.class) return ElementKind.LongPrimitive;
		if (type == Long.class) return ElementKind.LongObject;
		if (type == float.class) return ElementKind.FloatPrimitive;
		if (type == Float.class) return ElementKind.FloatObject;
		if (type == double.class) return ElementKind.DoublePrimitive;
		if (type == Double.class) return ElementKind.DoubleObject;
		// Any other component type, boolean included, is rejected.
		throw new ArgumentException("Object must be an array of primitives.");
	}

	public static int getElementSize(ElementKind type)
	{
		switch (type)
		{
			case BytePrimitive:
			case ByteObject:
				return 1;
			case ShortPrimitive:
			case ShortObject:
			case CharPrimitive:
			case CharObject:
				return 2;
			case IntPrimitive:
			case IntObject:
			case FloatPrimitive:
			case FloatObject:
				return 4;
			// The default covers the long and double kinds, 8 bytes each.
			default:
				return 8;
		}
	}

	/** Throws when count bytes from byte offset start run past the end of the array. */
	public static void validateRange(Object array, int start, int count, int itemSize)
	{
		// Computed as a long so that a large array length times itemSize cannot overflow an int.
		long byteLength = (long) java.lang.reflect.Array.getLength(array) * itemSize;
		if ((long) start + count > byteLength)
		{
			throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
		}
	}

	/** A view over the elements that hold bytes start to start + count - 1 of the array. */
	public static ByteBufferView create(Object array, int start, int count, ElementKind type, int size)
	{
		validateRange(array, start, count, size);
		// first rounds down and end rounds up, so a range that splits elements covers them whole.
		// For bytes 3 to 8 of an int array (start 3, count 6, size 4), first is 0 and end is
		// (3+6+3)/4 = 3: three elements covering bytes 0 to 11.
		int first = start / size;
		int end = (start + count + size - 1) / size;
		return new ByteBufferView(array, type, size, first, end - first);
	}

	public ByteBuffer getBuffer()
	{
		return buffer;
	}

	/** The byte offset in the array where the view starts. */
	public int getOffset()
	{
		// Byte 0 of the buffer is this byte of the array; with start 3 on an int array it is 0, so
		// the requested bytes begin at buffer index 3.
		return firstElement * elementSize;
	}

	/** Writes the view's bytes back into the array. */
	public void flush()
	{
		// The duplicate reads from byte 0 without moving the position left on buffer. The order is
		// set again because a duplicate of a ByteBuffer is big-endian.
		ByteBuffer b = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
		b.position(0);
		for (int i = 0; i < elementCount; i++)
		{
			// Array.set unboxes into a primitive array and stores the box in a wrapper array; get
			// returns the box that matches the kind, so no widening is needed.
			java.lang.reflect.Array.set(array, firstElement + i, get(b));
		}
	}

	private void put(Object value)
	{
		switch (elementType)
		{
			case BytePrimitive:
			case ByteObject:
				// A null element in a wrapper array throws NullPointerException here.
				buffer.put(((Byte) value).byteValue());
				break;
			case ShortPrimitive:
			case ShortObject:
				buffer.putShort(((Short) value).shortValue());
				break;
			case CharPrimitive:
			case CharObject:
				buffer.putChar(((Character) value).charValue());
				break;
			case IntPrimitive:
			case IntObject:
				buffer.putInt(((Integer) value).intValue());
				break;
			case LongPrimitive:
			case LongObject:
				buffer.putLong(((Long) value).longValue());
				break;
			case FloatPrimitive:
			case FloatObject:
				buffer.putFloat(((Float) value).floatValue());
				break;
			default:
				// The default covers the double kinds.
				buffer.putDouble(((Double) value).doubleValue());
		}
	}

	private Object get(ByteBuffer b)
	{
		switch (elementType)
		{
			case BytePrimitive:
			case ByteObject:
				// Each case consumes elementSize bytes of b, in the order put wrote them.
				return Byte.valueOf(b.get());
			case ShortPrimitive:
			case ShortObject:
				return Short.valueOf(b.getShort());
			case CharPrimitive:
			case CharObject:
				return Character.valueOf(b.getChar());
			case IntPrimitive:
			case IntObject:
				return Integer.valueOf(b.getInt());
			case LongPrimitive:
			case LongObject:
				return Long.valueOf(b.getLong());
			case FloatPrimitive:
			case FloatObject:
				return Float.valueOf(b.getFloat());
			default:
				return Double.valueOf(b.getDouble());
		}
	}
}
