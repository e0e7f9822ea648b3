package com.aspose.ocr.internal;

public class Rgb24ToGray8Converter extends PixelConverter
{

    public Rgb24ToGray8Converter( int srcWidth, int srcHeight, int srcLineSize, PixelFormat srcPixelFormat, PixelRect srcRect, PixelFormat dstPixelFormat, int dstLineSize )
    {
        super( srcWidth, srcHeight, srcLineSize, srcPixelFormat, srcRect.copy(), dstPixelFormat, dstLineSize);
    }

    @Override
    protected void convertLine( byte[] srcPixels, int srcRowOffset, int x, int w, int h, byte[] dstPixels, int dstRowOffset, int dstLineSize )
    {
        // Reads w pixels in steps of three on each of h rows, rows apart by the line sizes. The
        // destination gets one byte per three source bytes.
        for (int i = 0; i < h; i++)
        {
            int dstIndex = dstRowOffset + i * dstLineSize;
            for (int j = 0, srcIndex = srcRowOffset + i * sourceLineSize; j < w; j++, srcIndex+=3)
            {
                dstPixels[ dstIndex++ ] = srcPixels[ srcIndex ];
            }
        }
    }
}
