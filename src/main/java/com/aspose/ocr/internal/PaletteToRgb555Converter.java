/*
 * Builds the expansion table for 16-bit output: each palette color is rounded to five bits per
 * channel and packed as red, green, blue from bit 10 down, leaving bit 15 zero.
 */
package com.aspose.ocr.internal;

public class PaletteToRgb555Converter extends PackedPaletteConverter {
	public PaletteToRgb555Converter(int width,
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

				// 8-bit channels scaled to 5 bits (255 / 31)
				int r = (int) ((argb >> 16 & 0xff) / 8.225806451612904 + 0.5) & 0x1F;
				int g = (int) ((argb >> 8 & 0xff) / 8.225806451612904 + 0.5) & 0x1F;
				int b = (int) ((argb & 0xff) / 8.225806451612904 + 0.5) & 0x1F;
				// E.g. color (255, 128, 0) gives r 31, g 16, b 0, so val is 0x7E00, stored low
				// byte first as 0x00, 0x7E.
				int val = (r << 10) | (g << 5) | b;
				res[i][k++] = (byte) (val & 0xff);
				res[i][k++] = (byte) ((val & 0xff00) >> 8);
			}
		}
		return res;
	}
}
