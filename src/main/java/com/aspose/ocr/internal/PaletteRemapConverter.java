/*
 * Remaps packed palette indices to another palette while keeping the pixel format. A 256-entry
 * table is built once in the constructor, each entry being the byte with every packed index
 * replaced: in mode 2 through the map from buildIndexMap, otherwise by looking up the source
 * palette color in destinationPalette. convertLine then only passes bytes through the table.
 */
package com.aspose.ocr.internal;

public final class PaletteRemapConverter extends PixelConverter {
	private final byte[] lookupTable;

	public PaletteRemapConverter(int width, int height, int sourceStride,
			ColorPalette sourcePalette, PixelFormat format, PixelRect region,
			int destStride, ColorPalette destinationPalette, int conversionMode,
			TileDecoder tileDecoder, int fallbackIndex) {
		super(width, height, sourceStride, format, region.copy(), format, destStride);

		if (sourcePalette == null)
			throw new ArgumentNullException("sourcePalette");
		if (destinationPalette == null)
			throw new ArgumentNullException("destinationPalette");
		this.lookupTable = new byte[256];

		int maxValue = (int) MathUtil.pow(2.0, this.sourceBitsPerPixel);

		Object emptyPalette = null;
		
		// E.g. at 2 bits per pixel: maxValue 4, unitsPerByte 4, bitMask 3, and the shift i runs 6,
		// 4, 2, 0, so the leftmost pixel sits in the high bits.
		int unitsPerByte = 8 / this.sourceBitsPerPixel;
		int bitMask = maxValue - 1;
		int indexLimit = bitMask;

		if (conversionMode == 2) {

			byte[] remapTable = buildIndexMap(tileDecoder, format, format,
					maxValue, maxValue);

			for (int srcByteVal = 0; srcByteVal < 256; srcByteVal++) {

				int i = 8 - this.sourceBitsPerPixel;
				byte outByte = 0;
				for (int k = 0; k < unitsPerByte; k++) {
					byte colIdx = remapTable[srcByteVal >> i & bitMask];
					outByte = (byte) (outByte & 0xFF | ((int) colIdx & 0xFF) << i
							& 0xFF);
					i -= this.sourceBitsPerPixel;
				}
				this.lookupTable[srcByteVal] = outByte;
			}
		} else {

			int[] srcRawColors = ensureCapacity(sourcePalette,
					this.sourceBitsPerPixel).getValues();

			for (int srcByteVal = 0; srcByteVal < 256; srcByteVal++) {

				int i = 8 - this.sourceBitsPerPixel;
				byte dstByte = 0;
				for (int k = 0; k < unitsPerByte; k++) {
					int colVal = srcRawColors[srcByteVal >> i & bitMask];
					int destIdx = destinationPalette.valueAt(colVal);
					// colors outside the index range use the fallback index
					if (destIdx > indexLimit) {
						destIdx = fallbackIndex;
					}
					dstByte = (byte) (dstByte & 0xFF | destIdx << i & 0xFF);
					i -= this.sourceBitsPerPixel;
				}
				this.lookupTable[srcByteVal] = dstByte;
			}

		}

	}

	@Override
	protected void convertLine(byte[] src, int srcOffset, int bitOffset,
			int width, int height, byte[] dst, int dstOffset,
			int destStride) {
		int maxActiveBit = bitOffset + width * this.sourceBitsPerPixel;
		// The count covers every byte the bit range touches, so pixels sharing the first or last
		// byte with the range are remapped too; e.g. bitOffset 2, width 3 at 2 bits covers bits
		// 2–7, one byte.
		int bytes = (maxActiveBit - 1) / 8 - bitOffset / 8 + 1;
		for (int y = 0; y < height; y++) {
			int sourceOfs = srcOffset + this.sourceLineSize * y;
			int destOfs = y * destStride + dstOffset;

			for (int i = 0; i < bytes; i++)
				dst[destOfs + i] = this.lookupTable[src[sourceOfs + i] & 0xFF];

		}

	}

}
