/*
 * Builds the expansion table for four-byte output, each palette color written red, green, blue,
 * then alpha from the top byte of the ARGB int.
 */
package com.aspose.ocr.internal;

class PaletteToRgbaConverter extends PackedPaletteConverter {

	public PaletteToRgbaConverter(int width,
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
				// At 8 bits per pixel pixelsPerByte is 1 and the shift is 0, so each entry holds
				// just the color of palette index i.
				int argb = (int) palette[srcOfs & this.bitMask];
				byte a = (byte) (argb >> 24);
				byte r = (byte) (argb >> 16 & 0xff);
				byte g = (byte) (argb >> 8 & 0xff);
				byte b = (byte) (argb & 0xff);

				res[i][k++] = r;
				res[i][k++] = g;
				res[i][k++] = b;
				res[i][k++] = a;
			}
		}
		return res;
	}
}
