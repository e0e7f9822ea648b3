/*
 * Holds a mutable integer point. add builds a new point, and the instance methods copy or compare
 * the coordinates. equals goes through areEqual, so equality and hashCode both depend only on x
 * and y.
 */
package com.aspose.ocr.internal;

/**
 * Integer point (x, y), a value type: copy() and copyTo() give independent copies.
 */
public class DrawPoint
{
	private int x;
	private int y;

	public DrawPoint()
	{
	}

	public DrawPoint(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public int getX()
	{
		return x;
	}

	public void setX(int value)
	{
		x = value;
	}

	public int getY()
	{
		return y;
	}

	public void setY(int value)
	{
		y = value;
	}

	/** Component-wise sum of two points. */
	public static DrawPoint add(DrawPoint a, DrawPoint b)
	{
		return new DrawPoint(a.x + b.x, a.y + b.y);
	}

	/**
	 * Two nulls are equal, and a single null is unequal to any point.
	 */
	public static boolean areEqual(DrawPoint a, DrawPoint b)
	{
		if (a == b)
			return true;
		if (a == null || b == null)
			return false;
		return a.x == b.x && a.y == b.y;
	}

	public DrawPoint copy()
	{
		return new DrawPoint(x, y);
	}

	public void copyTo(DrawPoint target)
	{
		target.x = x;
		target.y = y;
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof DrawPoint && areEqual(this, (DrawPoint) obj);
	}

	@Override
	public int hashCode()
	{
		// (1, 2) hashes to 1*31+2 = 33 and (2, 1) to 63, so the order of the coordinates matters.
		return x * 31 + y;
	}

	@Override
	public String toString()
	{
		return "{X=" + x + ",Y=" + y + "}";
	}
}
