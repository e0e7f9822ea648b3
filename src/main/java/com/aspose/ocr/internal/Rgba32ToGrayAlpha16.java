/*
 * Turns each 4-byte pixel into two bytes: a gray value from the first three bytes, read as blue,
 * green, red, followed by the fourth byte unchanged.
 */
package com.aspose.ocr.internal;

public class Rgba32ToGrayAlpha16 extends PixelConverter 
{
	public Rgba32ToGrayAlpha16(int dstX, int dstY, int width, PixelFormat srcFormat, PixelRect srcArea, PixelFormat dstFormat, int height)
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

			for (int x = 0, srcPtr = srcLineOffset; x < dstX; x++)
			{
				byte b = src[srcPtr++];
				byte g = src[srcPtr++];
				byte r = src[srcPtr++];
				byte a = src[srcPtr++];

				// Y' = 0.2126*R' + 0.7152*G' + 0.0722*B' - BT709;
				dst[dstPtr++] = (byte) (0.2126 * (r & 0xFF) + 0.7152 * (g & 0xFF)
				+ 0.0722 * (b & 0xFF));
				// The fourth source byte is copied through, so output rows hold two bytes per
				// pixel.
				dst[dstPtr++] = (byte) a;
			}
		}

	}
}
