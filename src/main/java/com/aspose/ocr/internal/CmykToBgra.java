package com.aspose.ocr.internal;

/// <summary>
/// 24 bit color to CMYK (32 bit per pixel) converter.
/// </summary>
public class CmykToBgra extends PixelConverter
{
    /// <param name="w">Width of the frame.</param>
    /// <param name="h">Height of the frame.</param>
    /// <param name="scanOffset">Offset of the last byte in a scan.</param>
    /// <param name="srcFormat1">Source pixel format.</param>
    /// <param name="srcBounds">Source bounds.</param>
    /// <param name="destinationFormat">Pixel format of the destination.</param>
    /// <param name="destinationMinScanLine">Minimum position in the destination stream.</param>
    public CmykToBgra(int w, int h, int scanOffset,
                      PixelFormat srcFormat1, Bounds srcBounds,
                      PixelFormat destinationFormat, int destinationMinScanLine)
    {
        super(w, h, scanOffset, srcFormat1, srcBounds.copy(), destinationFormat, destinationMinScanLine);
    }

    /// <summary>
    /// Converts a buffer of pixels.
    /// </summary>
    /// <param name="sourceBuffer">Input buffer.</param>
    /// <param name="sourcePosition">Start byte in the input buffer.</param>
    /// <param name="pixelOffset">offset from a byte strat</param>
    /// <param name="pixelCount">Number of pixels to convert.</param>
    /// <param name="rowCount">Number of rows.</param>
    /// <param name="destinationBuffer">Output buffer.</param>
    /// <param name="destinationPosition">Start byte in the output buffer.</param>
    /// <param name="destinationWidth">Width of the destination rectangle.</param>
    @Override
    protected void Convert(
        byte[] sourceBuffer, int sourcePosition,
        int pixelOffset, int pixelCount, int rowCount,
        byte[] destinationBuffer, int destinationPosition,
        int destinationWidth)
    {
        double c, m, y, k;
        int s, p;
        double denom;

        // The format is prepared once per call, before any row is processed.
        format.prepare();
        for (int row = 0; row < rowCount; row++)
        {
            s = sourcePosition + rowStride * row;
            p = destinationPosition + destinationWidth * row;

            for (int i = 0; i < pixelCount; i++)
            {
                // Each source byte is inverted into the 0..1 range. A byte of 255 gives 0 and a
                // byte of 0 gives 1.
                c = 1.0 - ((double)(sourceBuffer[s++] & 0xFF) / 255.0);
                m = 1.0 - ((double)(sourceBuffer[s++] & 0xFF) / 255.0);
                y = 1.0 - ((double)(sourceBuffer[s++] & 0xFF) / 255.0);

                // black is the smallest of the three components
                k = MathUtil.min(MathUtil.min(MathUtil.min(1.0, c), m), y);

                // When k is almost 1 (pure black), the colour components are zeroed, which avoids
                // dividing by a denominator near zero.
                if (MathUtil.abs(k - 1.0) < 0.001) { c = 0; m = 0; y = 0; }
                else
                {
                    denom = (1.0 - k);
                    // The colour components are normalised by the non-black share. For example, c
                    // = 0.6 and k = 0.2 give (0.6 - 0.2) / 0.8 = 0.5.
                    c = (c - k) / denom;
                    m = (m - k) / denom;
                    y = (y - k) / denom;
                }

                // Each value is clamped to 0..255 and then truncated. The output order is c, m, y,
                // k.
                destinationBuffer[p++] = (byte)(int)MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * c));
                destinationBuffer[p++] = (byte)(int)MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * m));
                destinationBuffer[p++] = (byte)(int)MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * y));
                destinationBuffer[p++] = (byte)(int)MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * k));
            }
        }
    }
}
