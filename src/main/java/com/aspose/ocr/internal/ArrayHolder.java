package com.aspose.ocr.internal;

/**
 * A single mutable slot, so that a method can hand a new value back through a parameter.
 */
public class ArrayHolder<T>
{
	/**
	 * Public and mutable so a callee can replace it. The caller reads it back after the call.
	 */
	public T value;

	public ArrayHolder(T value)
	{
		this.value = value;
	}
}
