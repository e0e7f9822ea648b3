package com.aspose.ocr.internal;

/**
 * Converts between the two color value classes, ArgbColor and ArgbColor2, through their packed
 * 0xAARRGGBB value.
 */
public final class EnumConverter
{
	private EnumConverter()
	{
	}

	public static ArgbColor2 toEnum(ArgbColor color)
	{
		return ArgbColor2.fromArgb(color.toArgb());
	}

	public static ArgbColor toArgbColor(ArgbColor2 color)
	{
		return new ArgbColor(color.toArgb());
	}
}
