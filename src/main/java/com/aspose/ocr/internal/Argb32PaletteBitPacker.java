package com.aspose.ocr.internal;

/**
 * Packs 3-byte source pixels into 1 to 8 bit palette indices, several pixels per destination byte,
 * high bits first.
 */
public class Argb32PaletteBitPacker extends PaletteBitPackerBase
{

	/**
	 * Holds the partly filled output byte, and is reset to zero after each flush.
	 */
	private byte bitBuffer;

	public Argb32PaletteBitPacker(int width, int height, int dstX, PixelFormat srcFormat, PixelRect srcArea, PixelFormat dstFormat, int dstY, ColorPalette dstPalette, int ColorIndexTransparent)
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

			// The source advances by packedStride, which for a 24-bit source is 3 bytes.
			for (int x = 0, shift = dstBitOffset, srcArrPos = srcLineOffset; x < dstX; x++, srcArrPos += packedStride)
			{
				int ptr = srcArrPos;
				byte blue = src[ptr++];
				byte green = src[ptr++];
				byte red = src[ptr];

				// Alpha is forced to 0xFF, so only opaque palette entries can match.
				int currentPixelColor = 0xFF << 24 | ((red & 0x000000FF) << 16) | ((green & 0x000000FF) << 8) | (blue & 0x000000FF);

				//Get a index of the color in the destination palette
				int colorIndex = palette.valueAt(currentPixelColor);

				//If corresponding color was found - copy it, otherwise use specified default value
				if (colorIndex <= mask)
				{
					// The index is shifted into its slot; with 2 bpp and shift 6, index 3 gives
					// 0xC0.
					bitBuffer = (byte)((bitBuffer & 0xFF) | (byte)((colorIndex << shift) & 0xFF));
				}
				else
				{
					bitBuffer = (byte)((bitBuffer & 0xFF) | (byte)((fallbackIndex << shift) & 0xFF));
				}

				//Prepare data for the next pixel
				shift -= destBitsPerPixel;

				//Check if bitBuffer is filled and should be written to the destination
				//(the last pixels of a line may not fill a whole byte)
				if (shift < 0 || x + 1 == dstX)
				{
					// After a flush the next pixel starts again in the top slot of a fresh byte.
					shift = shiftReset;
					dst[destLineOffset++] = bitBuffer;
					bitBuffer = 0;
				}
			}
		}

	}
}
