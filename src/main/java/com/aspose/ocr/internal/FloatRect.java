/*
 * A mutable float rectangle held in a java.awt Rectangle2D.Float, with left, top, right and bottom
 * derived from x, y, width and height. It converts from IntRect, from a location and size, and
 * from any RectangularShape. Its containment and intersection tests treat shared edges as inside.
 * copy, clone, Clone and CloneTo all go through copyTo, which writes the four values into an
 * existing target.
 */
package com.aspose.ocr.internal;

import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

public class FloatRect extends CloneableObject
{
	private Rectangle2D.Float rectangle = new Rectangle2D.Float();

	public static FloatRect empty = new FloatRect();

	public FloatRect()
	{
	}

	/**
	 * Package-private access to the live internal rectangle; Region builds its Area from it.
	 */
	Rectangle2D.Float getRectangle()
	{
		return rectangle;
	}

	public static FloatRect fromRectangle(IntRect r)
	{
		return new FloatRect(r.getX(), r.getY(), r.getWidth(), r.getHeight());
	}

	public FloatRect(FloatPoint location, FloatSize size)
	{
		rectangle = new Rectangle2D.Float(location.getX(), location.getY(), size.getWidth(),
				size.getHeight());
	}

	public FloatRect(float x, float y, float width, float height)
	{
		rectangle = new Rectangle2D.Float(x, y, width, height);
	}

	public FloatRect(RectangularShape shape)
	{
		// RectangularShape reports doubles, so each value is narrowed to float and may lose
		// precision.
		this.rectangle = new Rectangle2D.Float((float)shape.getX(), (float)shape.getY(), (float)shape.getWidth(),
				(float)shape.getHeight());
	}

	public float getBottom()
	{
		return getTop() + getHeight();
	}

	public float getHeight()
	{
		return rectangle.height;
	}

	public void setHeight(float value)
	{
		rectangle.height = value;
	}

	public boolean isEmpty()
	{
		// Zero and negative sizes both count, so a 0-by-5 rectangle is empty just like one with
		// width -3.
		return getWidth() <= 0 || getHeight() <= 0;
	}

	public float getLeft()
	{
		return getX();
	}

	public float getRight()
	{
		return getX() + getWidth();
	}

	public float getTop()
	{
		return getY();
	}

	public float getWidth()
	{
		return rectangle.width;
	}

	public void setWidth(float value)
	{
		rectangle.width = value;
	}

	public float getX()
	{
		return rectangle.x;
	}

	public void setX(float value)
	{
		rectangle.x = value;
	}

	public float getY()
	{
		return rectangle.y;
	}

	public void setY(float value)
	{
		rectangle.y = value;
	}

	public boolean contains(FloatRect r)
	{
		// Edges may coincide: (0,0,10,10) contains itself and also (5,5,5,5).
		return getX() <= r.getX() && r.getRight() <= getRight() && getY() <= r.getY()
				&& r.getBottom() <= getBottom();
	}

	@Override
	public int hashCode()
	{
		// Sums the four values and truncates, e.g. (1.5, 2.5, 3, 4) hashes to 11.
		return (int)(getX() + getY() + getWidth() + getHeight());
	}

	public boolean intersectsWith(FloatRect r)
	{
		// The comparisons are inclusive, so (0,0,10,10) and (10,0,5,5), which only share the edge
		// x = 10, are reported as intersecting.
		return (!(getLeft() > r.getRight()) && !(getRight() < r.getLeft()) && !(getTop() > r.getBottom())
				&& !(getBottom() < r.getTop()));
	}

	private static String formatFloat(float f)
	{
		return FloatUtils.toGeneralString(f);
	}

	@Override
	public String toString()
	{
		return "{X=" + formatFloat(getX()) + ",Y=" + formatFloat(getY()) + ",Width=" + formatFloat(getWidth())
				+ ",Height=" + formatFloat(getHeight()) + "}";
	}

	public void copyTo(FloatRect r)
	{
		r.setX(this.getX());
		r.setY(this.getY());
		r.setWidth(this.getWidth());
		r.setHeight(this.getHeight());
	}

	public FloatRect copy()
	{
		FloatRect r = new FloatRect();
		copyTo(r);
		return r;
	}

	@Override
	public Object clone()
	{
		return this.copy();
	}

	private boolean matches(FloatRect r)
	{
		return r.getX() == getX() && r.getY() == getY() && r.getWidth() == getWidth() && r.getHeight() == getHeight();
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
		if (!(obj instanceof FloatRect))
		{
			return false;
		}
		return matches((FloatRect) obj);
	}

	@Override
	public Object Clone()
	{
		return this.copy();
	}

	@Override
	public void CloneTo(Object x0)
	{
		this.copyTo((FloatRect)x0);
	}
}
