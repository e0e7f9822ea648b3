/*
 * Wraps an existing ScanPipeline and reuses its context and JpegImage, so that decoding yields
 * bytes in one fixed PixelFormat; BytePixelAdapter then packs those bytes into ints for the
 * caller's PlaneDecoder.
 */
package com.aspose.ocr.internal;

class FilterPipeline extends ScanPipeline
{
    private PixelFormat filter;

    public FilterPipeline(ScanPipeline pipe, PixelFormat filter)
    {
        super(pipe.getContext());
        setJpegImage(pipe.getJpegImage());
        this.filter = filter;
    }

    @Override
    public void decodeWith(PixelRect selection, PlaneDecoder decoder)
    {
        ByteDecoder byteDecoder = new BytePixelAdapter(decoder);
        ReadSettings settings = new ReadSettings();
        settings.setFormat(filter);
        process(selection.copy(), settings, byteDecoder);
    }
}
