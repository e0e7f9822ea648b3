/*
 * Strips the fourth byte from each 4-byte pixel, copying the first three in their original order
 * to a 3-byte pixel.
 */
package com.aspose.ocr.internal;

public class Rgba32ToRgb24 extends PixelConverter
{
	// Create converter with specified source and destination pixel format
	public Rgba32ToRgb24(int srcX, int srcY, int width, PixelFormat srcFormat, PixelRect srcArea, PixelFormat dstFormat, int height)
	{
		super(srcX, srcY, width, srcFormat, srcArea.copy(), dstFormat, height);
	}

	@Override protected void convertLine(byte[] src,
			int srcOffset, int srcBitOffset, int dstX, int dstY, byte[] dst, int dstOffset,
			int dstStride)
	{
		for (int y = 0; y < dstY; y++)
		{
			int srcLineOffset = srcOffset + y * sourceLineSize;
			int dstPtr = y * dstStride + dstOffset;

			for (int x = 0, srcPositionCounter = srcLineOffset; x < dstX; x++)
			{
				// extract color components (accordingly with the source pixel format)
				byte b = src[srcPositionCounter++];
				byte g = src[srcPositionCounter++];
				byte r = src[srcPositionCounter++];
				// This increment skips the fourth byte so the next pixel is read from a 4-byte
				// boundary; without it reads would drift by one byte per pixel.
				srcPositionCounter++;

				dst[dstPtr++] = b;
				dst[dstPtr++] = g;
				dst[dstPtr++] = r;
			}
		}

	}
}
