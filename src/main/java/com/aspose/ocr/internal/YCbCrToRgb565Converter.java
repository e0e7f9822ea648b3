/*
 * Converts three-byte pixels into two-byte 5-6-5 values. Red, green and blue come from the
 * YCbCrToRgba32Converter float helpers and are scaled down to 5, 6 and 5 bits with rounding. Blue
 * fills the low five bits, green the middle six and red the top five. Each value is stored low
 * byte first. The constructor sets up the base class and then fills four fixed-point chroma lookup
 * tables.
 */
package com.aspose.ocr.internal;

public class YCbCrToRgb565Converter extends PixelConverter
{

    private final ByteBlock table = RangeLimit.createTable();
    private int[] crToR, cbToB, crToG, cbToG;

    private static int toFixedPoint( double value )
    {
        return (int)( ( value * 65536 ) + 0.5 );
    }

    /**
     * Index i stands for chroma value i - 128, and each entry is a 16.16 fixed-point product. The
     * red and blue entries are rounded to whole units by adding 32768 before the shift by 16.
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

    public YCbCrToRgb565Converter( int srcWidth, int srcHeight, int srcLineSize, PixelFormat srcPixelFormat, PixelRect srcRect, PixelFormat dstPixelFormat, int dstLineSize )
    {
        super( srcWidth, srcHeight, srcLineSize, srcPixelFormat, srcRect.copy(), dstPixelFormat, dstLineSize);
        initTables();
    }

    @Override
    protected void convertLine( byte[] srcPixels, int srcRowOffset, int x, int w, int h, byte[] dstPixels, int dstRowOffset, int dstLineSize )
    {

        byte y, cr, cb;
        byte r, g, b;
        int rgb565Color, dst;

        table.getLength();
        table.getData();

        for (int i = 0; i < h; i++)
        {
            int src = srcRowOffset + i * sourceLineSize;
            dst = i * dstLineSize + dstRowOffset;

            for (int j = 0; j < w; j++)
            {
                y  = srcPixels[ src++ ];
                cr = srcPixels[ src++ ];
                cb = srcPixels[ src++ ];

                // Each helper already returns a clamped 0..255 byte, so the masks below keep each
                // field within its width.
                r = YCbCrToRgba32Converter.toRed( y, cr, cb );
                g = YCbCrToRgba32Converter.toGreen( y, cr, cb );
                b = YCbCrToRgba32Converter.toBlue( y, cr, cb );

                // Create pixel value in 5-6-5 format (255 / 31 per step, 255 / 63 for green)
                rgb565Color = ( 0x1F & (int)( ( b & 0xFF ) / 8.225806451612904 + 0.5 ) ) |
                              ( ( 0x3F & (int)( ( g & 0xFF ) / 4.0476190476190474 + 0.5 ) ) << 5 ) |
                              ( ( 0x1F & (int)( ( r & 0xFF ) / 8.225806451612904 + 0.5 ) ) << 11 );

                // Green 128 gives 128/4.0476 + 0.5 = 32.1, which truncates to 32. Pure red gives
                // 31 << 11 = 0xF800, stored as 0x00 then 0xF8. White gives 0xFFFF.
                dstPixels[ dst++ ] = (byte) ( rgb565Color & 0x00FF );
                dstPixels[ dst++ ] = (byte) ( ( rgb565Color & 0xFF00 ) >> 8 );
            }
        }
    }
}
