/*
 * Turns three-byte pixels into packed palette indexes. Each pixel's bytes go through the
 * YCbCrToRgba32Converter helpers to an opaque 0xFFRRGGBB value, and the palette maps that value to
 * an index. Any index above the base class's mask is replaced by fallbackIndex. packRow then packs
 * indexes of destBitsPerPixel bits into bytes starting from the high bits, keeping the partly
 * filled byte in a field between pixels.
 */
package com.aspose.ocr.internal;

public class RgbToIndexedConverter extends PaletteBitPackerBase
{

    private final ByteBlock table = RangeLimit.createTable();
    private int[] crToR, cbToB, crToG, cbToG;
    /**
     * Collects indexes until the byte is full or the row ends. It is zeroed after each write, so
     * no output byte mixes two rows.
     */
    private byte packedByte;

    private static int toFixedPoint( double value )
    {
        return (int)( ( value * 65536 ) + 0.5 );
    }

    /**
     * Fills four 256-entry tables in which index i stands for chroma value i - 128. The entries
     * are 16.16 fixed-point products. The red and blue tables add 32768 and shift down by 16, so
     * they hold rounded whole units.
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

    public RgbToIndexedConverter (int srcWidth, int srcHeight, int srcLineSize, PixelFormat srcPixelFormat, PixelRect srcRect, PixelFormat dstPixelFormat, int dstLineSize, ColorPalette palette, int fallbackIndex )
    {
        super(srcWidth, srcHeight, srcLineSize, srcPixelFormat, srcRect.copy(), dstPixelFormat, dstLineSize, palette, fallbackIndex);

        this.initTables();
    }

    @Override
    protected void packRow( byte[] srcPixels, int srcRowOffset, int x, int w, int h, byte[] dstPixels, int dstRowOffset, int dstLineSize, int loopStartShift )
    {
        byte y, cr, cb;

        for (int i = 0; i < h; i++)
        {
            int srcIndex = srcRowOffset + i * sourceLineSize;
            int dstIndex = i * dstLineSize + dstRowOffset;

            int shift = loopStartShift;

            table.getLength();
            table.getData();

            int rgb = 0;

            for (int j = 0; j < w; j++)
            {
                y  = srcPixels[ srcIndex++ ];
                cr = srcPixels[ srcIndex++ ];
                cb = srcPixels[ srcIndex++ ];

                rgb =
                        0xFF000000 |
                                ( ( YCbCrToRgba32Converter.toRed( y, cr, cb ) & 0xFF ) << 16) |
                                ( ( YCbCrToRgba32Converter.toGreen( y, cr, cb ) & 0xFF ) << 8 ) |
                                (   YCbCrToRgba32Converter.toBlue( y, cr, cb ) & 0xFF );

                int index = palette.valueAt( rgb );
                if ( index > mask )
                {
                    index = fallbackIndex;
                }

                // The OR places the index at bit position shift. Any bits pushed above bit 7 are
                // dropped by the byte cast and the mask.
                packedByte = ( byte ) ( ( packedByte & 0xFF ) | ( ( byte ) ( index << shift ) & 0xFF ) );

                // Take 4 bits per pixel and a start shift of 4. The first index fills bits 4 to 7
                // and shift drops to 0. The second fills bits 0 to 3, shift drops to -4, and the
                // byte is written. A row that ends mid-byte is also flushed, with its low bits
                // left at zero.
                shift -= destBitsPerPixel;
                if ( shift < 0 || ( j + 1 ) == w )
                {
                    shift = shiftReset;
                    dstPixels[ dstIndex++ ] = packedByte;
                    packedByte = 0;
                }
            }
        }
    }
}
