/*
 * Reduces pixels to the palette with Floyd-Steinberg error diffusion before handing them to a
 * downstream decoder. decode copies incoming rows into two padded row buffers. Once two full-width
 * rows are held, diffuseError quantizes the upper row and spreads its error onto its right
 * neighbour and the row below, emitRow sends that finished row out, and the lower row moves up.
 * emitRow either batches rows in outRow until pendingRegion's height is reached and flushRows
 * sends them, or, when the widths differ, sends each row in pieces; pendingRegion tracks where the
 * next output lands.
 */
package com.aspose.ocr.internal;

public class FloydSteinbergDither extends DitherBase {

	/* Source plane decoder */
	private final PlaneDecoder source;

	/* Output rows buffer */
	private final int[] outRow;

	/* Row being dithered */
	private final int[] errorPrev;

	/* Next row, receives the diffused error */
	private final int[] errorNext;

	/* Palette values */
	private final int[] paletteRow;

	/* Number of rows in buffer */
	private int outCount;

	/* Updated region */
	private PixelRect pendingRegion = new PixelRect();

	/* Number of rows read */
	private int rowIndex;

	public FloydSteinbergDither(int width, int height, PixelRect region, int bits, ColorPalette palette, PlaneDecoder source, boolean ready, int transparentSrc, int transparentColor) {
		super(width, height, bits, region.copy(), source, ready, transparentSrc, transparentColor, palette);

		this.source = source;
		// Each row buffer has one padding slot per side, so pixel x lives at index x + 1 and
		// diffusion at the edges needs no bounds checks.
		this.errorPrev = new int[width + 2];
		this.errorNext = new int[width + 2];
		final RegionPixels result = ColorConverter.toPixels(region.copy());

		if (result.getRegion().getHeight() < 1 || result.getRegion().getWidth() < 1) {
			throw new InitializationException("Cannot allocate buffer. Fatal exception.");
		}

		this.outRow = result.getPixels();
		result.getRegion().copyTo(this.pendingRegion);
		this.paletteRow = new int[this.palette.getCount()];
		int[] buff = this.palette.getValues();
		// BlockCopier counts bytes, four per int, hence the shifts by 2 here and below.
		BlockCopier.copy(ArrayWrapper.wrap(buff), 0, ArrayWrapper.wrap(this.paletteRow), 0, (this.palette.getCount() << 2));
	}

	@Override
	public void decode(PixelRect region, int[] buffer, PixelPoint offset, PixelPoint clip) {

		/* Current read offset */
		int sourceOffset = 0;

		/* region width */
		int regionWidth;

		/* length to read */
		int length = (regionWidth = region.getWidth()) * region.getHeight();

		int y = region.getTop();

		int x = region.getLeft();

		/* Is right side of bitmap */
		final boolean isRight = region.getRight() == this.getWidth();

		/* Exit after processing */
		boolean lastRow = false;

		while (sourceOffset < length || lastRow) {
			final int chunk = MathUtil.min(this.getWidth(), regionWidth);
			int[] updating = this.errorNext;
			// The very first row fills errorPrev, and every later row lands in errorNext, below
			// it.
			if (this.rowIndex == 0) {
				updating = this.errorPrev;
			}
			// Past the second-to-last image row no source row remains, so the lower buffer is
			// filled with the replacement value to let the final row still be diffused.
			if (lastRow) {
				for (int index = 0; index < updating.length; ++index) {
					updating[index] = this.replacement;
				}
			}
			else {
				updating[0] = this.replacement;
				updating[this.getWidth() + 1] = this.replacement;

				BlockCopier.copy(ArrayWrapper.wrap(buffer), (sourceOffset) << 2, ArrayWrapper.wrap(updating), ((x + 1) << 2), (chunk << 2));
			}
			sourceOffset += chunk;
			// Only a region that ends at the image's right edge completes a row; narrower chunks
			// just advance the offset.
			if (!isRight) continue;
			++this.rowIndex;
			if (this.rowIndex < 2) continue;

			this.diffuseError(this.errorPrev, this.errorNext);

			// Diffusion lags input by one row: region top 10, width 100 and sourceOffset 300 give
			// row 300/100 - 2 + 10 = 11.
			int row = sourceOffset / regionWidth - 2 + y;

			this.emitRow(row);

			if (row == this.buffer.getBottom() - 1 || row == this.getHeight() - 1) break;

			// The diffused lower row becomes the next row to quantize, keeping the error it
			// received.
			ArrayWrapper.copy(ArrayWrapper.wrap(this.errorNext), ArrayWrapper.wrap(this.errorPrev), this.errorPrev.length);

			lastRow = row == this.getHeight() - 2;
		}

		this.flushRows();
	}

