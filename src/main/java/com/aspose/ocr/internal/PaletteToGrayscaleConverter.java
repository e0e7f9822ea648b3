/*
 * Builds the expansion table for gray output: each palette color becomes one luma byte written
 * three times per pixel, so the entry length fits units of three bytes.
 */
package com.aspose.ocr.internal;

class PaletteToGrayscaleConverter extends PackedPaletteConverter {
	public PaletteToGrayscaleConverter(int width,
			int height, int rowBytes, PixelFormat format,
			PixelRect region, PixelFormat pixelFormat, int bufferSize, ColorPalette sourcePalette) {
		super(width, height, rowBytes, format, region.copy(), pixelFormat, bufferSize, sourcePalette);
	}

	@Override
	protected byte[][] buildExpansionTable(int[] palette) {
		byte[][] res = new byte[256][];
		int len = this.bytesPerUnit * this.pixelsPerByte;
		for (int i = 0; i < 256; i++) {
			res[i] = new byte[len];
			int k = 0;
			for (int pixel = 0; pixel < this.pixelsPerByte; pixel++) {
				int srcOfs = i >> 8 - (this.sourceBitsPerPixel * (pixel + 1));
				int argb = (int) palette[srcOfs & this.bitMask];
				byte r = (byte) (argb >> 16 & 0xff);
				byte g = (byte) (argb >> 8 & 0xff);
				byte b = (byte) (argb & 0xff);

				// Weights apply to the unsigned channel values and the sum is truncated: pure red
				// 255 gives 54, pure green 255 gives 182.
				byte y = (byte) (int) (0.2126 * (r & 0xff) + 0.7152 * (g & 0xff) + 0.0722 * (b & 0xff));
				res[i][k++] = y;
				res[i][k++] = y;
				res[i][k++] = y;
			}
		}
		return res;
	}
}
