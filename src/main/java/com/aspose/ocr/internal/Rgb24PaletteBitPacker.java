package com.aspose.ocr.internal;

/**
 * Packs 3-byte R,G,B pixels into palette indices, filling each destination byte from the high bits
 * down.
 */
class Rgb24PaletteBitPacker extends PaletteBitPackerBase
{
	private byte bitBuffer;

	/**
	* Create a packer which packs 24bppRgb pixels to a 1bpp-8bpp indexed palette pixels
	* 
	* @param dstPalette
	*    Destination image palette (only for indexed pixel format image buffer destinations)
	* @param ColorIndexTransparent
	*    Index in the destination image palette that should be used if color is not found in the palette
	*/
	public Rgb24PaletteBitPacker(int width, int height, int dstX, PixelFormat srcFormat, PixelRect srcArea, PixelFormat dstFormat, int dstY, ColorPalette dstPalette, int ColorIndexTransparent)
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

			// shift starts at the caller's bit offset, so the first byte of a row can begin
			// mid-byte.
			for (int x = 0, shift = dstBitOffset, srcArrPos = srcLineOffset; x < dstX; x++)
			{
				byte red = src[srcArrPos++];
				byte green = src[srcArrPos++];
				byte blue = src[srcArrPos++];

				//Convert color relative to our pixel format (ARGB)
				int currentPixelColor = 0xFF << 24 | ((red & 0x000000FF) << 16) | ((green & 0x000000FF) << 8) | (blue & 0x000000FF);

				//Get a index of the color in the destination palette
				int colorIndex = palette.valueAt(currentPixelColor);

				//If corresponding color was found - copy it, otherwise use specified default value
				if (colorIndex <= mask)
					bitBuffer = (byte)((bitBuffer & 0xFF) | (byte)((colorIndex << shift) & 0xFF));
				else
					bitBuffer = (byte)((bitBuffer & 0xFF) | (byte)((fallbackIndex << shift) & 0xFF));

				//Prepare data for the next pixel
				shift -= destBitsPerPixel;

				//Check if bitBuffer is filled and should be written to the destination
				//(the last pixels of a line may not fill a whole byte)
				if (shift < 0 || x + 1 == dstX)
				{
					shift = shiftReset;
					dst[destLineOffset++] = bitBuffer;
					bitBuffer = (byte) 0;
				}
			}
		}

	}
}
