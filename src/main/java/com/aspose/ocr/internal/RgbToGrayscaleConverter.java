/*
 * Converts four-byte pixels into three output bytes each, a luma value followed by two chroma
 * values centred on 128, using fixed-point integer arithmetic. The constructor fills a lookup
 * table of eight 256-entry blocks, each holding one coefficient times every byte value, scaled by
 * 65536, with the rounding half and offsets folded into some blocks. convertLine sums three table
 * entries per output byte, shifts the sum right by 16, and skips each pixel's fourth byte.
 */
package com.aspose.ocr.internal;

public class RgbToGrayscaleConverter extends PixelConverter
{
    /**
     * Blocks at 0, 256 and 512 feed Y, blocks at 768, 1024 and 1280 feed Cb, and blocks at 1280,
     * 1536 and 1792 feed Cr. The 1280 block is shared by both chroma sums.
     */
    private final int[] weights = new int[2048];

    private static int toFixedPoint( double value )
    {
        return (int)( ( value * 65536 ) + 0.5 );
    }

    public RgbToGrayscaleConverter( int srcWidth, int srcHeight, int srcLineSize, PixelFormat srcPixelFormat, PixelRect srcRect, PixelFormat dstPixelFormat, int dstLineSize )
    {
        super( srcWidth, srcHeight, srcLineSize, srcPixelFormat, srcRect.copy(), dstPixelFormat, dstLineSize);

        for (int i = 0; i <= 255; i++ )
        {
            weights[ 0 + i       ] =  toFixedPoint( 0.29900 ) * i;
            weights[ 256 + i     ] =  toFixedPoint( 0.58700 ) * i;
            weights[ 512 + i     ] =  ( toFixedPoint( 0.11400 ) * i ) + 32768; // +0.5 for rounding
            weights[ 768 + i     ] = -toFixedPoint( 0.16874 ) * i;
            weights[ 1024 + i    ] = -toFixedPoint( 0.33126 ) * i;
            // 8388608 is 128 << 16, which centres the chroma on 128. For r=g=255 and b=0 the Cb
            // sum is 8421375 - 8355840 = 65535, which >> 16 gives 0.
            weights[ 1280 + i    ] =  ( toFixedPoint( 0.50000 ) * i ) + 8388608 + 32768 - 1; // +128 offset and rounding
            weights[ 1536 + i    ] = -toFixedPoint( 0.41869 ) * i;
            weights[ 1792 + i    ] = -toFixedPoint( 0.08131 ) * i;
        }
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
                byte r = srcPixels[ src++ ];
                byte g = srcPixels[ src++ ];
                byte b = srcPixels[ src++ ];

                src++; // skip alpha

                // The three Y coefficients sum to 65536. White (255,255,255) therefore gives
                // 65536*255 + 32768, and >> 16 yields 255, the added half rounding rather than
                // truncating.
                dstPixels[ dst++ ] = (byte)(( weights[ 0   + ( r & 0xFF ) ] +           // Y
                                              weights[ 256 + ( g & 0xFF ) ] +           // Y
                                              weights[ 512 + ( b & 0xFF ) ]             // Y
                                            ) >> 16 );

                dstPixels[ dst++ ] = (byte)(( weights[ 768  + ( r & 0xFF ) ] +          // Cb
                                              weights[ 1024 + ( g & 0xFF ) ] +          // Cb
                                              weights[ 1280 + ( b & 0xFF ) ]            // Cb
                                            ) >> 16 );

                dstPixels[ dst++ ] = (byte)(( weights[ 1280 + ( r & 0xFF ) ] +          // Cr
                                              weights[ 1536 + ( g & 0xFF ) ] +          // Cr
                                              weights[ 1792 + ( b & 0xFF ) ]            // Cr
                                              ) >> 16 );
            }
        }
    }
}
