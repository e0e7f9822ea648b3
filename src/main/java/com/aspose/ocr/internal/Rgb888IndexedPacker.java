package com.aspose.ocr.internal;

/// <summary>
/// Bgr24 to Indexed converter.
/// </summary>
public class Rgb888IndexedPacker extends PaletteBitPackerBase
{
    /**
     * Holds the destination byte under construction across pixels. It is cleared on each flush.
     */
    private byte packed;

    /// <param name="w">Width of the frame.</param>
    /// <param name="h">Height of the frame.</param>
    /// <param name="scanOffset">Offset of the last byte in a scan.</param>
    /// <param name="srcFormat">Source pixel format.</param>
    /// <param name="srcBounds">Source bounds.</param>
    /// <param name="destinationFormat">Pixel format of the destination.</param>
    /// <param name="dstScanOffset">Minimum position in the destination stream.</param>
    /// <param name="destinationPalette">Palette of the destination.</param>
    /// <param name="padding">
    /// <para>Bitmap lines are padded to 4 bytes.</para>
    /// <para>This parameter specifies how many extra bytes are in a line after the converted pixels.</para>
    /// </param>
    public Rgb888IndexedPacker(int w, int h, int scanOffset,
                               PixelFormat srcFormat, PixelRect srcBounds,
                               PixelFormat destinationFormat, int dstScanOffset, ColorPalette destinationPalette,
                               int padding)
    {
        super(w, h, scanOffset, srcFormat, srcBounds.copy(), destinationFormat, dstScanOffset, destinationPalette, padding);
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
    /// <param name="destinationEnd">Bit shift of the first pixel in a destination byte.</param>
    @Override
    protected void packRow(byte[] sourceBuffer, int sourcePosition,
                           int srcOffset, int pixelCount, int rowCount,
                           byte[] destinationBuffer, int destinationPosition,
                           int destinationWidth, int destinationEnd)
    {
        int s, p;
        int shift;
        byte b, g, r;
        for (int row = 0; row < rowCount; ++row)
        {
            s = sourcePosition + sourceLineSize * row;
            p = destinationPosition + destinationWidth * row;

            shift = destinationEnd;
            for (int i = 0; i < pixelCount; i++)
            {
                // Three colour bytes are read. s advances by packedStride, so wider pixels
                // skip the extra bytes.
                int pos = s;
                b = sourceBuffer[pos++];
                g = sourceBuffer[pos++];
                r = sourceBuffer[pos];

                // The colour is built as an opaque ARGB value for the palette search.
                int p32bppPixel = 0xFF << 24; // a
                p32bppPixel += (int)(r & 0xFF) << 16;
                p32bppPixel += (int)(g & 0xFF) << 8;
                p32bppPixel += (int)(b & 0xFF);


                // This is the actual conversion
                int index = palette.valueAt(p32bppPixel);

                // An out-of-range index is replaced with fallbackIndex.
                if (index > mask)
                {
                    index = fallbackIndex;
                }

                // The index is ORed into its slot, filling from the high bit down.
                packed = (byte)(((packed & 0xFF) | ((byte)(index << shift) & 0xFF)));

                shift -= destBitsPerPixel;
                // The byte is flushed when it is full or at the end of the row, so each row ends
                // on a byte boundary.
                if (shift < 0 || i + 1 == pixelCount)
                {
                    shift = shiftReset;
                    destinationBuffer[p++] = packed;
                    packed = 0;
                }
                s += packedStride;
            }
        }
    }
}
