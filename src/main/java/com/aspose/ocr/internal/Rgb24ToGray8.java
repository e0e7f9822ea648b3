/*
 * Reduces 3-byte pixels to one gray byte each, reading the source bytes as blue, green, red and
 * weighting them 0.0722, 0.7152, 0.2126.
 */
package com.aspose.ocr.internal;

public class Rgb24ToGray8 extends PixelConverter
{
	// Create converter with specified source and destination pixel format
	public Rgb24ToGray8(int dstX, int dstY, int width, PixelFormat srcFormat, PixelRect srcArea, PixelFormat dstFormat, int height)
	{
		super(dstX, dstY, width, srcFormat, srcArea.copy(), dstFormat, height);
	}

	@Override protected void convertLine(byte[] src,
			int srcOffset, int srcBitOffset, int dstX, int dstY, byte[] dst, int dstOffset,
			int dstStride)
	{
		for (int y = 0; y < dstY; y++)
		{
			// Each row starts sourceLineSize bytes after the previous one.
			int srcLineOffset = srcOffset + y * sourceLineSize;
			int dstPtr = y * dstStride + dstOffset;

			for (int x = 0, srcArrPos = srcLineOffset; x < dstX; x++)
			{
				byte blue = src[srcArrPos++];
				byte green = src[srcArrPos++];
				byte red = src[srcArrPos++];

				// The weighted sum is truncated, not rounded, by the cast: red 100 with green and
				// blue 0 gives 21.26, stored as 21.
				dst[dstPtr++] = ((byte) (0.2126 * (double) (red & 0xFF) + 0.7152 * (double) (green & 0xFF) + 0.0722 * (double) (blue & 0xFF)));
			}
		}
	}

}
