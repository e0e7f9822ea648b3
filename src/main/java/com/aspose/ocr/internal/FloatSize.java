/*
 * A mutable float width and height stored in a Dimension2D, with conversions to and from that AWT
 * type and the same copyTo-based copy, clone, Clone and CloneTo routine as the other geometry
 * wrappers.
 */
package com.aspose.ocr.internal;

import java.awt.geom.Dimension2D;

public class FloatSize extends CloneableObject
{
	private Dimension2D size = new FloatDimension(0, 0);

	public static FloatSize empty = new FloatSize();

	public FloatSize()
	{
	}

	/**
	 * Wraps the given dimension without copying it; only fromDimension2D calls it.
	 */
	private FloatSize(Dimension2D size)
	{
		this.size = size;
	}

	public FloatSize(float width, float height)
	{
		// Writes into the FloatDimension created by the field initializer, which runs before this
		// body.
		size.setSize(width, height);
	}

	/**
	 * Dimension2D stores doubles, so the value is narrowed to float on read.
	 */
	public float getWidth()
	{
		return (float)size.getWidth();
	}

	public void setWidth(float value)
	{
		// setSize replaces both values, so the current height is read back and passed in to keep
		// it unchanged.
		size.setSize(value, size.getHeight());
	}

	public float getHeight()
	{
		return (float)size.getHeight();
	}

	public void setHeight(float value)
	{
		size.setSize(size.getWidth(), value);
	}

	@Override
	public int hashCode()
	{
		return (int)getWidth() ^ (int)getHeight();
	}

	@Override
	public String toString()
	{
		return StringFormatter.format("{{Width={0}, Height={1}}}", FloatUtils.toString(getWidth(), CultureProvider.getFloatCulture()), FloatUtils.toString(getHeight(), CultureProvider.getFloatCulture()));
	}

	public static FloatSize fromDimension2D(Dimension2D d)
	{
		if (d == null)
		{
			return new FloatSize(0, 0);
		}
		return new FloatSize(d);
	}

	public static Dimension2D toDimension2D(FloatSize s)
	{
		if (s == null)
		{
			return null;
		}
		// Returns the internal dimension itself, so changes to it alter this size.
		return s.size;
	}

	public void copyTo(FloatSize s)
	{
		s.setWidth(getWidth());
		s.setHeight(getHeight());
	}

	public FloatSize copy()
	{
		FloatSize s = new FloatSize();
		copyTo(s);
		return s;
	}

	@Override
	public Object clone()
	{
		return this.copy();
	}

	private boolean matches(FloatSize s)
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
		if (!(obj instanceof FloatSize))
		{
			return false;
		}
		return matches((FloatSize) obj);
	}

	@Override
	public Object Clone()
	{
		return this.copy();
	}

	@Override
	public void CloneTo(Object x0)
	{
		this.copyTo((FloatSize)x0);
	}
}
