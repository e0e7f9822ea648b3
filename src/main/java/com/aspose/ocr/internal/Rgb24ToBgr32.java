/*
 * Expands 3-byte pixels to 4-byte ones, writing the three source bytes in reverse order and 255 as
 * the fourth byte.
 */
package com.aspose.ocr.internal;

public class Rgb24ToBgr32 extends PixelConverter
{

	// Create converter with specified source and destination pixel format
	public Rgb24ToBgr32(int dstX, int dstY, int width, PixelFormat srcFormat, PixelRect srcArea, PixelFormat dstFormat, int height)
	{
		super(dstX, dstY, width, srcFormat, srcArea.copy(), dstFormat, height);
	}

	@Override protected void convertLine(byte[] src,
			int srcOffset, int srcBitOffset, int dstX, int dstY, byte[] dst, int dstOffset,
			int dstStride)
	{
		for (int y = 0; y < dstY; y++)
		{
			// Rows step by sourceLineSize in the source and dstStride in the destination, skipping
			// any padding.
			int srcLineOffset = srcOffset + y * sourceLineSize;
			int dstPtr = y * dstStride + dstOffset;

			for (int x = 0, srcArrPos = srcLineOffset; x < dstX; x++)
			{
				byte r = src[srcArrPos++];
				byte g = src[srcArrPos++];
				byte b = src[srcArrPos++];

				dst[dstPtr++] = b;
				dst[dstPtr++] = g;
				dst[dstPtr++] = r;
				// A constant 255 fills the fourth byte of each output pixel.
				dst[dstPtr++] = ((byte)255);
			}

		}

	}
}
