/*
 * Describes a pixel layout by its per-channel bit depths, total bits per pixel, an integer color
 * mode and a text name, and is built only through the static factories. The name carries the
 * factory's label, then ", used channels: " and the depths separated by commas. equals, hashCode
 * and toString all rely on that text alone.
 */
package com.aspose.ocr.internal;

public class PixelFormat
{
	/**
	 * Color mode codes are 0 gray, 1 RGB, 2 RGBA and 4 CMYK; the YCbCr and YCCK factories pass 3
	 * and 5 directly.
	 */
	private static final int Mode_Grayscale = 0;
	private static final int Mode_RGB = 1;
	private static final int Mode_CMYK = 4;
	private static final int Mode_RGBA = 2;

	private String name;
	private final int colorMode;
	private final int bitsPerPixel;
	private final int[] channelDepths;

	private PixelFormat(int[] channelDepths, int bitsPerPixel, int colorMode, String name)
	{
		this.colorMode = colorMode;
		this.channelDepths = channelDepths;
		this.bitsPerPixel = bitsPerPixel;
		this.name = StringFormatter.concat(this.name, StringFormatter.concatAll(new String[]{name, ", used channels: "}));
		for (int i = 0; i < this.channelDepths.length; i++)
		{
			// Depths are appended one by one, with a comma after each except the last.
			this.name = StringFormatter.concat(this.name, ObjectUtils.toStringValue(Integer.valueOf(this.channelDepths[i])));
			if (i < this.channelDepths.length - 1)
			{
				this.name = StringFormatter.concat(this.name, ObjectUtils.toStringValue(Character.valueOf(',')));
			}
		}
	}

	public static PixelFormat createRgb32()
	{
		return new PixelFormat(new int[]{8, 8, 8, 8}, 32, Mode_RGB, "Rgb32Bpp");
	}

	public static PixelFormat createCmyk()
	{
		return new PixelFormat(new int[]{8, 8, 8, 8}, 32, Mode_CMYK, "CMYK");
	}

	public static PixelFormat createRgb24()
	{
		return new PixelFormat(new int[]{8, 8, 8}, 24, Mode_RGB, "Rgb24Bpp");
	}

	public static PixelFormat createRgbIndexed8()
	{
		// Indexed formats record a single channel whose depth is the index size in bits.
		return new PixelFormat(new int[]{8}, 8, Mode_RGB, "RgbIndexed8Bpp");
	}

	public static PixelFormat createRgbIndexed1()
	{
		return new PixelFormat(new int[]{1}, 1, Mode_RGB, "RgbIndexed1Bpp");
	}

	public int getColorMode()
	{
		return colorMode;
	}

	public int getBitsPerPixel()
	{
		return bitsPerPixel;
	}

	public int getChannelCount()
	{
		return channelDepths.length;
	}

	public static PixelFormat createYCbCr()
	{
		return new PixelFormat(new int[]{8, 8, 8}, 24, 3, "YCbCr");
	}

	public static PixelFormat createGrayscale()
	{
		return new PixelFormat(new int[]{8}, 8, Mode_Grayscale, "Grayscale");
	}

	public static PixelFormat createYcck()
	{
		return new PixelFormat(new int[]{8, 8, 8, 8}, 32, 5, "YCCK");
	}

	public static PixelFormat createRgba32()
	{
		return new PixelFormat(new int[]{8, 8, 8, 8}, 32, Mode_RGBA, "RGBA32Bpp");
	}

	public static PixelFormat createRgb24Alternate()
	{
		return new PixelFormat(new int[]{8, 8, 8}, 24, Mode_RGBA, "RGB24Bpp");
	}

	public static PixelFormat createGrayscaleAlpha16()
	{
		return new PixelFormat(new int[]{8, 8}, 16, Mode_Grayscale, "GrayscaleAlpha16Bpp");
	}

	@Override
	public boolean equals(Object obj)
	{
		// Only the names are compared, not color mode, bit count or depths, so two formats with
		// the same name are equal.
		boolean result = false;
		if(ObjectUtils.isInstanceOf(obj, PixelFormat.class))
    {
			result = StringFormatter.stringEquals(((PixelFormat) obj).name, name);
		}
		return result;
	}

	@Override
	public int hashCode()
  {
		// The hash uses the name too, matching equals.
		return name.hashCode();
	}

	@Override
	public String toString()
  {
		return name;
	}
}
