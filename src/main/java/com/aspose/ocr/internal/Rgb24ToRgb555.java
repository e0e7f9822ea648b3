package com.aspose.ocr.internal;

/**
 * Converts 3-byte R,G,B pixels to 16-bit 5-5-5 values written low byte first.
 */
public class Rgb24ToRgb555 extends PixelConverter
{
	// Create converter with specified source and destination pixel format
	public Rgb24ToRgb555(int dstX, int dstY, int width, PixelFormat srcFormat, PixelRect srcArea, PixelFormat dstFormat, int height)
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
				// Each source pixel is 3 bytes wide.
				int srcPtr = srcLineOffset + x * 3;
				//extract color components (accordingly with the source pixel format)
				byte r = src[srcPtr++];
				byte g = src[srcPtr++];
				byte b = src[srcPtr];

				// convert to [0;31] 5 bit range
				r = (byte)((r & 0xFF) / 8.225806451612904 + 0.5);
				// 255 / 31 = 8.2258, so 255 maps to 31 and 128 rounds to 16.
				g = (byte)((g & 0xFF) / 8.225806451612904 + 0.5);
				b = (byte)((b & 0xFF) / 8.225806451612904 + 0.5);

				// Red goes in bits 0-4, green in bits 5-9 and blue in bits 10-14; bit 15 is always
				// zero.
				int resultingColor = (int)(r & 0x1f | (g & 0x1f) << 5 | (b & 0x1f) << 10);

				//Convert byte to two bytes
				dst[dstPtr++] = (byte)(resultingColor & 0xFF);
				dst[dstPtr++] = (byte)((resultingColor & 0xFF00) >> 8);
			}
		}

	}

}
