package com.aspose.ocr.internal;

/**
 * Colour image stored column-major as [x][y]; every pixel starts opaque white.
 */
public class ColorImage extends ImageBase {
	private PixelColor[][] pixels = (PixelColor[][])null;

	public ColorImage(int width, int height) {
		super(width, height);
		this.pixels = new PixelColor[width][height];
		this.fillWhite();
	}

	private void fillWhite() {
		for(int x = 0; x < this.getWidth(); ++x) {
			for(int y = 0; y < this.getHeight(); ++y) {
				// A separate PixelColor is created for each pixel, so changing one pixel in place
				// cannot affect the others.
				this.pixels[x][y] = new PixelColor(255, 255, 255, 255);
			}
		}

	}

	@Override
	public PixelColor getPixel(int x, int y) {
		// Bounds are checked explicitly so callers get an ArgumentOutOfRangeException naming the
		// axis, not an array index error.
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

	public void setPixel(int x, int y, PixelColor color) {
		if (x >= 0 && x < this.getWidth()) {
			if (y >= 0 && y < this.getHeight()) {
				this.pixels[x][y] = color;
			} else {
				throw new ArgumentOutOfRangeException("y", "Parameter must be positive and < Height");
			}
		} else {
			throw new ArgumentOutOfRangeException("x", "Parameter must be positive and < Width");
		}
	}
}
