package com.aspose.ocr.internal;

/// <summary>
/// Bgr24 to Rgb555 (16 bit per pixel) converter.
/// </summary>
public class BgrToRgb555 extends PixelConverter
{

    /// <param name="w">Width of the frame.</param>
    /// <param name="h">Height of the frame.</param>
    /// <param name="scanOffset">Offset of the last byte in a scan.</param>
    /// <param name="srcPlainFormat">Source pixel format.</param>
    /// <param name="srcBounds">Source bounds.</param>
    /// <param name="destinationFormat">Pixel format of the destination.</param>
    /// <param name="destinationMinScanLine">Minimum position in the destination stream.</param>
    public BgrToRgb555(int w, int h, int scanOffset,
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
    /// <param name="srcOffset">offset from a byte strat</param>
    /// <param name="pixelCount">Number of pixels to convert.</param>
    /// <param name="rowCount">Number of rows.</param>
    /// <param name="destinationBuffer">Output buffer.</param>
    /// <param name="destinationPosition">Start byte in the output buffer.</param>
    /// <param name="destinationWidth">Width of the destination rectangle.</param>
    @Override
    protected void convertLine(
        byte[] sourceBuffer, int sourcePosition,
        int srcOffset, int pixelCount, int rowCount,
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
                // The input bytes are in B, G, R order.
                byte b = sourceBuffer[s++];
                byte g = sourceBuffer[s++];
                byte r = sourceBuffer[s++];

                // Dividing by 255/31 and rounding maps 0..255 to 0..31. For example, 255 gives 31
                // and 128 gives (int)(15.56 + 0.5) = 16.
                int R5 = (int)((r & 0xFF) / 8.225806451612903225806451612903 + 0.5);
                int G5 = (int)((g & 0xFF) / 8.225806451612903225806451612903 + 0.5);
                int B5 = (int)((b & 0xFF) / 8.225806451612903225806451612903 + 0.5);
                // R is placed in the low bits and B at bits 10 to 14, and the top bit stays zero.
                int argb1555 = (R5 & 0x1F) | ((G5 & 0x1F) << 5) | ((B5 & 0x1F) << 10);

                // This is the actual conversion
                destinationBuffer[p++] = (byte)(argb1555 & 0xFF);
                destinationBuffer[p++] = (byte)((argb1555 & 0xFF00) >> 8);
            }
        }
    }
}
