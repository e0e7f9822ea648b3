package com.aspose.ocr.internal;

/// <summary>
/// Bgr24 to YCC24 (24 bit per pixel) converter.
/// </summary>
public class BgrToYcc extends PixelConverter
{
    private int[] lookupTable;

    /// <param name="w">Width of the frame.</param>
    /// <param name="h">Height of the frame.</param>
    /// <param name="scanOffset">Offset of the last byte in a scan.</param>
    /// <param name="srcFormat1">Source pixel format.</param>
    /// <param name="srcBounds">Source bounds.</param>
    /// <param name="destinationFormat">Pixel format of the destination.</param>
    /// <param name="destinationMinScanLine">Minimum position in the destination stream.</param>
    public BgrToYcc(int w, int h, int scanOffset,
                    PixelFormat srcFormat1, PixelRect srcBounds,
                    PixelFormat destinationFormat, int destinationMinScanLine)
    {
        super(w, h, scanOffset, srcFormat1, srcBounds.copy(), destinationFormat, destinationMinScanLine);
        // Eight tables of 256 entries each. Every entry is a coefficient times the value, in 16.16
        // fixed point.
        this.lookupTable = new int[256 * 8];
        // Eight 256-entry tables of 16 bit fixed-point coefficient products
        for (int i = 0; i <= 255; i++)
        {
            this.lookupTable[i + 0 ] = toFixed16(0.299) * i;
            this.lookupTable[i + 256 ] = toFixed16(0.587) * i;
            // Adding 32768 (0.5 in 16.16) rounds the luma sum when it is shifted right by 16.
            this.lookupTable[i + 512 ] = toFixed16(0.114) * i + 32768;

            this.lookupTable[i + 1 * 256 + 512 ] = -toFixed16(0.16874) * i;
            this.lookupTable[i + 2 * 256 + 512 ] = -toFixed16(0.33126) * i;
            // 8388608 is 128 << 16, the chroma offset, plus a rounding half minus one. This table
            // serves as both the b entry of the second output and the r entry of the third.
            this.lookupTable[i + 3 * 256 + 512 ] = toFixed16(0.5) * i + 8388608 + 32768 - 1;
            this.lookupTable[i + 4 * 256 + 512 ] = -toFixed16(0.41869) * i;
            this.lookupTable[i + 5 * 256 + 512 ] = -toFixed16(0.08131) * i;
        }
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
    protected void convertLine(
        byte[] sourceBuffer, int sourcePosition,
        int pixelOffset, int pixelCount, int rowCount,
        byte[] destinationBuffer, int destinationPosition,
        int destinationWidth)
    {
        byte r, g, b;
        int s, p;

        for (int row = 0; row < rowCount; row++)
        {
            s = sourcePosition + sourceLineSize * row;
            p = destinationPosition + destinationWidth * row;

            for (int i = 0; i < pixelCount; i++)
            {
                b = sourceBuffer[s++];
                g = sourceBuffer[s++];
                r = sourceBuffer[s++];

                // Each output is the sum of three table entries shifted down by 16. The tables are
                // indexed with r at 0, g at 256 and b at 512.
                destinationBuffer[p++] = (byte)(int)((
                    lookupTable[(r & 0xFF) + 0 * 256] +
                    lookupTable[(g & 0xFF) + 1 * 256] +
                    lookupTable[(b & 0xFF) + 2 * 256]) >> 16);
                destinationBuffer[p++] = (byte)(int)((
                    lookupTable[(r & 0xFF) + 3 * 256] +
                    lookupTable[(g & 0xFF) + 4 * 256] +
                    lookupTable[(b & 0xFF) + 5 * 256]) >> 16);
                destinationBuffer[p++] = (byte)(int)((
                    lookupTable[(r & 0xFF) + 5 * 256] +
                    lookupTable[(g & 0xFF) + 6 * 256] +
                    lookupTable[(b & 0xFF) + 7 * 256]) >> 16);
            }
        }
    }

    /// Converts a value to 16 bit fixed-point.
    /// <returns>Value.</returns>
    private static int toFixed16(double value)
    {
        // The value is scaled by 65536 and rounded. For example, 0.299 gives 19595.
        return (int)((value) * 65536 + 0.5);
    }
}
