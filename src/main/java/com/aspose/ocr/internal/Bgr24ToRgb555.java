package com.aspose.ocr.internal;

/// <summary>
/// Bgr24 to Rgb555 (16 bit per pixel) converter.
/// </summary>
public class Bgr24ToRgb555 extends PixelConverter
{

    /// <param name="w">Width of the frame.</param>
    /// <param name="h">Height of the frame.</param>
    /// <param name="scanOffset">Offset of the last byte in a scan.</param>
    /// <param name="srcPlainFormat">Source pixel format.</param>
    /// <param name="srcBounds">Source bounds.</param>
    /// <param name="destinationFormat">Pixel format of the destination.</param>
    /// <param name="destinationMinScanLine">Minimum position in the destination stream.</param>
    public Bgr24ToRgb555(int w, int h, int scanOffset,
                         PixelFormat srcPlainFormat, PixelRect srcBounds,
                         PixelFormat destinationFormat, int destinationMinScanLine)
    {
        super(w, h, scanOffset, srcPlainFormat, srcBounds.copy(), destinationFormat,
            destinationMinScanLine);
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
                // The first source byte goes to R5 here, whereas BgrToRgb555 reads the first byte
                // as blue. Each value is rounded from 0..255 down to 0..31.
                int R5 = (int)((sourceBuffer[s++] & 0xFF) / 8.225806451612903225806451612903 + 0.5);
                int G5 = (int)((sourceBuffer[s++] & 0xFF) / 8.225806451612903225806451612903 + 0.5);
                int B5 = (int)((sourceBuffer[s++] & 0xFF) / 8.225806451612903225806451612903 + 0.5);

                // The first value is placed in the low 5 bits, and the top bit stays zero.
                int argb1555 = (R5 & 0x1F) | ((G5 & 0x1F) << 5) | ((B5 & 0x1F) << 10);
                // This is the actual conversion
                destinationBuffer[p++] = (byte)(argb1555 & 0xFF);
                destinationBuffer[p++] = (byte)((argb1555 & 0xFF00) >> 8);
            }
        }
    }
}