	private void emitRow(int y) {
		int remaining;
		final PixelRect rect = new PixelRect(0, y, this.getWidth(), 1);
		PixelRect bounds = PixelRect.intersect(this.buffer.copy(), rect.copy()).copy();
		if (bounds.getWidth() <= 0 || bounds.getHeight() <= 0) {
			return;
		}
		// When the pending rect spans the whole buffer width, rows are batched, and the batch is
		// flushed first if it is already full.
		if (this.pendingRegion.getWidth() == this.buffer.getWidth()) {
			this.flushRows();

			int offset = this.outCount * this.pendingRegion.getWidth();
			int left = this.buffer.getLeft() + 1;
			int w = this.pendingRegion.getWidth();
			BlockCopier.copy(ArrayWrapper.wrap(this.errorPrev), (left << 2), ArrayWrapper.wrap(this.outRow), (offset << 2), (w << 2));

			++this.outCount;
			return;
		}

		// Otherwise the row goes out at once in segments no wider than pendingRegion, each decoded
		// at its own x.
		for (int offset = this.buffer.getLeft(); (remaining = MathUtil.min(this.buffer.getRight() - offset, this.pendingRegion.getWidth())) > 0; offset += remaining) {
			int o = offset + 1;
			int l = remaining;
			BlockCopier.copy(ArrayWrapper.wrap(this.errorPrev), (o << 2), ArrayWrapper.wrap(this.outRow), 0, (l << 2));
			PixelRect target = new PixelRect(offset, this.pendingRegion.getTop(), remaining, 1);
			this.source.decode(target.copy(), this.outRow, target.getLocation().copy(), new PixelPoint(target.getRight(), target.getBottom()));
		}
		this.pendingRegion.offset(new PixelPoint(0, 1));
	}

	private void flushRows() {
		if (this.outCount < this.pendingRegion.getHeight()) {
			return;
		}

		PixelRect target = new PixelRect(this.buffer.getLeft(), this.pendingRegion.getTop(), this.pendingRegion.getWidth(), this.pendingRegion.getHeight());
		this.source.decode(target.copy(), this.outRow, target.getLocation().copy(), new PixelPoint(this.pendingRegion.getRight(), this.pendingRegion.getBottom()));
		// The next batch starts below this one and is cut so it never extends past the buffer's
		// bottom.
		this.pendingRegion.offset(new PixelPoint(0, this.outCount));
		if (this.pendingRegion.getBottom() > this.buffer.getBottom()) {
			PixelRect.fromLTRB(this.pendingRegion.getLeft(), this.pendingRegion.getTop(), this.pendingRegion.getRight(), this.buffer.getBottom()).copyTo(this.pendingRegion);
		}
		this.outCount = 0;
	}

	private void diffuseError(int[] errorPrev, int[] errorNext) {
		for (int index = 1; index < this.getWidth() + 1; ++index) {
			int c = errorPrev[index];
			int r = errorPrev[index + 1];
			int dl = errorNext[index - 1];
			int d = errorNext[index];
			int dr = errorNext[index + 1];
			// When ready is set, a pixel with transparentDst in any of the five positions is left
			// as is, so transparency is neither quantized nor smeared.
			if (!this.ready || c != this.transparentDst && r != this.transparentDst && dl != this.transparentDst && d != this.transparentDst && dr != this.transparentDst) {
				int mapped = this.mapTransparent(this.paletteRow[this.indexer.valueAt(c)]);
				int mappedR = mapped >> 16 & 255;
				int mappedG = mapped >> 8 & 255;
				int mappedB = mapped & 255;
				int sourceR = c >> 16 & 255;
				int sourceG = c >> 8 & 255;
				int sourceB = c & 255;
				// The error per channel is split in sixteenths: 7 right, 3 below-left, 5 below and
				// 1 below-right. Source red 200 mapped to 255 gives -3.4375, so a right neighbour
				// with red 100 becomes about 75.94 before conversion and clamping.
				double deltaR = (double)(sourceR - mappedR) / 16.0;
				double deltaG = (double)(sourceG - mappedG) / 16.0;
				double deltaB = (double)(sourceB - mappedB) / 16.0;

				errorPrev[index] = mapped;
				// ORing with -16777216 sets the top byte to 255, so each adjusted pixel is rebuilt
				// opaque.
				errorPrev[index + 1] = this.mapTransparent(-16777216 | this.clampChannel(ObjectUtils.toInt(Double.valueOf((double)(r >> 16 & 255) + 7.0 * deltaR), 14)) << 16 | this.clampChannel(ObjectUtils.toInt(Double.valueOf((double)(r >> 8 & 255) + 7.0 * deltaG), 14)) << 8 | this.clampChannel(ObjectUtils.toInt(Double.valueOf((double)(r & 255) + 7.0 * deltaB), 14)));
				errorNext[index - 1] = this.mapTransparent(-16777216 | this.clampChannel(ObjectUtils.toInt(Double.valueOf((double)(dl >> 16 & 255) + 3.0 * deltaR), 14)) << 16 | this.clampChannel(ObjectUtils.toInt(Double.valueOf((double)(dl >> 8 & 255) + 3.0 * deltaG), 14)) << 8 | this.clampChannel(ObjectUtils.toInt(Double.valueOf((double)(dl & 255) + 3.0 * deltaB), 14)));
				errorNext[index] = this.mapTransparent(-16777216 | this.clampChannel(ObjectUtils.toInt(Double.valueOf((double)(d >> 16 & 255) + 5.0 * deltaR), 14)) << 16 | this.clampChannel(ObjectUtils.toInt(Double.valueOf((double)(d >> 8 & 255) + 5.0 * deltaG), 14)) << 8 | this.clampChannel(ObjectUtils.toInt(Double.valueOf((double)(d & 255) + 5.0 * deltaB), 14)));
				errorNext[index + 1] = this.mapTransparent(-16777216 | this.clampChannel(ObjectUtils.toInt(Double.valueOf((double)(dr >> 16 & 255) + deltaR), 14)) << 16 | this.clampChannel(ObjectUtils.toInt(Double.valueOf((double)(dr >> 8 & 255) + deltaG), 14)) << 8 | this.clampChannel(ObjectUtils.toInt(Double.valueOf((double)(dr & 255) + deltaB), 14)));
			}
		}
	}

	private int clampChannel(int x) {
		return MathUtil.clamp(0, MathUtil.min(255, x));
	}

}
