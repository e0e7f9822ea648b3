/*
 * Widens 3-byte pixels to 4-byte pixels, copying the three bytes in their original order and
 * adding 255 as the fourth.
 */
package com.aspose.ocr.internal;

public class Rgb24ToRgba32 extends PixelConverter
{
	// Create converter with specified source and destination pixel format
	public Rgb24ToRgba32(int dstX, int dstY, int width, PixelFormat srcFormat, PixelRect srcArea, PixelFormat dstFormat, int height)
	{
		super(dstX, dstY, width, srcFormat, srcArea.copy(), dstFormat, height);
	}

	@Override protected void convertLine(byte[] src,
			int srcOffset, int srcBitOffset, int dstX, int dstY, byte[] dst, int dstOffset,
			int dstStride)
	{
		for (int y = 0; y < dstY; y++)
		{
			int srcLineOffset = srcOffset + y * sourceLineSize;
			int dstPtr = y * dstStride + dstOffset;

			for (int x = 0; x < dstX; x++)
			{
				// The source position is recomputed from x on every pixel, three bytes per pixel
				// from the start of the row.
				int arrPos = srcLineOffset + x * 3;
				byte blue = src[arrPos++];
				byte green = src[arrPos++];
				byte red = src[arrPos];
				dst[dstPtr++] = blue;
				dst[dstPtr++] = green;
				dst[dstPtr++] = red;
				dst[dstPtr++] = (byte) 255;
			}

		}

	}
}
