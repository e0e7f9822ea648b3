package com.aspose.ocr.internal;

/**
 * Converts between the two color value classes, ArgbColor and NamedArgbColor, through their packed
 * 0xAARRGGBB value.
 */
public final class EnumConverter
{
	private EnumConverter()
	{
	}

	public static NamedArgbColor toEnum(ArgbColor color)
	{
		// Conversion in either direction carries only the packed ARGB int.
		return NamedArgbColor.fromArgb(color.toArgb());
	}

	public static ArgbColor toArgbColor(NamedArgbColor color)
	{
		return new ArgbColor(color.toArgb());
	}
}
