package com.aspose.ocr.internal;

/**
 * Base of the value-like classes that copy themselves: Clone returns a new copy and CloneTo
 * writes this object's values into another instance of the same class.
 */
public abstract class CloneableObject implements Cloneable
{
	public abstract Object Clone();

	public abstract void CloneTo(Object target);

	/**
	 * Delegates to Clone, so Object.clone is never called and no CloneNotSupportedException can
	 * occur.
	 */
	@Override
	public Object clone()
	{
		return Clone();
	}
}
