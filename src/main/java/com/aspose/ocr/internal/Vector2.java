/*
 * Stores two float coordinates with read-only getters. The static converters move values between
 * this type and java.awt.geom points. Equality compares both coordinates exactly, with a hash
 * mixed from their bit patterns.
 */
package com.aspose.ocr.internal;

/**
 * Float 2-D vector (x, y), a value type: copy() and copyTo() give independent copies.
 */
public class Vector2
{
	private float x;
	private float y;

	public Vector2()
	{
	}

	public Vector2(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public float getX()
	{
		return x;
	}

	public float getY()
	{
		return y;
	}

	public static Vector2 fromPoint(java.awt.geom.Point2D point)
	{
		// Point2D coordinates are doubles, and each is cast to float, so any precision beyond
		// float is dropped.
		return new Vector2((float) point.getX(), (float) point.getY());
	}

	public static java.awt.geom.Point2D.Float toPoint(Vector2 vector)
	{
		return new java.awt.geom.Point2D.Float(vector.x, vector.y);
	}

	public Vector2 copy()
	{
		return new Vector2(x, y);
	}

	public void copyTo(Vector2 target)
	{
		target.x = x;
		target.y = y;
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof Vector2 && ((Vector2) obj).x == x && ((Vector2) obj).y == y;
	}

	@Override
	public int hashCode()
	{
		return Float.floatToIntBits(x) * 31 + Float.floatToIntBits(y);
	}
}
