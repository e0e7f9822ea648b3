package com.aspose.ocr.internal;

/// <summary>
/// Rgb555 (16 bit per pixel) to Indexed converter.
/// </summary>
public class Rgb555IndexedPacker extends PaletteBitPackerBase
{
    /**
     * Holds the destination byte under construction between pixels. It is cleared each time a byte
     * is emitted.
     */
    private byte packed;

    /// <param name="w">Width of the frame.</param>
    /// <param name="h">Height of the frame.</param>
    /// <param name="scanOffset">Offset of the last byte in a scan.</param>
    /// <param name="srcFmt">Source pixel format.</param>
    /// <param name="srcBounds">Source bounds.</param>
    /// <param name="dstFmt">Pixel format of the destination.</param>
    /// <param name="dstMinScanLine">Minimum position in the destination stream.</param>
    /// <param name="dstPalette">Palette of the destination.</param>
    /// <param name="padding">
    /// <para>Bitmap lines are padded to 4 bytes.</para>
    /// <para>This parameter specifies how many extra bytes are in a line after the converted pixels.</para>
    /// </param>
    public Rgb555IndexedPacker(int w, int h, int scanOffset,
                               PixelFormat srcFmt, PixelRect srcBounds,
                               PixelFormat dstFmt, int dstMinScanLine, ColorPalette dstPalette, int padding)
    {
        super(w, h, scanOffset, srcFmt, srcBounds.copy(), dstFmt,
            dstMinScanLine, dstPalette, padding);
    }

    /// <summary>
    /// Converts a buffer of pixels.
    /// </summary>
    /// <param name="sourceBuffer">Input buffer.</param>
    /// <param name="sourcePosition">Start byte in the input buffer.</param>
    /// <param name="pixelPosition">Position of the first pixel.</param>
    /// <param name="pixelCount">Number of pixels to convert.</param>
    /// <param name="rowCount">Number of rows.</param>
    /// <param name="destinationBuffer">Output buffer.</param>
    /// <param name="destinationPosition">Start byte in the output buffer.</param>
    /// <param name="destinationWidth">Width of the destination rectangle.</param>
    /// <param name="destinationEnd">Bit shift of the first pixel in a destination byte.</param>
    @Override
    protected void packRow(byte[] sourceBuffer, int sourcePosition,
                           int pixelPosition, int pixelCount, int rowCount,
                           byte[] destinationBuffer, int destinationPosition,
                           int destinationWidth, int destinationEnd)
    {
        int s, p;
        int shift;
        for (int row = 0; row < rowCount; ++row)
        {
            s = sourcePosition + sourceLineSize * row;
            p = destinationPosition + destinationWidth * row;

            shift = destinationEnd;
            for (int i = 0; i < pixelCount; i++)
            {
                int scanPos = i * packedStride;
                // Little-endian 16-bit pixel: the low byte comes first. Bit 15 is never read, so
                // alpha is ignored.
                int argb1555 = sourceBuffer[s + scanPos] & 0xFF | ((sourceBuffer[s + scanPos + 1] & 0xFF) << 8);

                // Alpha is forced to opaque before the palette lookup.
                int p32bppPixel = 0xFF << 24;
                int R5 = ((argb1555 & (0x1F << 10)) >> 10);
                int G5 = ((argb1555 & (0x1F << 5)) >> 5);
                int B5 = ((argb1555 & 0x1F));
                // scale from 0..31 to 0..255

                p32bppPixel += ((int)((255d / 31d) * R5 + 0.5)) << 16;
                p32bppPixel += ((int)((255d / 31d) * G5 + 0.5)) << 8;
                p32bppPixel += ((int)((255d / 31d) * B5 + 0.5));

                // This is the actual conversion
                int index = palette.valueAt(p32bppPixel);

                // Indices above mask are replaced by fallbackIndex, which keeps the value
                // within what fits the packed bit width.
                if (index > mask)
                    index = fallbackIndex;

                // The index is shifted into its slot from the high bits downward and ORed in, so
                // packed must be zero at the start of each byte.
                packed = (byte)((packed & 0xFF) | ((byte)(index << shift) & 0xFF));

                shift -= destBitsPerPixel;
                // The byte is flushed when the slots run out or at the last pixel of the row, so a
                // row never shares a byte with the next row.
                if (shift < 0 || i + 1 == pixelCount)
                {
                    shift = shiftReset;
                    destinationBuffer[p++] = packed;
                    packed = 0;
                }
            }
        }
    }
}
