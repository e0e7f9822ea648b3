/*
 * Expands count rows of one-byte gray pixels into four bytes each: the gray value three times,
 * then an opaque 255.
 */
package com.aspose.ocr.internal;

public class GrayToRgbaConverter extends PixelConverter {

	public GrayToRgbaConverter(int lineCount, int rowIndex, int rowBytes,
			PixelFormat format, PixelRect region, PixelFormat pixelFormat,
			int bufferSize) {

		super(lineCount, rowIndex, rowBytes, format, region.copy(), pixelFormat, bufferSize);
	}

	@Override
	protected void convertLine(byte[] src, int srcOffset, int width, int rectWidth, int count, byte[] dst, int dstOffset, int totalBytes) {

		for (int h = 0; h < count; h++) {
			// With rectWidth 10 each row writes 40 bytes from dstOffset + totalBytes·h, so
			// totalBytes must be at least 40 for rows not to overlap.
			int i = srcOffset + (sourceLineSize * h);
			int j = (totalBytes * h) + dstOffset;
			for (int l = 0; l < rectWidth; l++) {

				byte bw = src[i + l];
				dst[j++] = bw;
				dst[j++] = bw;
				dst[j++] = bw;
				dst[j++] = (byte) 255;
			}

		}

	}

}
