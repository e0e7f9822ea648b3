/*
 * Swaps the first and third bytes of each four-byte pixel, leaving the second and fourth in place,
 * so B,G,R,A input comes out as R,G,B,A.
 */
package com.aspose.ocr.internal;

public class Bgra32ToRgba32Converter extends PixelConverter
{

    public Bgra32ToRgba32Converter( int srcWidth, int srcHeight, int srcLineSize, PixelFormat srcPixelFormat, PixelRect srcRect, PixelFormat dstPixelFormat, int dstLineSize )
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

            // Each pass reads one whole pixel and writes one, so the source and destination
            // indexes both advance four bytes. The x argument is not used here.
            for (int j = 0; j < w; j++)
            {
                byte b = srcPixels[ src++ ];
                byte g = srcPixels[ src++ ];
                byte r = srcPixels[ src++ ];
                byte a = srcPixels[ src++ ];

                dstPixels[ dst++ ] = r;
                dstPixels[ dst++ ] = g;
                dstPixels[ dst++ ] = b;
                dstPixels[ dst++ ] = a;
            }
        }
    }
}
