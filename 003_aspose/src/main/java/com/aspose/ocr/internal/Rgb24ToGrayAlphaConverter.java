package com.aspose.ocr.internal;

public class Rgb24ToGrayAlphaConverter extends PixelConverter2
{

    public Rgb24ToGrayAlphaConverter( int srcWidth, int srcHeight, int srcLineSize, PixelFormat srcPixelFormat, Rectangle2 srcRect, PixelFormat dstPixelFormat, int dstLineSize )
    {
        super( srcWidth, srcHeight, srcLineSize, srcPixelFormat, srcRect.copy(), dstPixelFormat, dstLineSize);
    }

    @Override
    protected void convertLine( byte[] srcPixels, int srcRowOffset, int x, int w, int h, byte[] dstPixels, int dstRowOffset, int dstLineSize )
    {
        int dstIndex = 0;
        // Walks the whole source array three bytes at a time, without regard to w, h or the row
        // offsets, and writes from destination index 0.
        for (int srcIndex = 0; srcIndex < srcPixels.length; srcIndex+=3)
        {
            // Only the first byte of each triple is kept as gray; the other two are ignored.
            dstPixels[ dstIndex ] = srcPixels[ srcIndex ];          // Gray
            // Every output pixel is fully opaque.
            dstPixels[ dstIndex + 1 ] = (byte)0xFF;                 // Alpha
            dstIndex += 2;
        }
    }
}
