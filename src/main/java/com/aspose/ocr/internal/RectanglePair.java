/*
 * Ordered pair of rectangles; the constructor copies both arguments into its own fields, so later
 * changes to them don't carry over.
 */
package com.aspose.ocr.internal;

class RectanglePair
{
	
	
	private DrawRect first = new DrawRect();
	
	public DrawRect getFirst()
	{
		return first;
	}
	
	private DrawRect second = new DrawRect();
	
	public DrawRect getSecond()
	{
		return second;
	}
	
	RectanglePair(DrawRect first, DrawRect second)
	{
		first.copyTo(this.first);
		second.copyTo(this.second);
	}
}
