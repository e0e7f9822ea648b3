package com.aspose.ocr.internal;

/**
 * Mutable pair of a width and a height (or of the x and y of an offset), compared by value.
 */
public class Size
{
	private int width;
	private int height;

	public Size()
	{
	}

	public Size(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public int getWidth()
	{
		return width;
	}

	public void setWidth(int value)
	{
		width = value;
	}

	public int getHeight()
	{
		return height;
	}

	public void setHeight(int value)
	{
		height = value;
	}

	/** The sum of both widths and of both heights. */
	public static Size add(Size a, Size b)
	{
		// Sums wrap without error on int overflow.
		return new Size(a.width + b.width, a.height + b.height);
	}

	public void copyTo(Size target)
	{
		target.width = width;
		target.height = height;
	}

	public Size copy()
	{
		return new Size(width, height);
	}

	/** A copy to use as a map key, so that later changes to this size do not move the entry. */
	public Size toKey()
	{
		return copy();
	}

	@Override
	public boolean equals(Object obj)
	{
		// instanceof also rejects null; a subclass with equal numbers compares equal.
		if (!(obj instanceof Size))
		{
			return false;
		}
		Size other = (Size) obj;
		return width == other.width && height == other.height;
	}

	@Override
	public int hashCode()
	{
		// Height is rotated by 16 bits before the XOR so swapped pairs usually hash apart; Size(1,
		// 2) gives 0x20001 and Size(2, 1) gives 0x10002.
		return width ^ (height << 16 | height >>> 16);
	}

	@Override
	public String toString()
	{
		return "{Width=" + width + ", Height=" + height + "}";
	}
}
