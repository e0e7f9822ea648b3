/*
 * Drops the fourth byte of each four-byte pixel and copies the first three in order, so R,G,B,A
 * becomes R,G,B. Rows are located by the source and destination line sizes. The output is three
 * bytes per pixel with no padding within a row.
 */
package com.aspose.ocr.internal;

public class Rgba32ToRgb24Converter extends PixelConverter
{

    public Rgba32ToRgb24Converter( int srcWidth, int srcHeight, int srcLineSize, PixelFormat srcPixelFormat, PixelRect srcRect, PixelFormat dstPixelFormat, int dstLineSize )
    {
        super( srcWidth, srcHeight, srcLineSize, srcPixelFormat, srcRect.copy(), dstPixelFormat, dstLineSize);
    }

    @Override
    protected void convertLine( byte[] srcPixels, int srcRowOffset, int x, int w, int h, byte[] dstPixels, int dstRowOffset, int dstLineSize )
    {
        for (int i = 0; i < h; i++)
        {
            int src = srcRowOffset + i * sourceLineSize;
            int dst = i * dstLineSize + dstRowOffset;
            for (int j = 0; j < w; j++)
            {
                // The source advances four bytes per pixel and the destination three, so each
                // destination row is one quarter narrower than its source.
                byte r = srcPixels[ src++ ];
                byte g = srcPixels[ src++ ];
                byte b = srcPixels[ src++ ];

                src++; // skip alpha

                dstPixels[ dst++ ] = r;
                dstPixels[ dst++ ] = g;
                dstPixels[ dst++ ] = b;
            }
        }
    }
}
