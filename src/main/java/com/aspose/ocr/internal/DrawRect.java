/*
 * Mutable integer rectangle with edge tests, union, and conversion to and from java.awt.Rectangle.
 * Right and bottom are worked out from the fields on each call, so changing the width moves the
 * right edge.
 */
package com.aspose.ocr.internal;

/**
 * Integer rectangle (x, y, width, height), a value type: copy() and copyTo() give independent
 * copies. Right and bottom are exclusive (x + width, y + height).
 */
public class DrawRect
{
	private int x;
	private int y;
	private int width;
	private int height;

	public DrawRect()
	{
	}

	public DrawRect(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public DrawRect(DrawPoint location, Size size)
	{
		this(location.getX(), location.getY(), size.getWidth(), size.getHeight());
	}

	/**
	 * No check is made that right is at least left; swapped edges give a negative width.
	 */
	public static DrawRect fromLTRB(int left, int top, int right, int bottom)
	{
		return new DrawRect(left, top, right - left, bottom - top);
	}

	public static DrawRect fromRectangle(java.awt.Rectangle rectangle)
	{
		return new DrawRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
	}

	public java.awt.Rectangle toRectangle()
	{
		return new java.awt.Rectangle(x, y, width, height);
	}

	public int getX() { return x; }
	public void setX(int value) { x = value; }
	public int getY() { return y; }
	public void setY(int value) { y = value; }
	public int getWidth() { return width; }
	public void setWidth(int value) { width = value; }
	public int getHeight() { return height; }
	public void setHeight(int value) { height = value; }
	public int getLeft() { return x; }
	public int getTop() { return y; }
	public int getRight() { return x + width; }
	public int getBottom() { return y + height; }

	/**
	 * Shared edges count: a rectangle contains itself, and (0,0,10,10) contains (5,5,5,5) because
	 * 5+5 <= 0+10.
	 */
	public boolean contains(DrawRect other)
	{
		return x <= other.x && other.x + other.width <= x + width
				&& y <= other.y && other.y + other.height <= y + height;
	}

	/**
	 * The comparisons are strict, so (0,0,10,10) and (10,0,5,5), which share only an edge, fail on
	 * 10 < 10 and do not intersect.
	 */
	public boolean intersects(DrawRect other)
	{
		return other.x < x + width && x < other.x + other.width
				&& other.y < y + height && y < other.y + other.height;
	}

	/** Smallest rectangle that holds both. */
	public static DrawRect union(DrawRect a, DrawRect b)
	{
		// (0,0,2,2) with (5,1,3,4) gives left 0, top 0, right max(2,8)=8 and bottom max(2,5)=5, so
		// the result is (0,0,8,5), which also covers the gap between them.
		return fromLTRB(Math.min(a.x, b.x), Math.min(a.y, b.y),
				Math.max(a.getRight(), b.getRight()), Math.max(a.getBottom(), b.getBottom()));
	}

	public DrawRect copy()
	{
		return new DrawRect(x, y, width, height);
	}

	public void copyTo(DrawRect target)
	{
		target.x = x;
		target.y = y;
		target.width = width;
		target.height = height;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof DrawRect))
			return false;
		DrawRect r = (DrawRect) obj;
		return r.x == x && r.y == y && r.width == width && r.height == height;
	}

	@Override
	public int hashCode()
	{
		// All four fields are mixed in, so rectangles that are equal under equals hash alike.
		return ((x * 31 + y) * 31 + width) * 31 + height;
	}

	@Override
	public String toString()
	{
		return "{X=" + x + ",Y=" + y + ",Width=" + width + ",Height=" + height + "}";
	}
}
