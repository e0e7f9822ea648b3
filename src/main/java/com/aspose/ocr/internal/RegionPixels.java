package com.aspose.ocr.internal;

/**
 Struct to transfer region and pixel data into processing callback.
 */
public class RegionPixels
{
	private final PixelRect region = new PixelRect();
	private final int[] pixels;

	/**
	 * The rectangle is copied, so later changes to the caller's rectangle do not affect this
	 * object. The pixel array is kept by reference.
	 */
	public RegionPixels(PixelRect rectangle, int[] pixels)
	{
		rectangle.copyTo(this.region);
		this.pixels = pixels;
	}

    /**
     Gets the region of passed pixels array.
     */
    public PixelRect getRegion()
	{
		return region;
	}

    /**
     Gets the pixels array, corresponding to region. It contains pixels continuously
     placed line by line starting with the upper and left one.
     */
    public int[] getPixels()
	{
		return pixels;
	}
}
