/*
 * Expands count rows of one-byte gray pixels into four-byte units, repeating the gray value in the
 * first three bytes and leaving the fourth destination byte as it was.
 */
package com.aspose.ocr.internal;

public class GrayToRgbPaddedConverter extends PixelConverter {

	public GrayToRgbPaddedConverter(int lineCount, int rowIndex, int rowBytes,
			PixelFormat format, PixelRect region, PixelFormat pixelFormat,
			int bufferSize) {
		super(lineCount, rowIndex, rowBytes, format, region.copy(), pixelFormat, bufferSize);
	}

	@Override
	protected void convertLine(byte[] src, int srcOffset, int width, int rectWidth, int count, byte[] dst, int dstOffset, int totalBytes) {
		for (int h = 0; h < count; h++) {
			// Row h starts at srcOffset + sourceLineSize·h; e.g. with sourceLineSize 100, row 2
			// reads from srcOffset + 200.
			int i = srcOffset + (sourceLineSize * h);
			int j = (totalBytes * h) + dstOffset;
			for (int l = 0; l < rectWidth; l++) {

				byte bw = src[i + l];
				dst[j++] = bw;
				dst[j++] = bw;
				dst[j++] = bw;
				j++;
			}

		}
	}
}
