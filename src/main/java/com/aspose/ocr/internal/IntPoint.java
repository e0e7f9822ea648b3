/*
 * A mutable integer point backed by a java.awt Point, with value equality, copying through copyTo,
 * and static helpers that compare points or convert a FloatPoint by truncation or rounding.
 */
package com.aspose.ocr.internal;

import java.awt.Point;

public class IntPoint extends CloneableObject
{
	private Point point = new Point(0, 0);

	public static IntPoint empty = new IntPoint();

	public IntPoint()
	{
	}

	public IntPoint(int x, int y)
	{
		point = new Point(x, y);
	}

	public int getX()
	{
		return point.x;
	}

	public void setX(int value)
	{
		point.x = value;
	}

	public int getY()
	{
		return point.y;
	}

	public void setY(int value)
	{
		point.y = value;
	}

	@Override
	public int hashCode()
	{
		// XOR of the coordinates, so (3, 3) and (0, 0) both hash to 0.
		return (getX() ^ getY());
	}

	@Override
	public String toString()
	{
		return StringFormatter.format("{{X={0},Y={1}}}", IntFormatter.format(getX(), CultureProvider.getIntegerCulture()), IntFormatter.format(getY(), CultureProvider.getIntegerCulture()));
	}

	public void copyTo(IntPoint p)
	{
		p.setX(this.getX());
		p.setY(this.getY());
	}

	public IntPoint copy()
	{
		IntPoint p = new IntPoint();
		copyTo(p);
		return p;
	}

	@Override
	public Object clone()
	{
		return this.copy();
	}

	private boolean matches(IntPoint p)
	{
		return p.getX() == getX() && p.getY() == getY();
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
		if (!(obj instanceof IntPoint))
		{
			return false;
		}
		return matches((IntPoint) obj);
	}

	public static boolean equalPoints(IntPoint a, IntPoint b)
	{
		// Calls equals on a, so a must not be null, or a NullPointerException follows.
		return a.equals(b);
	}

	public static IntPoint truncate(FloatPoint p)
	{
		// Delegates to FloatPoint, so a coordinate of 2.9 becomes 2 here and 3 with round.
		return p.truncate();
	}

	public static IntPoint round(FloatPoint p)
	{
		return p.round();
	}

	@Override
	public Object Clone()
	{
		return this.copy();
	}

	@Override
	public void CloneTo(Object x0)
	{
		// The argument must be an IntPoint; any other type fails the cast.
		this.copyTo((IntPoint)x0);
	}
}
