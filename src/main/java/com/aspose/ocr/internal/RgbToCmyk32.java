/*
 * Converts 4-byte pixels to 4-byte C, M, Y, K pixels, taking the source bytes as red, green, blue
 * and skipping the fourth.
 */
package com.aspose.ocr.internal;

public class RgbToCmyk32 extends PixelConverter {

	// Create converter with specified source and destination
	// pixel format
	public RgbToCmyk32(int dstX, int dstY, int width, PixelFormat srcFormat, PixelRect srcArea, PixelFormat dstFormat,
			int height) {
		super(dstX, dstY, width, srcFormat, srcArea.copy(), dstFormat, height);
	}

	@Override
	protected void convertLine(byte[] src, int srcOffset, int srcBitOffset, int dstX, int dstY, byte[] dst, int dstOffset,
			int dstStride) {
		for (int y = 0; y < dstY; y++) {
			int srcLineOffset = srcOffset + y * sourceLineSize;
			int destLineOffset = y * dstStride + dstOffset;

			for (int x = 0, srcArrPos = srcLineOffset; x < dstX; x++) {
				byte red = src[srcArrPos++];
				byte green = src[srcArrPos++];
				byte blue = src[srcArrPos++];
				srcArrPos++;

				double r = 1 - (double) (red & 0xFF) / 255f;
				double g = 1 - (double) (green & 0xFF) / 255f;
				double b = 1 - (double) (blue & 0xFF) / 255f;

				// k is the smallest inverted channel, at most 1, and reaches 1 only when all three
				// channels are 0.
				double k = MathUtil.min(MathUtil.min(MathUtil.min(1, r), g), b);
				double c, m, y1;

				// black pixel: C, M and Y are zero
				if (MathUtil.abs(k - 1.0d) < 0.001) {
					c = 0;
					m = 0;
					y1 = 0;
				}

				else {
					c = (r - k) / (1 - k);
					m = (g - k) / (1 - k);
					y1 = (b - k) / (1 - k);
				}

				// Worked: red 0, green 255, blue 255 gives r 1, g 0, b 0, k 0, stored as 255, 0,
				// 0, 0.
				dst[destLineOffset++] = (byte) MathUtil.max(0, MathUtil.min(255, 255 * c));
				dst[destLineOffset++] = (byte) MathUtil.max(0, MathUtil.min(255, 255 * m));
				dst[destLineOffset++] = (byte) MathUtil.max(0, MathUtil.min(255, 255 * y1));
				dst[destLineOffset++] = (byte) MathUtil.max(0, MathUtil.min(255, 255 * k));
			}

		}

	}
}
