package com.aspose.ocr.internal;

/**
 * A system colour: alpha, red, green and blue bytes. A value type; the no-argument form and
 * {@link #empty} are the empty colour (all zero).
 */
public class ColorSpace2
{
	/** The empty colour. */
	public static final ColorSpace2 empty = new ColorSpace2();

	private int argb;

	public ColorSpace2()
	{
	}

	private ColorSpace2(int argb)
	{
		this.argb = argb;
	}

	public static ColorSpace2 fromArgb(int argb)
	{
		return new ColorSpace2(argb);
	}

	public static java.awt.Color toAwtColor(ColorSpace2 color)
	{
		return new java.awt.Color(color.argb, true);
	}

	public int toArgb()
	{
		return argb;
	}

	public int getAlpha() { return (argb >>> 24) & 0xFF; }
	public int getRed() { return (argb >> 16) & 0xFF; }
	public int getGreen() { return (argb >> 8) & 0xFF; }
	public int getBlue() { return argb & 0xFF; }

	public byte getA() { return (byte) (argb >>> 24); }
	public byte getR() { return (byte) (argb >> 16); }
	public byte getG() { return (byte) (argb >> 8); }
	public byte getB() { return (byte) argb; }

	/** The colour in its own colour space, as a new value. */
	public ColorSpace2 toColorSpace()
	{
		return new ColorSpace2(argb);
	}

	public ColorSpace2 duplicate()
	{
		return new ColorSpace2(argb);
	}

	public void copyTo(ColorSpace2 target)
	{
		target.argb = argb;
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof ColorSpace2 && ((ColorSpace2) obj).argb == argb;
	}

	@Override
	public int hashCode()
	{
		return argb;
	}
}
