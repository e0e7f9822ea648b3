package com.aspose.ocr.internal;

/**
 * Mutable integer pair whose equality is by x and y values.
 */
public class Component2 extends CloneableObject
{

	private int x;
	private int y;
	
	public Component2()
	{
	}

	/// @param x x coordinate
	/// @param y y coordinate
	public Component2(int x, int y)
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
	public void copyTo(Component2 target)
	{
		target.x = this.x;
		target.y = this.y;
	}
	
	public Component2 copy()
	{
		Component2 dest = new Component2();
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
		
	private boolean sameValues(Component2 other)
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

		// Subclasses of Component2 pass this check, so equality holds across them when x and y
		// match.
		if (!(o instanceof Component2))
		{
			return false;
		}

		return sameValues((Component2) o);
	}

	@Override
	public int hashCode()
	{
		return 31 * x + y;
	}

	@Override
	public Object Clone() { return copy(); }
	@Override
	public void CloneTo(Object other) { copyTo((Component2)other); }
}
