package com.aspose.ocr.internal;

/**
 * Packs 32-bit ARGB colors into the 16-bit pixel layouts and unpacks them again. Unpacking
 * widens each channel by repeating its top bits, so full intensity stays 255.
 */
public final class ColorMaps
{
	private ColorMaps()
	{
	}

	/** 1 bit alpha (set when alpha is at least 128), 5 bits each of red, green and blue. */
	public static int packArgb1555(int argb)
	{
		int a = (argb >>> 31) & 1;
		// Each channel keeps its top five bits and drops the low three. For example, 0xFF becomes
		// 31 and 0x07 becomes 0.
		return (a << 15) | (((argb >> 19) & 0x1F) << 10) | (((argb >> 11) & 0x1F) << 5) | ((argb >> 3) & 0x1F);
	}

	public static int packRgb555(int argb)
	{
		return (((argb >> 19) & 0x1F) << 10) | (((argb >> 11) & 0x1F) << 5) | ((argb >> 3) & 0x1F);
	}

	public static int packRgb565(int argb)
	{
		// Green keeps six bits, taken from bit 10 upward; red and blue keep five.
		return (((argb >> 19) & 0x1F) << 11) | (((argb >> 10) & 0x3F) << 5) | ((argb >> 3) & 0x1F);
	}

	public static int toArgb1555(int argb)
	{
		return packArgb1555(argb);
	}

	public static int toRgb555(int argb)
	{
		return packRgb555(argb);
	}

	public static int toRgb565(int argb)
	{
		return packRgb565(argb);
	}

	public static int unpackArgb1555(int value)
	{
		int a = (value & 0x8000) != 0 ? 0xFF : 0;
		return (a << 24) | (expand5((value >> 10) & 0x1F) << 16) | (expand5((value >> 5) & 0x1F) << 8) | expand5(value & 0x1F);
	}

	public static int unpackRgb555(int value)
	{
		return 0xFF000000 | (expand5((value >> 10) & 0x1F) << 16) | (expand5((value >> 5) & 0x1F) << 8) | expand5(value & 0x1F);
	}

	public static int unpackRgb565(int value)
	{
		int g = (value >> 5) & 0x3F;
		// Green widens from six bits by repeating its top two, so 63 becomes 255.
		return 0xFF000000 | (expand5((value >> 11) & 0x1F) << 16) | (((g << 2) | (g >> 4)) << 8) | expand5(value & 0x1F);
	}

	private static int expand5(int v)
	{
		// For example, 31 becomes 255 and 16 becomes 132.
		return (v << 3) | (v >> 2);
	}
}
