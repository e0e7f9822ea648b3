package com.aspose.ocr.internal;

/** 
 Represents a description of pixel data.
 
*/
public class PixelFormat
{
	/** 
	 32-bit pixels: 4 bytes each: 8 bits for red, 8 for green, 8 for blue and 8 for alpha.
	 
	 @return The RGBA32 pixel format.
	*/
	public static PixelFormat rgba32()
	{
		// Arguments are channel bits, bits per pixel, color model and display name. Color model 2
		// is shared with rgb24Alt; rgb24, rgb32 and the indexed formats use 1.
		return new PixelFormat(new int[] {8, 8, 8, 8}, 32, 2, "RGBA32Bpp"); 
	}

	/** 
	 24-bit pixels: 3 bytes each, with color model 2.
	 
	 @return The RGB24 pixel format.
	*/
	public static PixelFormat rgb24Alt()
	{
		// Has the same channels and bit depth as rgb24 but a different color model and name, so
		// the two formats are not equal.
		return new PixelFormat(new int[] {8, 8, 8}, 24, 2, "RGB24Bpp"); 
	}

	/** 
	 16-bit pixels: 2 bytes each: 8 bits for grayscaled intensity, 8 for alpha.
	 
	 @return The Grayscale 16-bit pixel format.
	*/
	public static PixelFormat grayscaleAlpha16()
	{
		return new PixelFormat(new int[] {8, 8}, 16, 0, "GrayscaleAlpha16Bpp"); 
	}

	/** 
	 24-bit pixels: 3 bytes each: 8 bits for red, 8 for green and 8 for blue.
	 
	 @return The RGB24 pixel format.
	*/
	public static PixelFormat rgb24()
	{
		return new PixelFormat(new int[] {8, 8, 8}, 24, 1, "Rgb24Bpp"); 
	}

	/** 
	 32-bit pixels: 4 bytes each: 8 bits for red, 8 for green, 8 for blue and 8 for padding.
	 
	 @return The RGB32 pixel format.
	*/
	public static PixelFormat rgb32()
	{
		return new PixelFormat(new int[] {8, 8, 8, 8}, 32, 1, "Rgb32Bpp"); 
	}

	/** 
	 8-bit pixels: 1 byte per each.
	 
	 @return The 8-bit indexed pixel format.
	*/
	public static PixelFormat indexed8()
	{
		return new PixelFormat(new int[] {8}, 8, 1, "RgbIndexed8Bpp"); 
	}

	/** 
	 1-bit pixels: 1 byte for 8 pixels.
	 
	 @return The 1-bit indexed pixel format.
	*/
	public static PixelFormat indexed1()
	{
		// The only format with fewer than 8 bits per pixel; a byte holds 8 pixels.
		return new PixelFormat(new int[] {1}, 1, 1, "RgbIndexed1Bpp"); 
	}

	/** 
	 Grayscale pixels: 1 byte per intensity.
	 
	 @return The grayscale pixel format.
	*/
	public static PixelFormat grayscale()
	{
		 return new PixelFormat(new int[] {8}, 8, 0, "Grayscale"); 
	}

	/** 
	 The CMYK pixel format.
	 
	 @return The CMYK pixel format.
	*/
	public static PixelFormat cmyk()
	{
		return new PixelFormat(new int[] {8, 8, 8, 8}, 32, 4, "CMYK"); 
	}

	/** 
	 YCbCr pixel format.
	 
	 @return The YCbCr pixel format.
	*/
	public static PixelFormat yCbCr()
	{
		return new PixelFormat(new int[] {8, 8, 8}, 24, 3, "YCbCr"); 
	}

	/** 
	 YCCK pixel format.
	 
	 @return The YCCK pixel format.
	*/
	public static PixelFormat ycck()
	{
		return new PixelFormat(new int[] {8, 8, 8, 8}, 32, 5, "YCCK"); 
	}

	/** 
	 Gets the color model of the pixel format.
	 
	 @return The color model.
	*/
	public int getColorModel()
	{
		return this.colorModel;
	}

	/** 
	 Gets the bpp value for this PixelFormat.
	 
	 @return The bpp value for this PixelFormat.
	*/
	public int getBitsPerPixel()
	{
		return this.bitsPerPixel;
	}

	/** 
	 Gets the number of channels used in this pixel format.
	 
	 @return The number of channels used in this pixel format.
	*/
	public int getChannelCount()
	{
		return channelBits.length;
	}

	private final int[] channelBits;

	private final int bitsPerPixel;

	private String name;

	private final int colorModel;

	/** 
	 Initializes a new instance of the <see cref="PixelFormat"/> class.
	 
	 @param channelsBits Bits for each channel.
	 @param bitsPerPixel The bpp value for this PixelFormat.
	 @param colorModel The color model to assume.
	 @param name Name of the PixelFormat.
	*/
	private PixelFormat(int[] channelsBits, int bitsPerPixel, int colorModel, String name)
	{
		this.colorModel = colorModel;
		this.channelBits = channelsBits;
		this.bitsPerPixel = bitsPerPixel;

		// this.name is still null here and is passed to concat first; the result is built from the
		// given name followed by the channel list.
		this.name = StringFormat.concat(this.name, StringFormat.concat(new String[] {name, ", used channels: "}));

		for (int i = 0; i < this.channelBits.length; i++)
		{
			// Produces names such as "Rgb24Bpp, used channels: 8,8,8", with no spaces between the
			// values.
			this.name = StringFormat.concat(this.name, TypeUtils.toString(Integer.valueOf(this.channelBits[i])));
			if (i < this.channelBits.length - 1)
			{
				this.name = StringFormat.concat(this.name, TypeUtils.toString(Character.valueOf(',')));
			}
		}
	}

	/** 
	 Determines whether the specified object is equal to this <see cref="PixelFormat"/>.
	 
	 @param obj The obj to check for equality.
	 @return The equality result.
	*/
	@Override
	public boolean equals(Object obj)
	{
		boolean result = false;
		if (TypeUtils.isInstance(obj, PixelFormat.class))
		{
			// Equality and hashCode depend only on the generated name. Bits per pixel and color
			// model count only through the base name passed in.
			result = StringFormat.areEqual(((PixelFormat) obj).name, this.name);
		}
		return result;
	}

	/** 
	 The hash function.
	 
	 @return The hash value.
	*/
	@Override
	public int hashCode()
	{
		return this.name.hashCode();
	}

	/** 
	 Gets the textual representation of this <see cref="PixelFormat"/> object.
	 
	 @return The textual representation of this object.
	*/
	@Override
	public String toString()
	{
		return this.name;
	}
}
