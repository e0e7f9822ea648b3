/*
 * Drops the fourth byte of each 4-byte pixel and writes the first three in reverse order as a
 * 3-byte pixel.
 */
package com.aspose.ocr.internal;

public class Rgba32ToBgr24 extends PixelConverter
{
	// Create converter with specified source and destination pixel format
	public Rgba32ToBgr24(int srcX, int srcY, int width, PixelFormat srcFormat, PixelRect srcArea, PixelFormat dstFormat, int height)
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

			for (int x = 0, srcArrPos = srcLineOffset; x < dstX; x++)
			{
				byte blue = src[srcArrPos++];
				byte green = src[srcArrPos++];
				byte red = src[srcArrPos++];
				// Skipping this byte keeps the read position on 4-byte pixel boundaries while only
				// three bytes are written.
				srcArrPos++;

				dst[dstPtr++] = red;
				dst[dstPtr++] = green;
				dst[dstPtr++] = blue;
			}

		}

	}
}
