package com.aspose.ocr.internal;

/**
 * Grayscale image stored as one byte per pixel in [x][y] order.
 */
public final class GrayImage extends ImageBase {
	private final byte[][] values;

	public byte byteAt(int x, int y) {
		if (x >= 0 && x < this.getWidth()) {
			if (y >= 0 && y < this.getHeight()) {
				return this.values[x][y];
			} else {
				throw new ArgumentOutOfRangeException("y", "Parameter must be positive and < Height");
			}
		} else {
			throw new ArgumentOutOfRangeException("x", "Parameter must be positive and < Width");
		}
	}

	@Override
	public PixelColor getPixel(int x, int y) {
		byte value = this.byteAt(x, y);
		// The byte value is repeated into all three colour channels.
		return new PixelColor(TypeUtil.toInt32(Byte.valueOf(value), 6), TypeUtil.toInt32(Byte.valueOf(value), 6), TypeUtil.toInt32(Byte.valueOf(value), 6));
	}

	GrayImage(int width, int height, PixelColor[][] pixels) {
		super(width, height);
		// Converts through an RgbImage and then takes over the converted values.
		GrayImage gray = ImageConverter.grayFromRgb(MatrixFactory.createRgb(width, height, pixels));
		this.values = gray.values;
	}

	GrayImage(int width, int height, byte[][] values) {
		super(width, height);
		this.values = values;
	}
}
