package com.aspose.ocr.internal;

public class Rgb24ToGrayAlphaConverter extends PixelConverter
{

    public Rgb24ToGrayAlphaConverter( int srcWidth, int srcHeight, int srcLineSize, PixelFormat srcPixelFormat, PixelRect srcRect, PixelFormat dstPixelFormat, int dstLineSize )
    {
        super( srcWidth, srcHeight, srcLineSize, srcPixelFormat, srcRect.copy(), dstPixelFormat, dstLineSize);
    }

    @Override
    protected void convertLine( byte[] srcPixels, int srcRowOffset, int x, int w, int h, byte[] dstPixels, int dstRowOffset, int dstLineSize )
    {
        // Walks w pixels three bytes at a time on each of h rows, rows apart by the line sizes.
        for (int i = 0; i < h; i++)
        {
        int dstIndex = dstRowOffset + i * dstLineSize;
        for (int j = 0, srcIndex = srcRowOffset + i * sourceLineSize; j < w; j++, srcIndex+=3)
        {
            // Only the first byte of each triple is kept as gray; the other two are ignored.
            dstPixels[ dstIndex ] = srcPixels[ srcIndex ];          // Gray
            // Every output pixel is fully opaque.
            dstPixels[ dstIndex + 1 ] = (byte)0xFF;                 // Alpha
            dstIndex += 2;
        }
        }
    }
}
