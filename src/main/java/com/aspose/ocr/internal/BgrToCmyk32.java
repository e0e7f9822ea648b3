/*
 * Converts 4-byte pixels to 4-byte C, M, Y, K pixels, taking the source bytes as blue, green, red
 * and skipping the fourth.
 */
package com.aspose.ocr.internal;

public class BgrToCmyk32 extends PixelConverter {

	// Create converter with specified source and destination
	// pixel format
	public BgrToCmyk32(int dstX, int dstY, int width, PixelFormat srcFormat, PixelRect srcArea, PixelFormat dstFormat,
			int height) {
		super(dstX, dstY, width, srcFormat, srcArea.copy(), dstFormat, height);
	}

	@Override
	protected void convertLine(byte[] src, int srcOffset, int srcBitOffset, int dstX, int dstY, byte[] dst, int dstOffset,
			int dstStride) {
		for (int y = 0; y < dstY; y++) {
			int srcLineOffset = srcOffset + y * sourceLineSize;
			int dstPtr = y * dstStride + dstOffset;

			for (int x = 0, srcArrPos = srcLineOffset; x < dstX; x++) {
				byte blue = src[srcArrPos++];
				byte green = src[srcArrPos++];
				byte red = src[srcArrPos++];
				srcArrPos++;

				double c = 1 - (double) (red & 0xFF) / 255f;
				double m = 1 - (double) (green & 0xFF) / 255f;
				double y1 = 1 - (double) (blue & 0xFF) / 255f;

				double k = MathUtil.min(MathUtil.min(MathUtil.min(1, c), m), y1);

				// black pixel: C, M and Y are zero
				if (MathUtil.abs(k - 1.0) < 0.001) {
					c = (byte) 0;
					m = (byte) 0;
					y1 = (byte) 0;
				}

				else {
					c = (c - k) / (1 - k);
					m = (m - k) / (1 - k);
					y1 = (y1 - k) / (1 - k);
				}

				// Worked: red 255, green 0, blue 0 gives c 0, m 1, y1 1, k 0, stored as 0, 255,
				// 255, 0; values are clamped to 0..255 before the cast.
				dst[dstPtr++] = (byte) MathUtil.max(0, MathUtil.min(255, 255 *  c));
				dst[dstPtr++] = (byte) MathUtil.max(0, MathUtil.min(255, 255 *  m));
				dst[dstPtr++] = (byte) MathUtil.max(0, MathUtil.min(255, 255 *  y1));
				dst[dstPtr++] = (byte) MathUtil.max(0, MathUtil.min(255, 255 *  k));
			}

		}

	}

}
