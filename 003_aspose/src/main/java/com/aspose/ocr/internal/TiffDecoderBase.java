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
    public void decodeTile(ByteOrderReader reader, Rectangle2 bounds, PlaneDecoder decoder)
    {
        decodeStrip(reader, bounds.copy(), decoder);
    }

    public abstract void decodeStrip(ByteOrderReader input, Rectangle2 region, PlaneDecoder sink);
}
