/*
 * A mutable point with float coordinates, kept in a java.awt Point2D.Float that the getters and
 * setters read and write directly. copy, clone, Clone and CloneTo all go through copyTo, which
 * writes the coordinates into an existing target, while equals compares exact float values.
 * Converters link it to Point2D.Float and IntPoint in both directions.
 */
package com.aspose.ocr.internal;

import java.awt.geom.Point2D;

public class FloatPoint extends CloneableObject
{
	private Point2D.Float point = new Point2D.Float(0, 0);

	public static FloatPoint empty = new FloatPoint();

	public FloatPoint()
	{
	}

	/**
	 * Keeps the given object rather than copying it, so later changes through either reference are
	 * seen by both.
	 */
	public FloatPoint(Point2D.Float point)
	{
		this.point = point;
	}

	public FloatPoint(float x, float y)
	{
		point = new Point2D.Float(x, y);
	}

	public float getX()
	{
		return point.x;
	}

	public void setX(float value)
	{
		point.x = value;
	}

	public float getY()
	{
		return point.y;
	}

	public void setY(float value)
	{
		point.y = value;
	}

	@Override
	public int hashCode()
	{
		// Truncates each coordinate before the XOR, e.g. (2.7, 3.1) gives 2 ^ 3 = 1.
		return ((int)getX() ^ (int)getY());
	}

	@Override
	public String toString()
	{
		return StringFormatter.format("{{X={0}, Y={1}}}", FloatUtils.toString(getX(), CultureProvider.getFloatCulture()), FloatUtils.toString(getY(), CultureProvider.getFloatCulture()));
	}

	public void copyTo(FloatPoint p)
	{
		p.setX(this.getX());
		p.setY(this.getY());
	}

	public FloatPoint copy()
	{
		FloatPoint p = new FloatPoint();
		copyTo(p);
		return p;
	}

	@Override
	public Object clone()
	{
		return this.copy();
	}

	private boolean matches(FloatPoint p)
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
		if (!(obj instanceof FloatPoint))
		{
			return false;
		}
		return matches((FloatPoint) obj);
	}

	public static FloatPoint fromPoint2D(Point2D.Float p)
	{
		if (p == null)
		{
			return new FloatPoint(0, 0);
		}
		return new FloatPoint(p);
	}

	public static Point2D.Float toPoint2D(FloatPoint p)
	{
		if (p == null)
		{
			return null;
		}
		// Returns the internal object itself, so writing to it moves this point.
		return p.point;
	}

	public IntPoint truncate()
	{
		// The cast drops the fraction toward zero, so (-1.7, 2.5) becomes (-1, 2), whereas round
		// gives (-2, 3).
		return new IntPoint((int)getX(), (int)getY());
	}

	public IntPoint round()
	{
		return new IntPoint(Math.round(getX()), Math.round(getY()));
	}

	public static FloatPoint fromPoint(IntPoint p)
	{
		return new FloatPoint(p.getX(), p.getY());
	}

	@Override
	public Object Clone()
	{
		return this.copy();
	}

	@Override
	public void CloneTo(Object x0)
	{
		this.copyTo((FloatPoint)x0);
	}
}
