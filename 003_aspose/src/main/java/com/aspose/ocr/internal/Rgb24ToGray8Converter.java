package com.aspose.ocr.internal;

public class Rgb24ToGray8Converter extends PixelConverter2
{

    public Rgb24ToGray8Converter( int srcWidth, int srcHeight, int srcLineSize, PixelFormat srcPixelFormat, Rectangle2 srcRect, PixelFormat dstPixelFormat, int dstLineSize )
    {
        super( srcWidth, srcHeight, srcLineSize, srcPixelFormat, srcRect.copy(), dstPixelFormat, dstLineSize);
    }

    @Override
    protected void convertLine( byte[] srcPixels, int srcRowOffset, int x, int w, int h, byte[] dstPixels, int dstRowOffset, int dstLineSize )
    {
        int dstIndex = 0;
        // Reads the whole source array in steps of three and ignores w, h, the offsets and the
        // strides. The destination needs one byte per three source bytes.
        for (int srcIndex = 0; srcIndex < srcPixels.length; srcIndex+=3)
        {
            dstPixels[ dstIndex++ ] = srcPixels[ srcIndex ];
        }
    }
}
