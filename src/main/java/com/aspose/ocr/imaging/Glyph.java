/*
 * Pairs a binary glyph bitmap with the font size it was scaled to; createGlyph fills both.
 */
package com.aspose.ocr.imaging;

public class Glyph
{
	BinaryBitmap bitmap;

	public BinaryBitmap getBitmap()
	{
		return bitmap;
	}

	public void setBitmap(BinaryBitmap value)
	{
		bitmap = value;
	}

	float fontSize;

	public float getFontSize()
	{
		return fontSize;
	}
	public void setFontSize(float value)
	{
		fontSize = value;
	}
}
