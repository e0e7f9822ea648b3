/*
 * Base for expanding packed palette indices into wider pixels. A 256-entry table, built by the
 * subclass's buildExpansionTable on the first convertLine call, turns one whole source byte into
 * all of its expanded pixels; convertLine then copies only the part of each entry that falls
 * inside the requested bit range.
 */
package com.aspose.ocr.internal;

public abstract class PackedPaletteConverter extends PixelConverter {
	protected final int bytesPerUnit;
	protected final int unitsPerRow;
	protected final int pixelsPerByte;
	protected final int bitMask;
	protected final ColorPalette sourcePalette;
	private byte[][] expandedPalette;

	protected PackedPaletteConverter(int width, int height, int rowBytes,
			PixelFormat sourceFormat, PixelRect region, PixelFormat destFormat,
			int bufferSize, ColorPalette sourcePalette) {
		super(width, height, rowBytes, sourceFormat, region.copy(), destFormat, bufferSize);
		if (sourcePalette == null)
			throw new ArgumentNullException("sourcePalette");
		this.sourcePalette = sourcePalette;
		// E.g. 4 bits per pixel gives bitMask 15 and pixelsPerByte 2, and a 24-bit destination
		// gives bytesPerUnit 3.
		this.bitMask = (int) MathUtil.pow(2.0, this.sourceBitsPerPixel) - 1;

		this.pixelsPerByte = 8 / this.sourceBitsPerPixel;
		this.unitsPerRow = this.destBitsPerPixel / this.sourceBitsPerPixel;
		this.bytesPerUnit = this.destBitsPerPixel / 8;
	}

	@Override
	protected void convertLine(byte[] sourceRow, int sourceOffset, int bitOffset,
			int width, int height, byte[] destRow, int destOffset,
			int destStride) {

		if (this.expandedPalette == null)
			this.expandedPalette = buildExpansionTable(ensureCapacity(
					this.sourcePalette, this.sourceBitsPerPixel).getValues());

		int bitOfs, destPos, sourceBytes;

		for (int y = 0; y < height; y++) {
			int lastBit = bitOffset + width * this.sourceBitsPerPixel;
			sourceBytes = (lastBit - 1) / 8 - bitOffset / 8 + 1;
			bitOfs = bitOffset;
			// Skips the pixels before bitOffset inside the first byte: with 4 bits per pixel,
			// bitOffset 4 and 3-byte units, copying starts at byte 3 of the first entry.
			destPos = (bitOffset % 8 / this.sourceBitsPerPixel) * this.bytesPerUnit;
			int written = 0;

			for (int i = 0; i < sourceBytes; i++) {

				byte[] block = this.expandedPalette[sourceRow[i + this.sourceLineSize * y + sourceOffset] & 0xFF];

				// only the pixels up to the next byte boundary or the line end are copied
				int nextBoundary = (bitOfs + 8) / 8 * 8;
				// Trace with 4 bits, bitOffset 4, width 3: lastBit 16 spans two bytes; the first
				// yields 4 bits (one pixel), the second 8 bits (two pixels), 9 bytes in all.
				int usableBits = MathUtil.min(nextBoundary, lastBit) - bitOfs;

				int copyBlocks = usableBits / this.sourceBitsPerPixel;
				int copySize = copyBlocks * this.bytesPerUnit;

				System.arraycopy(block, destPos, destRow, destOffset + written, copySize);
				bitOfs += copyBlocks * this.sourceBitsPerPixel;
				destPos = 0;
				written += copySize;
			}

			destOffset += destStride;

		}

	}

	/**
	 * Each entry must hold pixelsPerByte units of bytesPerUnit bytes, leftmost pixel first,
	 * because convertLine copies at unit offsets.
	 */
	protected abstract byte[][] buildExpansionTable(int[] palette);

}
