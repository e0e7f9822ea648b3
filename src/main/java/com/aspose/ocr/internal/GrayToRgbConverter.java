package com.aspose.ocr.internal;

public class GrayToRgbConverter extends PixelConverter {

	public GrayToRgbConverter(int lineCount, int rowIndex, int rowBytes,
			PixelFormat format, PixelRect region, PixelFormat pixelFormat,
			int bufferSize) {
		super(lineCount, rowIndex, rowBytes, format, region.copy(), pixelFormat, bufferSize);
	}

	@Override
	protected void convertLine(byte[] src, int srcOffset, int width, int rectWidth, int count, byte[] dst, int dstOffset, int totalBytes) {

		for (int h = 0; h < count; h++) {
			// Rows are read at sourceLineSize and written at totalBytes, so each row starts at its
			// own offset in both buffers.
			int i = srcOffset + (sourceLineSize * h);
			int j = (totalBytes * h) + dstOffset;
			for (int l = 0; l < rectWidth; l++) {

				byte bw = src[i + l];
				// One gray byte becomes three equal bytes; dst needs 3 * rectWidth bytes per row.
				dst[j++] = bw;
				dst[j++] = bw;
				dst[j++] = bw;
			}

		}

	}

}
