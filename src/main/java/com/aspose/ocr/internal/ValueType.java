package com.aspose.ocr.internal;

/**
 * Base of the value types (structs): they are copied, not shared, so each one says how to clone
 * itself (Clone) and how to copy its fields into another instance (CloneTo).
 */
public abstract class ValueType<T> implements Cloneable
{
	/** A new instance with the same field values. */
	public abstract T Clone();

	/** Copies the field values of this instance into that. */
	public abstract void CloneTo(T that);
}
