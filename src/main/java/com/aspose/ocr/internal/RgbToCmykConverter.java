/*
 * Produces four output bytes per pixel from one source byte: the same byte is read into r, g and
 * b, normalized to 0–1, converted with k = 1 − max and c, m, y relative to 1 − k, then scaled and
 * clamped back to 0–255.
 */
package com.aspose.ocr.internal;

public class RgbToCmykConverter extends PixelConverter {

	public RgbToCmykConverter(int lineCount, int rowIndex, int rowBytes,
			PixelFormat format, PixelRect region, PixelFormat pixelFormat,
			int bufferSize) {
		super(lineCount, rowIndex, rowBytes, format, region.copy(), pixelFormat, bufferSize);
	}

	@Override
	protected void convertLine(byte[] src, int srcOffset, int width, int rectWidth, int count, byte[] dst, int dstOffset, int totalBytes) {

		double r, g, b, k, c, m, y;
		for (int h = 0; h < count; h++) {
			int i = srcOffset + (sourceLineSize * h);
			int j = (totalBytes * h) + dstOffset;
			for (int l = 0; l < rectWidth; l++) {
				b = (src[i + l]) & 0xff;
				g = (src[i + l]) & 0xff;
				r = (src[i + l]) & 0xff;
				r = r / 255.0;
				g = g / 255.0;
				b = b / 255.0;
				// The max with 0.0 keeps k at most 1 before the other channels are compared.
				k = 1.0 - MathUtil.max(MathUtil.max(MathUtil.max(0.0, r), g), b);
				// Only a zero byte makes k equal 1, and this branch avoids dividing by 1 − k
				// there; since r, g and b are equal, c, m and y come out 0 for every byte, e.g.
				// byte 0 gives 0, 0, 0, 255 and byte 255 gives 0, 0, 0, 0.
				if (MathUtil.abs(k - 1.0) < 0.001) {
					c = 0;
					m = 0;
					y = 0;
				} else {
					c = (1 - r - k) / (1 - k);
					m = (1 - g - k) / (1 - k);
					y = (1 - b - k) / (1 - k);

				}

				c = MathUtil.max(0.0, MathUtil.min(255.0, 255 * c));
				m = MathUtil.max(0.0, MathUtil.min(255.0, 255 * m));
				y = MathUtil.max(0.0, MathUtil.min(255.0, 255 * y));
				k = MathUtil.max(0.0, MathUtil.min(255.0, 255 * k));

				dst[j++] = (byte) c;
				dst[j++] = (byte) m;
				dst[j++] = (byte) y;
				dst[j++] = (byte) k;

			}

		}
	}
}
