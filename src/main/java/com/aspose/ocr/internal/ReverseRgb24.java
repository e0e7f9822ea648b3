package com.aspose.ocr.internal;

/// <summary>
/// Bgr24 to Rgb24 (24 bit per pixel) converter with color reversing.
/// </summary>
public class ReverseRgb24 extends PixelConverter
{

    /// <param name="w">Width of the frame.</param>
    /// <param name="h">Height of the frame.</param>
    /// <param name="scanOffset">Offset of the last byte in a scan.</param>
    /// <param name="srcFormat">Source pixel format.</param>
    /// <param name="srcBounds">Source bounds.</param>
    /// <param name="destinationFormat">Pixel format of the destination.</param>
    /// <param name="destinationMinScanLine">Minimum position in the destination stream.</param>
    public ReverseRgb24(int w, int h, int scanOffset,
                        PixelFormat srcFormat, PixelRect srcBounds,
                        PixelFormat destinationFormat, int destinationMinScanLine)
    {
        super(w, h, scanOffset, srcFormat, srcBounds.copy(), destinationFormat, destinationMinScanLine);
    }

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

                // The first and third bytes are swapped.
                destinationBuffer[p++] = r;
                destinationBuffer[p++] = g;
                destinationBuffer[p++] = b;
            }
        }
    }
}
