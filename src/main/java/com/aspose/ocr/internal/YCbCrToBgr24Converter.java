/*
 * Converts three-byte pixels into three-byte output written blue, green, red. Each channel is
 * computed by the static float helpers of YCbCrToRgba32Converter, which clamp and round. The
 * constructor lets the base class set up the region and line sizes, then builds four fixed-point
 * chroma lookup tables.
 */
package com.aspose.ocr.internal;

public class YCbCrToBgr24Converter extends PixelConverter
{

    private final ByteBlock table = RangeLimit.createTable();
    private int[] crToR, cbToB, crToG, cbToG;

    private static int toFixedPoint( double value )
    {
        return (int)( ( value * 65536 ) + 0.5 );
    }

    /**
     * Index i stands for chroma value i - 128. The red and blue entries are rounded whole-unit
     * offsets (the product plus 32768, shifted by 16). The green entries stay in 16.16 form, with
     * the rounding half carried on one side.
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
            cbToG[ i ] = -   ( toFixedPoint( 0.34414 ) * cb ) +  32768;
            crToG[ i ] = -   ( toFixedPoint( 0.71414 ) * cr );
        }
    }

    public YCbCrToBgr24Converter( int srcWidth, int srcHeight, int srcLineSize, PixelFormat srcPixelFormat, PixelRect srcRect, PixelFormat dstPixelFormat, int dstLineSize )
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

        // Converts w pixels on each of h rows from the region's first pixel (x is its bit offset,
        // already in srcRowOffset), stepping by the source and destination strides.
        for ( int row = 0; row < h; row++ )
        {
        int srcIndex = srcRowOffset + ( row * sourceLineSize );
        int dst = dstRowOffset + ( row * dstLineSize );
        for ( int col = 0; col < w; col++, srcIndex += 3 )
        {
            // Reading at offsets +1 and +2 instead of advancing srcIndex leaves the three-byte
            // stride to the loop header.
            y  = srcPixels[ srcIndex ];
            cr = srcPixels[ srcIndex + 1 ];
            cb = srcPixels[ srcIndex + 2 ];

            // The second and third source bytes are passed as the helpers' second and third
            // arguments in the order read.
            r = YCbCrToRgba32Converter.toRed( y, cr, cb );
            g = YCbCrToRgba32Converter.toGreen( y, cr, cb );
            b = YCbCrToRgba32Converter.toBlue( y, cr, cb );

            // The writes reverse the helper order, blue first and red last, giving B,G,R output.
            dstPixels[ dst++ ] = b;
            dstPixels[ dst++ ] = g;
            dstPixels[ dst++ ] = r;
        }
        }
    }
}
