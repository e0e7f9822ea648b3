/*
 * Reduces 4-byte pixels to one gray byte from the first three bytes, read as blue, green, red,
 * ignoring the fourth.
 */
package com.aspose.ocr.internal;

public class Rgba32ToGray8Plain extends PixelConverter
{
	private int bytesPerPixel = 4;

	/** Create converter with specified source and destination pixel format */
	public Rgba32ToGray8Plain(int dstX, int dstY, int width, PixelFormat srcFormat, PixelRect srcArea, PixelFormat dstFormat, int height)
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

			for (int x = 0, srcArray = srcLineOffset; x < dstX; x++)
			{
				byte b = src[srcArray++];
				byte g = src[srcArray++];

				byte r = src[srcArray++];
				// The fourth byte is skipped so that the next pixel starts four bytes on; the
				// weighted sum below is truncated, blue 200 alone giving 14.44, stored as 14.
				srcArray++;

				//"Y' = 0.2126*R' + 0.7152*G' + 0.0722*B'" - BT709;
				dst[dstPtr++] = ((byte)((double)(0.2126 * (r & 0xFF) + (0.7152 * (g & 0xFF)) + (0.0722 * (b & 0xFF)))));
			}
		}

	}
}
