/*
 * Shared base of the palette-reducing plane decoders. It stores the image size, the target region,
 * the downstream decoder and a palette, and builds a CachedPixelSource over that palette for color
 * lookup. With no palette given, one is made from the bit depth (1, 4 or 8) and any other depth
 * throws. The create factory picks the subclass by method number, 0 for PaletteCachingDither and 1
 * for FloydSteinbergDither, and mapTransparent lets subclasses swap the transparent value for a
 * replacement once ready is set.
 */
package com.aspose.ocr.internal;

public abstract class DitherBase implements PlaneDecoder {
	protected boolean ready = false;
	protected final PixelRect buffer = new PixelRect();
	protected int transparentSrc = 0;
	protected int transparentDst = 0;
	protected int transparentColor;
	protected int replacement = 0;
	protected final PlaneDecoder inner;
	protected final ColorPalette palette;
	protected final CachedPixelSource indexer;
	private final int width;
	private final int height;

	protected DitherBase(int width, int height, int bits, PixelRect region, PlaneDecoder inner,
			ColorPalette palette) {
		ColorPalette object;
		this.inner = inner;
		this.width = width;
		this.height = height;
		region.copyTo(this.buffer);
		if (palette == null) {
			switch (bits) {
			case 1: {
				object = PaletteFactory.createBlackAndWhite();
				break;
			}
			case 8: {
				object = PaletteFactory.createGray256(false);
				break;
			}
			case 4: {
				object = PaletteFactory.createGray16(false);
				break;
			}
			default: {
				throw new ArgumentOutOfRangeException("bits");
			}
			}
		}
		else {
			object = palette;
		}

		this.palette = object;
		this.indexer = new CachedPixelSource(this.palette);
	}

	protected DitherBase(int width, int height, int bits, PixelRect region, PlaneDecoder source, boolean ready, int transparentSrc, int transparentColor, ColorPalette palette) {
		this(width, height, bits, region.copy(), source, palette);
		this.ready = ready;
		this.transparentSrc = transparentSrc;
		// transparentDst and replacement mirror transparentSrc and transparentColor, so once ready
		// is set, mapTransparent turns the source transparent value into transparentColor.
		this.transparentDst = transparentSrc;
		this.transparentColor = transparentColor;
		this.replacement = transparentColor;
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}

	public static DitherBase create(int ditheringMethod, int bits, ColorPalette palette, int width, int height,
			PixelRect region, PlaneDecoder source, boolean ready, int transparentSrc, int transparentColor) {
		DitherBase dither;
		switch (ditheringMethod) {
		case 1: {
			dither = new FloydSteinbergDither(width, height, region.copy(), bits, palette, source, ready,
					transparentSrc, transparentColor);
			break;
		}
		case 0: {
			dither = new PaletteCachingDither(width, height, region.copy(), bits, palette, source, ready, transparentSrc,
					transparentColor);
			break;
		}
		default: {
			throw new ArgumentOutOfRangeException("ditheringMethod");
		}
		}

		return dither;
	}

	public static DitherBase create(int ditheringMethod, int bits, ColorPalette palette, int width, int height,
			PixelRect region, PlaneDecoder source) {
		// Not ready and zero transparency, so mapTransparent leaves every value as it is.
		return DitherBase.create(ditheringMethod, bits, palette, width, height, region.copy(), source, false, 0, 0);
	}

	protected int mapTransparent(int value) {
		int current = value;
		// For example, with transparentDst 5 and replacement 9, a value of 5 maps to 9 and a value
		// of 6 stays 6.
		if (this.ready && value == this.transparentDst) {
			current = this.replacement;
		}
		return current;
	}
}
