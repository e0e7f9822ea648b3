/*
 * Precomputes the values subclasses read in packRow to write palette indices of destBitsPerPixel
 * bits, several per byte; convertLine only picks the starting bit shift and passes the rows on.
 */
package com.aspose.ocr.internal;

public abstract class PaletteBitPackerBase extends PixelConverter
{
	protected final int mask;
	protected final ColorPalette palette;
	protected final int fallbackIndex;
	protected final int shiftReset;
	protected final int indexStride;
	protected final int packedStride;
	protected final int pixelsPerByte;

	protected PaletteBitPackerBase(int srcX, int srcY, int width, PixelFormat srcFormat, PixelRect srcArea, PixelFormat dstFormat, int height, ColorPalette dstPalette, int ColorIndexTransparent)
	{
		super(srcX, srcY, width, srcFormat, srcArea.copy(), dstFormat, height);
		if (destBitsPerPixel <= 8 && dstPalette == null)
			throw new ArgumentNullException("destinationPalette");

		palette = dstPalette;
		// For 4 bits per pixel: mask 15, pixelsPerByte 2, shiftReset 4, so a byte's first pixel
		// lands in its high bits.
		mask = (int) MathUtil.pow(2.0, destBitsPerPixel) - 1;
		fallbackIndex = ColorIndexTransparent;
		pixelsPerByte = 8 / destBitsPerPixel;
		indexStride = sourceBitsPerPixel / destBitsPerPixel;
		packedStride = sourceBitsPerPixel / 8;
		shiftReset = 8 - destBitsPerPixel;
	}


	@Override
	protected void convertLine(byte[] src, int srcOffset, int srcBitOffset, int dstX, int dstY,
			byte[] dst, int dstOffset, int dstStride)
	{
		// Worked, 1 bpp from 32 bpp at srcBitOffset 64: pixel 2, shift (8 - 2 - 1) * 1 = 5.
		int bitOffset = (pixelsPerByte - srcBitOffset / sourceBitsPerPixel % pixelsPerByte - 1) * destBitsPerPixel;
		packRow(src, srcOffset, srcBitOffset, dstX, dstY, dst, dstOffset, dstStride, bitOffset);
	}

	protected abstract void packRow(byte[] src, int srcOffset, int srcBitOffset,
			int dstX, int dstY, byte[] dst, int dstOffset, int dstStride,
			int dstBitOffset);
}
