/*
 * Holds a foreground color that starts at zero and a background color that starts as white in
 * ARGB.
 */
package com.aspose.ocr.internal;

import java.awt.Color;

public class ColorPair
{
	private int foregroundColor;
	private int backgroundColor = ColorConverter.toArgb(Color.WHITE);

	public int getForegroundColor()
	{
		return foregroundColor;
	}

	public int getBackgroundColor()
	{
		return backgroundColor;
	}
}
