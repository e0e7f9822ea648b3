/*
 * A mutable integer width and height over a java.awt Dimension, with exact value equality, XOR
 * hashing, and the copyTo-based copy and clone routine shared with the other geometry wrappers.
 */
package com.aspose.ocr.internal;

import java.awt.Dimension;

public class IntSize extends CloneableObject
{
	private Dimension size = new Dimension(0, 0);

	public static IntSize empty = new IntSize();

	public IntSize()
	{
	}

	public IntSize(int width, int height)
	{
		size = new Dimension(width, height);
	}

	public int getWidth()
	{
		return size.width;
	}

	public void setWidth(int value)
	{
		size.width = value;
	}

	public int getHeight()
	{
		return size.height;
	}

	public void setHeight(int value)
	{
		size.height = value;
	}

	@Override
	public int hashCode()
	{
		// With XOR, any square size hashes to 0, e.g. 4 by 4 and 0 by 0.
		return getWidth() ^ getHeight();
	}

	@Override
	public String toString()
	{
		return StringFormatter.format("{{Width={0}, Height={1}}}", getWidth(), getHeight());
	}

	public void copyTo(IntSize s)
	{
		s.setWidth(getWidth());
		s.setHeight(getHeight());
	}

	public IntSize copy()
	{
		IntSize s = new IntSize();
		copyTo(s);
		return s;
	}

	@Override
	public Object clone()
	{
		return this.copy();
	}

	private boolean matches(IntSize s)
	{
		return s.getWidth() == getWidth() && s.getHeight() == getHeight();
	}

	@Override
	public boolean equals(Object obj)
	{
		assert obj != null;
		if ((ObjectHelper.referenceEquals(null, obj)))
		{
			return false;
		}
		if ((ObjectHelper.referenceEquals(this, obj)))
		{
			return true;
		}
		if (!(obj instanceof IntSize))
		{
			return false;
		}
		return matches((IntSize) obj);
	}

	public static boolean equalSizes(IntSize a, IntSize b)
	{
		// Delegates to a.equals, so a null a throws a NullPointerException; IntRect uses this to
		// compare sizes.
		return a.equals(b);
	}

	@Override
	public Object Clone()
	{
		return this.copy();
	}

	@Override
	public void CloneTo(Object x0)
	{
		// The argument must be an IntSize, or the cast throws.
		this.copyTo((IntSize)x0);
	}
}
