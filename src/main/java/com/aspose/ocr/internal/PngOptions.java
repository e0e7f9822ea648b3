/*
 * Holds PNG encoding settings with defaults of color type 2, 8-bit depth, no interlacing, filter 0
 * and compression level 6. validate checks the bit depth against the color type. It throws
 * InitializationException for an unsupported pair and ArgumentOutOfRangeException for an unlisted
 * color type.
 */
package com.aspose.ocr.internal;

public class PngOptions extends RenderContext
{
	private int colorType;
	private boolean interlaced;
	private int filterType;
	private int compressionLevel;
	/**
	 * Stored as a signed byte, so depths above 127 cannot be represented.
	 */
	private byte bitDepth;

	public PngOptions()
	{		
		colorType = 2;		
		interlaced = false;
		filterType = 0;
		compressionLevel = 6;
		
		bitDepth = 8;
	}


	public int getColorType() {
        return colorType;
    }

    public void setColorType(int value) {
        colorType = value;
    }


    public boolean isInterlaced() {
        return interlaced;
    }

    public void setInterlaced(boolean value) {
        interlaced = value;
    }


    public int getFilterType() {
        return filterType;
    }


    public int getCompressionLevel() {
        return compressionLevel;
    }


    public byte getBitDepth() {
        return bitDepth;
    }

    public void setBitDepth(byte value) {
        bitDepth = value;
    }

	public void validate()
	{
		// Types 2, 4 and 6 accept only 8 bits, while types 0 and 3 accept 1, 2, 4 or 8. For
		// example, type 3 with depth 4 returns, and type 2 with depth 16 throws.
		switch (getColorType())
		{
				case 2:
					if ((int)bitDepth == 8)
					{
						return;
					}

					throw new InitializationException("Bit depth of 8 bits are supported for RGB images.");

				case 6:
					if ((int)bitDepth == 8)
					{
						return;
					}

					throw new InitializationException("Bit depth of 8 bits are supported for RGBA images.");

				case 3:
					if (ObjectUtils.toInt(bitDepth, 6) == 1 || (int)bitDepth == 2 || (int)bitDepth == 4 || (int)bitDepth == 8)
					{
						return;
					}

					throw new InitializationException("Bit depth of 1, 2, 4 or 8 bits are supported for palette images.");

				case 0:
					if ((int)bitDepth == 1 || (int)bitDepth == 2 || (int)bitDepth == 4 || (int)bitDepth == 8)
					{
						return;
					}

					throw new InitializationException("Bit depth of 1, 2, 4 or 8 bits are supported for grayscale images.");

				case 4:
					if ((int)bitDepth == 8)
					{
						return;
					}

					throw new InitializationException("Bit depth of 8 bits are supported for grayscale images with alpha channel.");

		}

		// Reached only for color types outside the five cases, since every case either returns or
		// throws.
		throw new ArgumentOutOfRangeException();
	}
}
