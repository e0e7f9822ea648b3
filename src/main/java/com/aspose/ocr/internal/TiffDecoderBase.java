package com.aspose.ocr.internal;

/**
 * Strip reader of data that needs no decompression: every tile request is served from the strips
 * as stored.
 */
public abstract class TiffDecoderBase extends StripReaderBase
{
    protected TiffDecoderBase(TiffOptions options, int width, int height)
    {
        super(options, width, height);
    }

    @Override
    public void decodeTile(ByteOrderReader reader, PixelRect bounds, PlaneDecoder decoder)
    {
        // Tiles and strips are handled alike: each request goes straight to decodeStrip with no
        // decompression step.
        decodeStrip(reader, bounds.copy(), decoder);
    }

    public abstract void decodeStrip(ByteOrderReader input, PixelRect region, PlaneDecoder sink);
}
