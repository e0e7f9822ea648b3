package com.aspose.ocr.internal;

/// <summary>
/// Rgb555 (16 bit per pixel) to Bgr24 (24 bit per pixel) converter.
/// </summary>
public class Rgb555ToBgr extends PixelConverter
{

    /// <param name="w">Width of the frame.</param>
    /// <param name="h">Height of the frame.</param>
    /// <param name="scanOffset">Offset of the last byte in a scan.</param>
    /// <param name="srcFormat">Source pixel format.</param>
    /// <param name="srcBounds">Source bounds.</param>
    /// <param name="destinationFormat">Pixel format of the destination.</param>
    /// <param name="destinationMinScanLine">Minimum position in the destination stream.</param>
    public Rgb555ToBgr(int w, int h, int scanOffset,
                       PixelFormat srcFormat, PixelRect srcBounds,
                       PixelFormat destinationFormat, int destinationMinScanLine)
    {
        super(w, h, scanOffset, srcFormat, srcBounds.copy(),
            destinationFormat, destinationMinScanLine);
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
        int s, p;

        for (int row = 0; row < rowCount; row++)
        {
            s = sourcePosition + sourceLineSize * row;
            p = destinationPosition + destinationWidth * row;

            for (int i = 0; i < pixelCount; i++)
            {
                // Two bytes per source pixel. This index math uses a fixed stride of 2 rather than
                // a format field.
                int scanPos = i * 2;
                // Little-endian. The top bit is masked away by the channel masks below.
                int argb1555 = sourceBuffer[s + scanPos] & 0xFF | ((sourceBuffer[s + scanPos + 1] & 0xFF) << 8);

                byte r5 = (byte)((argb1555 & (0x1F << 10)) >> 10);
                byte g5 = (byte)((argb1555 & (0x1F << 5)) >> 5);
                byte b5 = (byte)((argb1555 & 0x1F));

                // scale from 0..31 to 0..255
                byte b8 = (byte)((255d / 31d) * b5 + 0.5);
                byte g8 = (byte)((255d / 31d) * g5 + 0.5);
                byte r8 = (byte)((255d / 31d) * r5 + 0.5);

                // This is the actual conversion
                destinationBuffer[p++] = b8;
                destinationBuffer[p++] = g8;
                destinationBuffer[p++] = r8;
            }
        }
    }
}
