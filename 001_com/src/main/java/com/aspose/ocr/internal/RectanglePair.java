package com.aspose.ocr.internal;

/**
 * Holds copies of two rectangles; changing the passed rectangles later does not affect the pair.
 */
class RectanglePair
{
	
	
	private Rectangle3 first = new Rectangle3();
	
	public Rectangle3 getFirst()
	{
		return first;
	}
	
	private Rectangle3 second = new Rectangle3();
	
	public Rectangle3 getSecond()
	{
		return second;
	}
	
	RectanglePair(Rectangle3 first, Rectangle3 second)
	{
		first.copyTo(this.first);
		second.copyTo(this.second);
	}
}
