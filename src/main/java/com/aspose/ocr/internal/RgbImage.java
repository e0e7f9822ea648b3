package com.aspose.ocr.internal;

/**
 * Read-only colour image over a caller-supplied [x][y] array.
 */
public final class RgbImage extends ImageBase {
	private final PixelColor[][] pixels;

	@Override
	public PixelColor getPixel(int x, int y) {
		if (x >= 0 && x < this.getWidth()) {
			if (y >= 0 && y < this.getHeight()) {
				return this.pixels[x][y];
			} else {
				throw new ArgumentOutOfRangeException("y", "Parameter must be positive and < Height");
			}
		} else {
			throw new ArgumentOutOfRangeException("x", "Parameter must be positive and < Width");
		}
	}

	/**
	 * The pixel array is kept, not copied.
	 */
	RgbImage(int width, int height, PixelColor[][] pixels) {
		super(width, height);
		this.pixels = pixels;
	}
}
