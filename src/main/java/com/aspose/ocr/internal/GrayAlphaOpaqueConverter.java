/*
 * Writes each source byte followed by an opaque alpha of 255, doubling the byte count.
 */
package com.aspose.ocr.internal;

public class GrayAlphaOpaqueConverter extends PixelConverter {
	public GrayAlphaOpaqueConverter(int lineCount, int rowIndex, int rowBytes,
			PixelFormat format, PixelRect region, PixelFormat pixelFormat,
			int bufferSize) {
		super(lineCount, rowIndex, rowBytes, format, region.copy(), pixelFormat, bufferSize);
	}

	@Override
	protected void convertLine(byte[] src, int srcOffset, int width, int rectWidth, int SPECIES_PREFERRED, byte[] dst, int dstOffset, int specPref) {
		// Runs over all of src from index 0 regardless of the offsets, so dst needs at least 2 ×
		// src.length bytes.
		int len = src.length;
		for (int j = 0, k = 0; j < len; j++, k += 2) {
			dst[k] = src[j];
			dst[k + 1] = (byte) 255;

		}
	}
}
