/*
 * Converts three-byte pixels into three-byte R,G,B output. Each channel is computed by the static
 * float helpers of YCbCrToRgba32Converter, which treat the bytes as unsigned, clamp to 0..255 and
 * round. The constructor sets up the base class first and then fills four fixed-point chroma
 * lookup tables.
 */
package com.aspose.ocr.internal;

public class YCbCrToRgb24Converter extends PixelConverter
{

    private final ByteBlock table = RangeLimit.createTable();
    private int[] crToR, cbToB, crToG, cbToG;

    private static int toFixedPoint( double value )
    {
        return (int)( ( value * 65536 ) + 0.5 );
    }

    /**
     * Index i stands for chroma value i - 128. Each entry is the coefficient scaled by 65536 times
     * that chroma value. The red and blue entries add 32768 and shift by 16, so they hold rounded
     * whole units.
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

    public YCbCrToRgb24Converter( int srcWidth, int srcHeight, int srcLineSize, PixelFormat srcPixelFormat, PixelRect srcRect, PixelFormat dstPixelFormat, int dstLineSize )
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

        // Walks w pixels of each of h rows from the region's first pixel (x is its bit offset,
        // already in srcRowOffset), in steps of three, rows apart by the line sizes.
        for (int row = 0; row < h; row++)
        {
        int dst = dstRowOffset + row * dstLineSize;
        for (int i = 0, srcIndex = srcRowOffset + row * sourceLineSize; i < w; i++, srcIndex += 3)
        {
            // Bytes are read at fixed offsets from srcIndex, which only the loop header advances.
            y  = srcPixels[ srcIndex ];
            cr = srcPixels[ srcIndex + 1 ];
            cb = srcPixels[ srcIndex + 2 ];

            // The second and third source bytes go to the helpers as their second and third
            // arguments, in the order read.
            r = YCbCrToRgba32Converter.toRed( y, cr, cb );
            g = YCbCrToRgba32Converter.toGreen( y, cr, cb );
            b = YCbCrToRgba32Converter.toBlue( y, cr, cb );

            // Written in helper order, red first, with no padding byte, so a destination row uses
            // 3*w bytes.
            dstPixels[ dst++ ] = r;
            dstPixels[ dst++ ] = g;
            dstPixels[ dst++ ] = b;
        }
        }
    }
}
