/*
 * Converts four-byte pixels into four-byte C,M,Y,K output. Red, green and blue come from the first
 * three source bytes, through the chroma tables built in the constructor and a lookup in a
 * RangeLimit table. Those channels become fractions 1 - value/255. K is the smallest fraction
 * (capped at 1), and C, M and Y come from the fractions with K divided out. Each result is scaled
 * by 255 and clamped to 0..255 before the byte cast.
 */
package com.aspose.ocr.internal;

public class YcckToCmykConverter extends PixelConverter
{

    private final ByteBlock table = RangeLimit.createTable();
    private int[] crToR, cbToB, crToG, cbToG;

    private static int toFixedPoint( double value )
    {
        return (int)( ( value * 65536 ) + 0.5 );
    }

    /**
     * Index i stands for chroma value i - 128, with i running from 0 to 255. Red and blue entries
     * are rounded whole units after the shift by 16, and the green entries stay in 16.16 form.
     */
    private void initTables()
    {
        crToR = new int[ 256 ];
        cbToB = new int[ 256 ];
        crToG = new int[ 256 ];
        cbToG = new int[ 256 ];

        for ( int i = 0, cr = -128, cb = -128; i < 256; i++, cr++, cb++ )
        {
            crToR[ i ] =     BitUtils.shiftRight( ( toFixedPoint( 1.40200 ) * cr ) +  32768, 16 );
            cbToB[ i ] =     BitUtils.shiftRight( ( toFixedPoint( 1.77200 ) * cb ) +  32768, 16 );
            crToG[ i ] = -   ( toFixedPoint( 0.71414 ) * cr );
            cbToG[ i ] = -   ( toFixedPoint( 0.34414 ) * cb ) +  32768;
        }
    }

    public YcckToCmykConverter( int srcWidth, int srcHeight, int srcLineSize, PixelFormat srcPixelFormat, PixelRect srcRect, PixelFormat dstPixelFormat, int dstLineSize )
    {
        super( srcWidth, srcHeight, srcLineSize, srcPixelFormat, srcRect.copy(), dstPixelFormat, dstLineSize);
        initTables();
    }

    @Override
    protected void convertLine( byte[] srcPixels, int srcRowOffset, int x, int w, int h, byte[] dstPixels, int dstRowOffset, int dstLineSize )
    {

        // The loop steps one source pixel (four bytes for YCCK) and writes four output bytes per
        // pixel, w pixels on each of h rows, rows apart by the line sizes.
        for (int row = 0; row < h; row++)
        {
        for (int j = 0, i = srcRowOffset + row * sourceLineSize, dst2 = dstRowOffset + row * dstLineSize; j < w; j++, i += sourceBitsPerPixel / 8)
        {
            // Masking with 0xff makes each value 0..255, so it can index the 256-entry tables
            // directly.
            short y  = (short)(srcPixels[i] & 0xff);
            short cb = (short)(srcPixels[i + 1] & 0xff);
            short cr = (short)(srcPixels[i + 2] & 0xff);

            // Each channel is luma plus a table offset, used as an index into the RangeLimit table
            // data after adding getLength(). For green, the two 16.16 terms are summed and shifted
            // by 16 first.
            int r =  table.getData()[ table.getLength() + y +      this.crToR[cr]]&0xff ;
            int g =  table.getData()[ table.getLength() + y + BitUtils.shiftRight( cbToG[ cb ] + crToG[ cr ], 16 )]&0xff ;
            int b =  table.getData()[ table.getLength() + y +      cbToB[cb]] & 0xff ;

            double r0 = 1 - r / 255.0;
            double g0 = 1 - g / 255.0;
            double b0 = 1 - b / 255.0;

            // K starts at 1, so it never exceeds 1. For example r=255, g=0, b=0 gives fractions 0,
            // 1 and 1, so K = 0.
            double k = 1.0;
            k = MathUtil.min( k, r0 );
            k = MathUtil.min( k, g0 );
            k = MathUtil.min( k, b0 );

            double c, m, yellow;

            // A K within 0.001 of 1 would make 1 - K near zero. This branch avoids the division: C
            // and M are set to 0 and Y takes the blue fraction.
            if ( MathUtil.abs(k - 1) < 0.001 )
            {
                c = m = 0;
                yellow = b0;
            }
            else
            {
                // For the red example above, C = 1 - 0 = 1, M = 1 - 1 = 0 and Y = 1 - 1 = 0,
                // giving bytes 255, 0, 0, 0.
                c =      1 - ( r0 - k ) / ( 1 - k );
                m =      1 - ( g0 - k ) / ( 1 - k );
                yellow = 1 - ( b0 - k ) / ( 1 - k );
            }

            // The clamp happens in double, so values above 255 become 255 instead of wrapping in
            // the cast.
            dstPixels[ dst2++ ] = (byte)MathUtil.max( MathUtil.min(c * 255, 255), 0 );
            dstPixels[ dst2++ ] = (byte)MathUtil.max( MathUtil.min(m * 255, 255), 0 );
            dstPixels[ dst2++ ] = (byte)MathUtil.max( MathUtil.min(yellow * 255, 255), 0 );
            dstPixels[ dst2++ ] = (byte)MathUtil.max( MathUtil.min(k * 255, 255), 0 );
        }
        }
    }
}
