package com.aspose.ocr.internal;

/**
 * Mutable integer pair whose equality is by x and y values.
 */
public class GridPoint extends CloneableObject
{

	private int x;
	private int y;
	
	public GridPoint()
	{
	}

	/// @param x x coordinate
	/// @param y y coordinate
	public GridPoint(int x, int y)
	{
		{
			this.x = x;
		}
		{
			this.y = y;
		}
	}

	public int getX()
	{
		return this.x;
	}
	
	public void setX(int value)
	{
		this.x = value;
	}

	public int getY()
	{
		return this.y;
	}
	
	public void setY(int value)
	{
		this.y = value;
	}

	
	/**
	 * Writes this object's fields into target; a null target throws.
	 */
	public void copyTo(GridPoint target)
	{
		target.x = this.x;
		target.y = this.y;
	}
	
	/**
	 * Returns a new point with the same x and y. clone and Clone both go through here.
	 */
	public GridPoint copy()
	{
		GridPoint dest = new GridPoint();
		copyTo(dest);
		return dest;
	}
	

	/// <summary>
	/// Create the copy of the object
	/// </summary>
	/// <returns>Returns the copy of the object.</returns>
	
	@Override
	public Object clone()
	{
		return copy();
	}
		
	private boolean sameValues(GridPoint other)
	{
		return other.x == x && other.y == y;
	}

	@Override
	public boolean equals(Object o)
	{
		// The assert fails on a null argument only when assertions are enabled; otherwise the null
		// check below returns false.
		assert o != null;
		if (ObjectHelper.referenceEquals(null, o))
		{
			return false;
		}
		
		if (ObjectHelper.referenceEquals(this, o))
		{
			return true;
		}

		// Subclasses of GridPoint pass this check, so equality holds across them when x and y
		// match.
		if (!(o instanceof GridPoint))
		{
			return false;
		}

		return sameValues((GridPoint) o);
	}

	@Override
	public int hashCode()
	{
		// Agrees with equals because both use only x and y. Distinct points may share a hash: (1,
		// 2) and (0, 33) both give 33.
		return 31 * x + y;
	}

	@Override
	public Object Clone() { return copy(); }
	@Override
	public void CloneTo(Object other) { copyTo((GridPoint)other); }
}
