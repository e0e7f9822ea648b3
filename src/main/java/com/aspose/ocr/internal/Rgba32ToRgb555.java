package com.aspose.ocr.internal;

/**
 * Converts 4-byte B,G,R,X pixels to 16-bit 5-5-5 values written low byte first.
 */
public class Rgba32ToRgb555 extends PixelConverter
{
	// Create converter with specified source and destination pixel format
	public Rgba32ToRgb555(int srcX, int srcY, int width, PixelFormat srcFormat, PixelRect srcArea, PixelFormat dstFormat, int height)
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

			for (int x = 0, srcPointerPos = srcLineOffset; x < dstX; x++)
			{
				//extract color components (accordingly with the source pixel format)
				byte b = src[srcPointerPos++];
				byte g = src[srcPointerPos++];
				byte r = src[srcPointerPos++];
				srcPointerPos++;

				// convert to [0;31] 5 bit range
				r = (byte)((r & 0xFF) / 8.225806451612904 + 0.5);
				// Dividing by 255/31 and adding 0.5 rounds to 0..31; for example, 200 becomes 24.
				g = (byte)((g & 0xFF) / 8.225806451612904 + 0.5);
				b = (byte)((b & 0xFF) / 8.225806451612904 + 0.5);

				// Unlike Rgb24ToRgb555, blue goes in the low bits and red in bits 10-14.
				int resultingColor = (int)(b & 0x1f | (g & 0x1f) << 5 | (r & 0x1f) << 10);

				//Convert byte to two bytes
				dst[dstPtr++] = (byte)(resultingColor & 0xFF);
				// The high byte holds bits 8-14, and its top bit is always zero.
				dst[dstPtr++] = (byte)((resultingColor & 0xFF00) >> 8);
			}
		}

	}
}
