/*
 * Holds the float formulas that turn a luma byte and two chroma bytes into red, green and blue
 * bytes, which the other YCbCr converters also call. It uses them itself to convert three-byte
 * pixels into R,G,B,0xFF output. The formulas read each byte as unsigned, recentre the chroma by
 * subtracting 128, clamp the result to 0..255 and round to nearest. The constructor sets up the
 * base class and then fills four fixed-point chroma tables.
 */
package com.aspose.ocr.internal;

public class YCbCrToRgba32Converter extends PixelConverter
{

    /**
     * Red depends only on y and the third argument. For y=100 and cr=200: 100 + 1.402*72 =
     * 200.944, which rounds to 201.
     */
    public static byte toRed( byte y, byte cb, byte cr )
    {
        float r = ( (int)y & 0xFF ) + ( 1.40200f * ( ( (int)cr & 0xFF ) - 128 ) );
        // Out-of-range values are clamped before the half is added. An in-range value adds at most
        // 0.5 to 255 and so truncates to 255, never to 256.
        return (byte) ( 0xFF & ( r < 0 ? 0 : ( r > 255 ? 255 : (int)(r + 0.5f) ) ) );
    }

    /**
     * Green subtracts both chroma terms. For y=128 with both chroma at 128 the terms vanish and
     * the result is exactly 128.
     */
    public static byte toGreen( byte y, byte cb, byte cr )
    {
        float g = ( (int)y & 0xFF ) - ( 0.34414f * ( ( (int)cb & 0xFF ) - 128 ) ) - ( 0.71414f * ( ( (int)cr & 0xFF ) - 128 ) );
        return (byte) ( 0xFF & ( g < 0 ? 0 : ( g > 255 ? 255 : (int)(g + 0.5f) ) ) );
    }

    /**
     * Blue depends only on y and the second argument. For y=200 and cb=255: 200 + 1.772*127 =
     * 425.044, which is clamped to 255.
     */
    public static byte toBlue( byte y, byte cb, byte cr )
    {
        float b = ( (int)y & 0xFF ) + ( 1.77200f * ( ( (int)cb & 0xFF ) - 128 ) );
        return (byte) ( 0xFF & ( b < 0 ? 0 : ( b > 255 ? 255 : (int)(b + 0.5f) ) ) );
    }

    private final ByteBlock table = RangeLimit.createTable();
    private int[] crToR, cbToB, crToG, cbToG;

    private static int toFixedPoint( double value )
    {
        return (int)( ( value * 65536 ) + 0.5 );
    }

    /**
     * Index i stands for chroma value i - 128. Each entry is the coefficient times 65536 times
     * that value. The red and blue entries are rounded to whole units through BitUtils.shiftRight.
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

    public YCbCrToRgba32Converter( int srcWidth, int srcHeight, int srcLineSize, PixelFormat srcPixelFormat, PixelRect srcRect, PixelFormat dstPixelFormat, int dstLineSize )
    {
        super( srcWidth, srcHeight, srcLineSize, srcPixelFormat, srcRect.copy(), dstPixelFormat, dstLineSize);
        initTables();
    }

    @Override
    protected void convertLine( byte[] srcPixels, int srcRowOffset, int x, int w, int h, byte[] dstPixels, int dstRowOffset, int dstLineSize )
    {
        byte r, g, b;

        table.getLength();
        table.getData();

        int dst;
        byte y, cb, cr;

        // Reads w pixels in triples from each of h rows, from the region's first pixel (x is its
        // bit offset, already in srcRowOffset). The output is four bytes per input triple.
        for (int row = 0; row < h; row++)
        {
        dst = dstRowOffset + row * dstLineSize;
        int srcStart = srcRowOffset + row * sourceLineSize;
        for (int srcIndex = srcStart; srcIndex < srcStart + ( w * 3 ); srcIndex += 3)
        {
            y  = srcPixels[ srcIndex ];
            cb = srcPixels[ srcIndex + 1 ];
            cr = srcPixels[ srcIndex + 2 ];

            // The bytes are passed in the order read, y then cb then cr, which matches the helper
            // parameters.
            r = toRed( y, cb, cr );
            g = toGreen( y, cb, cr );
            b = toBlue( y, cb, cr );

            dstPixels[ dst++ ] = r;
            dstPixels[ dst++ ] = g;
            dstPixels[ dst++ ] = b;
            // The fourth byte is a fixed 0xFF, so a destination row takes 4*w bytes.
            dstPixels[ dst++ ] = (byte) 0xFF;
        }
        }
    }
}
