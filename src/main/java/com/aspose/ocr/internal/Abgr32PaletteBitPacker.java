package com.aspose.ocr.internal;

/**
 * Packs 4-byte B,G,R,A pixels into 1 to 8 bit palette indices, keeping alpha in the palette
 * lookup.
 */
public class Abgr32PaletteBitPacker extends PaletteBitPackerBase
{
	private byte bitBuffer;

	public Abgr32PaletteBitPacker(int width, int height, int dstX, PixelFormat srcFormat, PixelRect srcArea, PixelFormat dstFormat, int dstY, ColorPalette dstPalette, int ColorIndexTransparent)
	{
		super(width, height, dstX, srcFormat, srcArea.copy(), dstFormat, dstY, dstPalette, ColorIndexTransparent);
	}

	@Override
	protected void packRow(byte[] src, int srcOffset, int srcBitOffset,
			int dstX, int dstY, byte[] dst, int dstOffset, int dstStride,
			int dstBitOffset)
	{

		for (int y = 0; y < dstY; y++)
		{
			int srcLineOffset = srcOffset + y * sourceLineSize;
			int destLineOffset = y * dstStride + dstOffset;

			for (int x = 0, shift = dstBitOffset; x < dstX; x++)
			{
				// The position is recomputed from x on every pixel, using packedStride bytes per
				// source pixel.
				int srcArrPos = x * packedStride + srcLineOffset;
				byte blue = src[srcArrPos++];
				byte green = src[srcArrPos++];
				byte red = src[srcArrPos++];
				byte alpha = src[srcArrPos];

				//Convert color relative to our pixel format (ARGB)
				int currentPixelColor = (alpha & 0x000000FF) << 24 | ((red & 0x000000FF) << 16) | ((green & 0x000000FF) << 8) | (blue & 0x000000FF);

				//Get a index of the color in the destination palette
				int colorIndex = palette.valueAt(currentPixelColor);
				// Any index above mask would spill into neighbouring slots, so the fallback is
				// used instead.
				if (colorIndex <= mask)
					bitBuffer = (byte)((bitBuffer & 0xFF) | (byte)((colorIndex << shift) & 0xFF));
				else
					bitBuffer = (byte)((bitBuffer & 0xFF) | (byte)((fallbackIndex << shift) & 0xFF));

				// Prepare data for the next pixel
				shift -= destBitsPerPixel;

				// Check if bitBuffer is filled and should be written to the destination
				// (the last pixels of a line may not fill a whole byte)
				if (shift < 0 || x + 1 == dstX)
				{
					// The buffer is flushed when full, or at the row end, so each row starts on a
					// byte boundary.
					shift = shiftReset;
					dst[destLineOffset++] = bitBuffer;
					bitBuffer = (byte) 0;
				}
			}
		}

	}
}
