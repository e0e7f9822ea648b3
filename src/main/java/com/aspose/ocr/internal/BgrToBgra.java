package com.aspose.ocr.internal;

/// <summary>
/// Bgr24 to Bgra32 (32 bit per pixel) converter.
/// </summary>
public class BgrToBgra extends PixelConverter
{

    /// <param name="w">Width of the frame.</param>
    /// <param name="h">Height of the frame.</param>
    /// <param name="scanOffset">Offset of the last byte in a scan.</param>
    /// <param name="srcPlainFormat">Source pixel format.</param>
    /// <param name="srcBounds">Source bounds.</param>
    /// <param name="destinationFormat">Pixel format of the destination.</param>
    /// <param name="destinationMinScanLine">Minimum position in the destination stream.</param>
    public BgrToBgra(int w, int h, int scanOffset,
                     PixelFormat srcPlainFormat, PixelRect srcBounds,
                     PixelFormat destinationFormat, int destinationMinScanLine)
    {
        super(w, h, scanOffset, srcPlainFormat, srcBounds.copy(), destinationFormat, destinationMinScanLine);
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
                // The input bytes are in B, G, R order, three bytes per pixel.
                byte b = sourceBuffer[s++];
                byte g = sourceBuffer[s++];
                byte r = sourceBuffer[s++];

                // The channel order is kept and opaque alpha is appended, four bytes per pixel.
                destinationBuffer[p++] = b;
                destinationBuffer[p++] = g;
                destinationBuffer[p++] = r;
                destinationBuffer[p++] = (byte)255;
            }
        }
    }
}
