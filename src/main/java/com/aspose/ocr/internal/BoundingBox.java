package com.aspose.ocr.internal;

import java.awt.Rectangle;

/// <summary>
/// Integer rectangle given by its top-left corner, width and height
/// </summary>
public class BoundingBox extends CloneableObject
{
	/**
	 * The box is copied before conversion, so the converter never receives this mutable instance.
	 */
	public IntRect toIntRect()
	{
		return RectangleConverter.toIntRect(copy());
	}

	public java.awt.Rectangle toRectangle()
	{
		return IntRect.toRectangle(toIntRect());
	}

	public static BoundingBox fromIntRect(IntRect rectangle) {
		// The rectangle is copied first; a null argument throws.
		return RectangleConverter.toBoundingBox(rectangle.copy());
	}

	public static BoundingBox fromRectangle(Rectangle rectangle) {
		return fromIntRect(IntRect.fromRectangle(rectangle));
	}
	
	/**
	 * Width and height are stored as given; nothing prevents negative values.
	 */
	private int x;
	private int y;
	private int width;
	private int height;
	
	/// <summary>
	/// Creates new instance of BoundingBox
	/// </summary>
	public BoundingBox()
	{
		super();
	}

	/// <summary>
	/// Creates new instance of BoundingBox
	/// </summary>
	/// <param name="x">The Bounding Box X</param>
	/// <param name="y">The Bounding Box Y</param>
	/// <param name="width">The Bounding Box Width</param>
	/// <param name="height">The Bounding Box Height</param>
	public BoundingBox(int x, int y, int width, int height)
	{
		{
			this.x = x;
		}
		{
			this.y = y;
		}
		{
			this.width = width;
		}
		{
			this.height = height;
		}
	}
	
	/// <summary>
	/// Top Left Bounding Box X
	/// </summary>
	public int getX()
	{
		return this.x;
	}
	
	/// <summary>
	/// Top Left Bounding Box Y
	/// </summary>
	public int getY()
	{
		return this.y;
	}

	/**
	 * No setter exists for x, so only the constructor or copyTo can change it.
	 */
	public void setY(int value)
	{
		this.y = value;
	}

	/// <summary>
	/// Bounding Box Width
	/// </summary>
	public int getWidth()
	{
		return this.width;
	}

	public void setWidth(int value)
	{
		this.width = value;
	}

	/// <summary>
	/// Bounding Box Height
	/// </summary>
	public int getHeight()
	{
		return this.height;
	}

	public void setHeight(int value)
	{
		this.height = value;
	}

	/**
	 * Bottom is y plus height, exclusive: y 10 and height 5 give 15, one past the last covered
	 * row. Large values overflow int silently.
	 */
	public int getBottom()
	{
		return getY() + getHeight();
	}
	
	public int getTop()
	{
		return this.y;
	}
	
	public int getLeft()
	{
		return this.x;
	}

	/**
	 * Right edge is x plus width, also exclusive: x 2 and width 3 give 5.
	 */
	public int getRight()
	{
		return getX() + getWidth();
	}
	

	
	/**
	 * Copies all four fields into target, overwriting it; a null target throws.
	 */
	public void copyTo(BoundingBox target)
	{
		target.x = this.x;
		target.y = this.y;
		target.width = this.width;
		target.height = this.height;
	}
	
	public BoundingBox copy()
	{
		BoundingBox dest = new BoundingBox();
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
		
	private boolean sameValues(BoundingBox other)
	{
		return other.x == x && other.y == y && other.width == width && other.height == height;
	}

	@Override
	public boolean equals(Object o)
	{
		// The assert only fires with assertions enabled; otherwise a null argument reaches the
		// check below and returns false.
		assert o != null;
		if (ObjectHelper.referenceEquals(null, o))
		{
			return false;
		}
		
		if (ObjectHelper.referenceEquals(this, o))
		{
			return true;
		}

		if (!(o instanceof BoundingBox))
		{
			return false;
		}

		return sameValues((BoundingBox) o);
	}

	@Override
	public int hashCode()
	{
		int result = x;
		result = 31 * result + y;
		result = 31 * result + width;
		result = 31 * result + height;
		return result;
	}

	@Override
	public Object Clone() { return copy(); }
	@Override
	public void CloneTo(Object other) { copyTo((BoundingBox)other); }
}
