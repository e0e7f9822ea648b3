/*
 * A mutable integer rectangle over a java.awt Rectangle, with edge accessors derived from x, y,
 * width and height. Static helpers build rectangles from edges, intersect and unite them, and
 * convert to and from FloatRect and Rectangle. The two intersection tests differ: overlaps needs a
 * positive shared area, while intersect and intersectsWith accept rectangles that merely touch.
 * Copies go through copyTo, and getLocation and getSize return new objects, so editing them leaves
 * the rectangle unchanged.
 */
package com.aspose.ocr.internal;

import java.awt.Rectangle;

public class IntRect extends CloneableObject
{
	private Rectangle rectangle = new Rectangle();

	public static IntRect empty = new IntRect();

	public IntRect()
	{
	}

	/**
	 * Keeps the given Rectangle itself, so changes to either are shared; getRectangle and
	 * toRectangle hand the same object back out.
	 */
	public IntRect(Rectangle rectangle)
	{
		this.rectangle = rectangle;
	}

	public Rectangle getRectangle()
	{
		return this.rectangle;
	}

	public static IntRect fromLTRB(int left, int top, int right, int bottom)
	{
		// Width and height are differences of the edges, e.g. fromLTRB(2, 3, 10, 8) gives x 2, y
		// 3, width 8, height 5.
		return new IntRect(left, top, right - left, bottom - top);
	}

	public static IntRect intersect(IntRect r1, IntRect r2)
	{
		if (!r1.touchesRect(r2.copy()))
		{
			// Returns the shared empty instance rather than a new rectangle.
			return empty;
		}
		// Inclusive touching lets edge-adjacent rectangles through, so (0,0,10,10) and (10,0,5,5)
		// give (10,0,0,5), a zero-width result rather than empty.
		return fromLTRB(Math.max(r1.getLeft(), r2.getLeft()), Math.max(r1.getTop(), r2.getTop()),
				Math.min(r1.getRight(), r2.getRight()), Math.min(r1.getBottom(), r2.getBottom()));
	}

	public static IntRect fromRectF(FloatRect r)
	{
		// Each component is converted on its own, so the right edge comes from the converted x and
		// width, not from the float right edge.
		int x = (int)MathUtil.truncate(r.getX());
		int y = (int)MathUtil.truncate(r.getY());
		int width = (int)MathUtil.truncate(r.getWidth());
		int height = (int)MathUtil.truncate(r.getHeight());
		return new IntRect(x, y, width, height);
	}

	public static IntRect union(IntRect r1, IntRect r2)
	{
		// Empty inputs are not skipped: uniting (5,5,2,2) with empty (0,0,0,0) gives (0,0,7,7).
		return fromLTRB(Math.min(r1.getLeft(), r2.getLeft()), Math.min(r1.getTop(), r2.getTop()),
				Math.max(r1.getRight(), r2.getRight()), Math.max(r1.getBottom(), r2.getBottom()));
	}

	public static boolean equalLocationAndSize(IntRect r1, IntRect r2)
	{
		return IntPoint.equalPoints(r1.getLocation(), r2.getLocation()) && IntSize.equalSizes(r1.getSize(), r2.getSize());
	}

	public static boolean differsInLocationOrSize(IntRect r1, IntRect r2)
	{
		return !IntPoint.equalPoints(r1.getLocation(), r2.getLocation()) || !IntSize.equalSizes(r1.getSize(), r2.getSize());
	}

	public IntRect(IntPoint location, IntSize size)
	{
		rectangle = new Rectangle(location.getX(), location.getY(), size.getWidth(), size.getHeight());
	}

	public IntRect(int x, int y, int width, int height)
	{
		rectangle = new Rectangle(x, y, width, height);
	}

	public int getBottom()
	{
		return getTop() + getHeight();
	}

	public int getHeight()
	{
		return rectangle.height;
	}

	public void setHeight(int value)
	{
		rectangle.height = value;
	}

	public int getLeft()
	{
		return getX();
	}

	public IntPoint getLocation()
	{
		return new IntPoint(getX(), getY());
	}

	public int getRight()
	{
		return getX() + getWidth();
	}

	public IntSize getSize()
	{
		return new IntSize(getWidth(), getHeight());
	}

	public int getTop()
	{
		return getY();
	}

	public int getWidth()
	{
		return rectangle.width;
	}

	public void setWidth(int value)
	{
		rectangle.width = value;
	}

	public int getX()
	{
		return rectangle.x;
	}

	public void setX(int value)
	{
		rectangle.x = value;
	}

	public int getY()
	{
		return rectangle.y;
	}

	public void setY(int value)
	{
		rectangle.y = value;
	}

	// True when the intersection with r equals r itself
	public boolean intersectsWith(IntRect r)
	{
		// For this (0,0,10,10), r (2,2,3,3) intersects to itself and gives true, while r
		// (5,5,10,10) intersects to (5,5,5,5) and gives false.
		return IntRect.equalRects(r, intersect(this.copy(), r.copy()));
	}

	@Override
	public int hashCode()
	{
		// Addition binds tighter than XOR, so this is (height + width) ^ (x + y); for (1,2,3,4)
		// that is 7 ^ 3 = 4.
		return getHeight() + getWidth() ^ getX() + getY();
	}

	public boolean overlaps(IntRect r)
	{
		// Strict comparisons, so rectangles that only share an edge do not overlap.
		return getLeft() < r.getRight() && getRight() > r.getLeft() && getTop() < r.getBottom() && getBottom() > r.getTop();
	}

	private boolean touchesRect(IntRect r)
	{
		return getLeft() <= r.getRight() && getRight() >= r.getLeft() && getTop() <= r.getBottom() && getBottom() >= r.getTop();
	}

	@Override
	public String toString()
	{
		return StringFormatter.format("{{X={0},Y={1},Width={2},Height={3}}}", getX(), getY(), getWidth(), getHeight());
	}

	public void copyTo(IntRect r)
	{
		r.setX(this.getX());
		r.setY(this.getY());
		r.setWidth(this.getWidth());
		r.setHeight(this.getHeight());
	}

	public IntRect copy()
	{
		IntRect r = new IntRect();
		copyTo(r);
		return r;
	}

	@Override
	public Object clone()
	{
		return this.copy();
	}

	private boolean matches(IntRect r)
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
		if (!(obj instanceof IntRect))
		{
			return false;
		}
		return matches((IntRect) obj);
	}

	public static boolean equalRects(IntRect a, IntRect b)
	{
		return a.equals(b);
	}

	public static IntRect fromRectangle(Rectangle rectangle)
	{
		if (rectangle == null)
		{
			return new IntRect();
		}
		return new IntRect(rectangle);
	}

	public static Rectangle toRectangle(IntRect r)
	{
		if (r == null)
		{
			return null;
		}
		return r.rectangle;
	}

	@Override
	public Object Clone()
	{
		return this.copy();
	}

	@Override
	public void CloneTo(Object x0)
	{
		this.copyTo((IntRect)x0);
	}

	/**
	 * The same area with a width and height that are not negative: a negative size moves the
	 * corner to the other side.
	 */
	public IntRect normalized()
	{
		int w = getWidth();
		int h = getHeight();
		// For (10,10,-4,5) the x moves by -4 and the result is (6,10,4,5).
		return new IntRect(w < 0 ? getX() + w : getX(), h < 0 ? getY() + h : getY(), Math.abs(w), Math.abs(h));
	}
}
