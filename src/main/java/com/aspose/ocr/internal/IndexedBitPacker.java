package com.aspose.ocr.internal;

/// <summary>
/// Repacks indexed pixels through a lookup table into the destination bit depth.
/// </summary>
public class IndexedBitPacker extends PackedConverterBase
{
    private byte pending;

    /// <param name="w">Width of the frame.</param>
    /// <param name="h">Height of the frame.</param>
    /// <param name="scanOffset">Offset of the last byte in a scan.</param>
    /// <param name="srcPalette">Palette of the source.</param>
    /// <param name="srcFmt">Source pixel format.</param>
    /// <param name="srcBounds">Source bounds.</param>
    /// <param name="srcMinScanLine">Minimum position in the source stream.</param>
    /// <param name="dstPalette">Palette of the destination.</param>
    /// <param name="dstFmt">Pixel format of the destination.</param>
    /// <param name="dstMinScanLine">Minimum position in the destination stream.</param>
    /// <param name="options">
    /// <para>Options used with dithering.</para>
    /// <para>May be <b>null</b> to disable dithering.</para>
    /// </param>
    /// <param name="padding">
    /// <para>Bitmap lines are padded to 4 bytes.</para>
    /// <para>This parameter specifies how many extra bytes are in a line after the converted pixels.</para>
    /// </param>
    public IndexedBitPacker(int w, int h, int scanOffset,
                            Palette srcPalette, PixelFormat srcFmt, Bounds srcBounds, int srcMinScanLine,
                            Palette dstPalette, PixelFormat dstFmt, int dstMinScanLine,
                            DitherOptions options, int padding)
    {
        super(w, h, scanOffset, srcPalette, srcFmt, srcBounds.copy(), srcMinScanLine,
            dstPalette, dstFmt, dstMinScanLine, options, padding);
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
    protected void Convert(byte[] sourceBuffer, int sourcePosition,
                           int srcOffset, int pixelCount, int rowCount,
                           byte[] destinationBuffer, int destinationPosition,
                           int destinationWidth)
    {
        // The span covers bits srcOffset through srcOffset + pixelCount * sourceBitsPerPixel - 1,
        // so the last byte index rounds down. For example, srcOffset 4, 3 pixels at 4 bits gives
        // (4 + 12 - 1) / 8 = 1.
        int lastByte = (srcOffset + (pixelCount * sourceBitsPerPixel) - 1) / 8;
        // Number of source bytes this row touches, counted from the byte holding the first pixel.
        // With the numbers above this is 1 - 0 + 1 = 2.
        int srcScanOffset = (lastByte - (srcOffset / 8) + 1);
        int srcPixelsPerByte = sourceBitsPerPixel / packedBitsPerPixel;
        int srcPixelsPerScan = srcPixelsPerByte * 8;
        // Each source byte yields one packed group, and srcPixelsPerByte groups fill one
        // destination byte, so shifts step by this amount.
        int dstPixelsPerByte = 8 / srcPixelsPerByte;
        // Starting slot inside the pending destination byte, taken from the bit offset of the
        // first pixel.
        int pixelPosition = (srcOffset % (srcPixelsPerScan) / 8);
        // True only when the span ends on the last byte of a full source scan. Then, and at the end
        // of every row but the last, a partly filled pending byte is written; otherwise the last
        // row's carries into the next call.
        boolean lastByteIsComplete = (lastByte == ((source.getWidth() * sourceBitsPerPixel) - 1) / 8);
        int remaining, s, p;
        byte sourcePixels, packedPixels;
        for (int row = 0; row < rowCount; ++row)
        {
            s = sourcePosition + rowStride * row;
            p = destinationPosition + destinationWidth * row;

            // Every row restarts at the same slot; only the first row merges bits left pending by
            // the previous call.
            remaining = pixelPosition;
            for (int i = 0; i < srcScanOffset; i++)
            {
                sourcePixels = sourceBuffer[s++];

                // This is the actual conversion
                packedPixels = (byte)((lookup[sourcePixels & 0xFF] & 0xFF) >> dstPixelsPerByte * remaining);

                // Bits are combined with OR, so pending must be zero before a new destination byte
                // starts.
                pending = (byte)((pending & 0xFF) | (packedPixels & 0xFF));

                ++remaining;
                // The destination byte is full. It is written and cleared so the next group starts
                // from a zero byte.
                if (remaining == srcPixelsPerByte)
                {
                    remaining = 0;
                    destinationBuffer[p++] = pending;
                    pending = 0;
                }
            }

            // A partial byte is stored without advancing p. Zeroing pending keeps its bits out of
            // the next row.
            if ((lastByteIsComplete || row + 1 < rowCount) && remaining > 0)
            {
                destinationBuffer[p] = pending;
                pending = 0;
            }
        }
    }
}
