/*
 * Expands every source byte into a triple: the byte as luma followed by two neutral chroma bytes
 * of 128.
 */
package com.aspose.ocr.internal;

public class GrayToNeutralChromaConverter extends PixelConverter {
	public GrayToNeutralChromaConverter(int lineCount, int rowIndex,
			int rowBytes, PixelFormat format, PixelRect region,
			PixelFormat pixelFormat, int bufferSize) {
		super(lineCount, rowIndex, rowBytes, format, region.copy(), pixelFormat, bufferSize);
	}

	@Override
	protected void convertLine(byte[] src, int srcOffset, int width, int rectWidth, int count, byte[] dst, int dstOffset, int totalBytes) {

		int k = 0;

		int len = src.length;
		// Walks all of src from index 0 regardless of the offsets, so dst needs 3 × src.length
		// bytes.
		for (int j = 0; j < len; j++) {
			dst[k++] = src[j];
			dst[k++] = (byte) 128;
			dst[k++] = (byte) 128;
		}

	}

}
