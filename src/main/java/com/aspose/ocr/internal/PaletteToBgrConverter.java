/*
 * Builds the expansion table for three-byte output, writing each palette color's blue, green and
 * red bytes in that order and dropping alpha.
 */
package com.aspose.ocr.internal;

public class PaletteToBgrConverter extends PackedPaletteConverter {

	public PaletteToBgrConverter(int width,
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
				// At 1 bit per pixel the shifts run 7 down to 0, so the most significant bit is
				// the leftmost pixel.
				int srcOfs = i >> 8 - (this.sourceBitsPerPixel * (pixel + 1));
				int argb = (int) palette[srcOfs & this.bitMask];
				byte r = (byte) (argb >> 16 & 0xff);
				byte g = (byte) (argb >> 8 & 0xff);
				byte b = (byte) (argb & 0xff);

				res[i][k++] = b;
				res[i][k++] = g;
				res[i][k++] = r;
			}
		}
		return res;
	}
}
