package com.aspose.ocr.internal;

/**
 * Swaps the first and third byte of every 3-byte pixel.
 */
public class Rgb24ToBgr24 extends PixelConverter
{

	// Create converter with specified source and destination pixel format
	public Rgb24ToBgr24(int dstX, int dstY, int width, PixelFormat srcFormat, PixelRect srcArea, PixelFormat dstFormat, int height)
	{
		super(dstX, dstY, width, srcFormat, srcArea.copy(), dstFormat, height);
	}

	@Override protected void convertLine(byte[] src,
			int srcOffset, int srcBitOffset, int dstX, int dstY, byte[] dst, int dstOffset,
			int dstStride)
	{
		for (int y = 0; y < dstY; y++)
		{
			// Source rows are sourceLineSize bytes apart, and destination rows are dstStride bytes apart.
			int srcLineOffset = srcOffset + y * sourceLineSize;
			int dstPtr = y * dstStride + dstOffset;

			for (int x = 0, srcArrPos = srcLineOffset; x < dstX; x++)
			{
				byte r = src[srcArrPos++];
				byte g = src[srcArrPos++];
				byte b = src[srcArrPos++];

				// Bytes are written in reverse order, so a given pixel's output is the input with
				// its outer bytes swapped.
				dst[dstPtr++] = b;
				dst[dstPtr++] = g;
				dst[dstPtr++] = r;
			}

		}

	}
}
