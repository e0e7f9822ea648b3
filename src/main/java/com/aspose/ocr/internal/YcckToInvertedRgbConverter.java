/*
 * Converts four-byte pixels to four bytes each. The first three source bytes give red, green and
 * blue through floating-point YCbCr formulas. Each channel is subtracted from 255 and clamped to
 * 0..255. The fourth byte is copied through unchanged.
 */
package com.aspose.ocr.internal;

public class YcckToInvertedRgbConverter extends PixelConverter
{

    public YcckToInvertedRgbConverter( int srcWidth, int srcHeight, int srcLineSize, PixelFormat srcPixelFormat, PixelRect srcRect, PixelFormat dstPixelFormat, int dstLineSize )
    {
        super( srcWidth, srcHeight, srcLineSize, srcPixelFormat, srcRect.copy(), dstPixelFormat, dstLineSize);
    }

    @Override
    protected void convertLine( byte[] srcPixels, int srcRowOffset, int x, int w, int h, byte[] dstPixels, int dstRowOffset, int dstLineSize )
    {
        InternalState.check();

        for (int i = 0; i < h; i++)
        {
            int src = srcRowOffset + i * sourceLineSize;
            int dst = i * dstLineSize + dstRowOffset;

            for (int j = 0; j < w; j++)
            {
                byte y  = srcPixels[ src++ ];
                byte cb = srcPixels[ src++ ];
                byte cr = srcPixels[ src++ ];
                byte k  = srcPixels[ src++ ];

                // Each constant is its coefficient times 128 (1.402*128 = 179.456), which
                // recentres the chroma bytes. For y=255 with both chroma at 128, all three
                // channels come out at 0 after the cast.
                double r = 255.0 - ( ( (int)y & 0xFF ) +  ( ( (int)cr & 0xFF ) * 1.402 ) - 179.456    );
                double g = 255.0 - ( ( (int)y & 0xFF ) -  ( ( (int)cb & 0xFF ) * 0.34414 ) - ( ( (int)cr & 0xFF ) * 0.71414) + 135.45984 );
                double b = 255.0 - ( ( (int)y & 0xFF ) +  ( ( (int)cb & 0xFF ) * 1.77180 ) - 226.816  );

                // Clamping in double before the byte cast makes values above 255 become 255 and
                // negative values 0, rather than wrapping.
                dstPixels[ dst++ ] = (byte)MathUtil.max(0.0, ( MathUtil.min(255.0, r) ));
                dstPixels[ dst++ ] = (byte)MathUtil.max(0.0, ( MathUtil.min(255.0, g) ));
                dstPixels[ dst++ ] = (byte)MathUtil.max(0.0, ( MathUtil.min(255.0, b) ));
                dstPixels[ dst++ ] = k;
            }
        }
    }
}
