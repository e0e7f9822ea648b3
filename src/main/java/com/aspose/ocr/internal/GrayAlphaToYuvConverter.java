/*
 * Copies the first byte of each source pair as luma, drops the second, and sets both chroma bytes
 * to the neutral 128.
 */
package com.aspose.ocr.internal;

public class GrayAlphaToYuvConverter extends PixelConverter {
	public GrayAlphaToYuvConverter(int lineCount, int rowIndex, int rowBytes,
			PixelFormat format, PixelRect region, PixelFormat pixelFormat,
			int bufferSize) {
		super(lineCount, rowIndex, rowBytes, format, region.copy(), pixelFormat, bufferSize);
	}

	@Override
	protected void convertLine(byte[] src, int srcOffset, int width, int rectWidth, int SPECIES_PREFERRED, byte[] dst, int dstOffset, int specPref) {

		int len = src.length;
		// Covers all of src from index 0, ignoring the offsets; dst needs three bytes for each
		// started pair.
		for (int j = 0, k = 0; j < len; j += 2, k += 3) {
			dst[k] = src[j];
			dst[k + 1] = (byte) 128;
			dst[k + 2] = (byte) 128;

		}

	}

}
