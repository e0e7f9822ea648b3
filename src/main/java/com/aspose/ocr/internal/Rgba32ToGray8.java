/*
 * Reduces 4-byte pixels to one gray byte, reading blue, green, red from the first three bytes and
 * ignoring the fourth.
 */
package com.aspose.ocr.internal;

public class Rgba32ToGray8 extends PixelConverter
{
	// Create converter with specified source and destination pixel format
	public Rgba32ToGray8(int dstX, int dstY, int width, PixelFormat srcFormat, PixelRect srcArea, PixelFormat dstFormat, int height)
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

			for (int x = 0, srcArrPosition = srcLineOffset; x < dstX; x++)
			{
				byte b = src[srcArrPosition++];
				byte g = src[srcArrPosition++];
				byte r = src[srcArrPosition++];
				// Skipping the fourth byte keeps reads aligned to 4-byte pixels; the gray value
				// below is truncated, so green 100 alone gives 71.52, stored as 71.
				srcArrPosition++;

				//"Y' = 0.2126*R' + 0.7152*G' + 0.0722*B'" - BT709;
				dst[dstPtr++] = ((byte) (0.2126 * (double) (r & 0xFF) + 0.7152 * (double) (g & 0xFF) + 0.0722 * (double) (b & 0xFF)));
			}

		}

	}
}
