/*
 * Exposes a width, a height and a palette through getters alone.
 */
package com.aspose.ocr.internal;

public class DitherParams
{
	private int width;

	public int getWidth()
	{
		return this.width;
	}

	private int height;

	public int getHeight()
	{
		return this.height;
	}

	private ColorPalette palette;

	public ColorPalette getPalette()
	{
		return this.palette;
	}
}
