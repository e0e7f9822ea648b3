package com.aspose.ocr.internal;

/** 
 Represents an ordered pair of integer x- and y-coordinates that defines a point in a two-dimensional plane.
 
*/
public class Point extends ValueType
{
	/**
	 * A shared instance at the origin. Its setters are public, so callers copy it before use, as
	 * GifImage.getBounds does.
	 */
	private static final Point EMPTY = new Point();

	/** 
	 Initializes a new instance of the <see cref="Point"/> class at the origin.
	 
	*/
	public Point()
	{
	}

	/** 
	 Initializes a new instance of the <see cref="Point"/> class with the specified coordinates.
	 
	 @param x The horizontal position of the point.
	 @param y The vertical position of the point.
	*/
	public Point(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	/** 
	 Gets an empty <see cref="Point"/> structure.
	 
	*/
	public static Point empty()
	{
		return EMPTY;
	}

	/** 
	 Gets or sets the x-coordinate of this <see cref="Point"/>.
	 
	*/
	public int getX()
	{
		return this.x;
	}

	public void setX(int value)
	{
		this.x = value;
	}

	/** 
	 Gets or sets the y-coordinate of this <see cref="Point"/>.
	 
	*/
	public int getY()
	{
		return this.y;
	}

	public void setY(int value)
	{
		this.y = value;
	}

	/** 
	 Translates this Point by the specified Point.
	 
	 @param point The Point used offset this Point.
	*/
	public void offset(Point point)
	{
		this.offset(point.getX(), point.getY());
	}

	/** 
	 Translates this Point by the specified amount.
	 
	 @param dx The amount to offset the x-coordinate.
	 @param dy The amount to offset the y-coordinate.
	*/
	public void offset(int dx, int dy)
	{
		this.setX(this.getX() + dx);
		this.setY(this.getY() + dy);
	}

	/** 
	 Checks if other <see cref="Point"/> coordinates are identical to this <see cref="Point"/>.
	 
	 @param obj The <see cref="Object"/> to test.
	 @return The test result.
	*/
	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof Point))
		{
			return false;
		}

		// Any Point subclass is accepted and only the coordinates are compared.
		Point pt = ((Point) obj).copy();
		return pt.getX() == this.getX() && pt.getY() == this.getY();
	}

	/** 
	 Returns a hash code for this <see cref="Point"/> structure.
	 
	 @return An integer value that specifies a hash value for this Point.
	*/
	@Override
	public int hashCode()
	{
		// Symmetric in x and y: (1,2) and (2,1) share hash 3, and every point with x == y hashes
		// to 0.
		return x ^ y;
	}

	/** 
	 Converts this <see cref="Point"/> to a human-readable string.
	 
	 @return A string that represents this <see cref="Point"/>.
	*/
	@Override
	public String toString()
	{
		// Braces are doubled to print literal braces, e.g. "{X=3, Y=4}".
		return StringFormatter.formatWith(Culture.current(), "{{X={0}, Y={1}}}", new Object[]{ x, y });
	}

	private int x;

	private int y;

	public void copyTo(Point target)
	{
		target.x = this.x;
		target.y = this.y;
	}

	public Point copy()
	{
		Point memberwiseClone = new Point();
		this.copyTo(memberwiseClone);
		return memberwiseClone;
	}

	@Override
	public Object clone()
	{
		return this.copy();
	}

	@Override
	public Object Clone()
	{
		return this.copy();
	}
	
	@Override
	public void CloneTo(Object target)
	{
		copyTo((Point) target);
	}
}
