/*
 * Converts three-byte pixels into four-byte output: blue, green and red from the
 * YCbCrToRgba32Converter float helpers, followed by a fixed 0xFF. The constructor sets up the base
 * class and then fills four fixed-point chroma lookup tables.
 */
package com.aspose.ocr.internal;

public class YCbCrToBgra32Converter extends PixelConverter
{

    private final ByteBlock table = RangeLimit.createTable();
    private int[] crToR, cbToB, crToG, cbToG;

    private static int toFixedPoint( double value )
    {
        return (int)( ( value * 65536 ) + 0.5 );
    }

    /**
     * Index i stands for chroma value i - 128. Red and blue entries are rounded to whole units by
     * adding 32768 before the shift by 16, and the green entries stay scaled by 65536.
     */
    private void initTables()
    {
        crToR = new int[ 256 ];
        cbToB = new int[ 256 ];
        crToG = new int[ 256 ];
        cbToG = new int[ 256 ];

        for ( int i = 0, cr = -128, cb = -128; i < 255; i++, cr++, cb++ )
        {
            crToR[ i ] =     BitUtils.shiftRight( ( toFixedPoint( 1.40200 ) * cr ) +  32768, 16 );
            cbToB[ i ] =     BitUtils.shiftRight( ( toFixedPoint( 1.77200 ) * cb ) +  32768, 16 );
            crToG[ i ] = -   ( toFixedPoint( 0.71414 ) * cr );
            cbToG[ i ] = -   ( toFixedPoint( 0.34414 ) * cb ) +  32768;
        }
    }

    public YCbCrToBgra32Converter( int srcWidth, int srcHeight, int srcLineSize, PixelFormat srcPixelFormat, PixelRect srcRect, PixelFormat dstPixelFormat, int dstLineSize )
    {
        super( srcWidth, srcHeight, srcLineSize, srcPixelFormat, srcRect.copy(), dstPixelFormat, dstLineSize);
        initTables();
    }

    @Override
    protected void convertLine( byte[] srcPixels, int srcRowOffset, int x, int w, int h, byte[] dstPixels, int dstRowOffset, int dstLineSize )
    {
        byte y, cr, cb;
        byte r, g, b;

        table.getLength();
        table.getData();

        int src, dst;
        for (int i = 0; i < h; i++)
        {
            src = srcRowOffset + i * sourceLineSize;
            dst = i * dstLineSize + dstRowOffset;

            // Each pass reads three source bytes and writes four, so a destination row needs 4*w
            // bytes against 3*w read.
            for (int j = 0; j < w; j++)
            {
                y  = srcPixels[ src++ ];
                cr = srcPixels[ src++ ];
                cb = srcPixels[ src++ ];

                r = YCbCrToRgba32Converter.toRed( y, cr, cb );
                g = YCbCrToRgba32Converter.toGreen( y, cr, cb );
                b = YCbCrToRgba32Converter.toBlue( y, cr, cb );

                // The order written is blue, green, red, then the fourth byte.
                dstPixels[ dst++ ] = b;
                dstPixels[ dst++ ] = g;
                dstPixels[ dst++ ] = r;
                // The fourth output byte is always 0xFF, whatever the source holds.
                dstPixels[ dst++ ] = (byte) 0xFF;
            }
        }
    }
}
