package com.aspose.ocr.internal;

/**
 * Converts 4-byte B,G,R,X pixels to 16-bit 5-5-5 values written low byte first.
 */
public class Bgra32ToRgb555 extends PixelConverter
{
	// Create converter with specified source and destination pixel format
	public Bgra32ToRgb555(int srcX, int srcY, int width, PixelFormat srcFormat, PixelRect srcArea, PixelFormat dstFormat, int height)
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
				srcArrPos++;

				// convert to [0;31] 5 bit range
				red = (byte) ((red & 0xFF) / 8.225806451612904 + 0.5);
				green = (byte) ((green & 0xFF) / 8.225806451612904 + 0.5);
				blue = (byte) ((blue & 0xFF) / 8.225806451612904 + 0.5);

				// Blue goes in the low 5 bits and red in bits 10-14.
				int resultingColor = (int) (blue & 0x1F | (green & 0x1F) << 5 | (red & 0x1F) << 10);

				// Convert byte to two bytes
				dst[dstPtr++] = (byte) (resultingColor & 0xFF);
				// The second byte carries bits 8-14; bit 15 stays zero.
				dst[dstPtr++] = (byte) ((resultingColor & 0xFF00) >> 8);
			}

		}

	}
}
