/*
 * Packs four bytes per pixel into ints and forwards them, along with copies of the rectangle and
 * both points, to a PlaneDecoder; FilterPipeline uses it to turn byte output into int pixels.
 */
package com.aspose.ocr.internal;

class BytePixelAdapter implements ByteDecoder
{
    private final PlaneDecoder sink;

    public  BytePixelAdapter(PlaneDecoder decoder)
    {
        sink = decoder;
    }

    @Override
    public void decode(PixelRect selection, byte[] data, PixelPoint point, PixelPoint position)
    {
        if (data.length % 4 != 0)
            throw new ArgumentException("Data must contain 4 bytes for each pixel.");
        int[] rgb = new int[data.length / 4];
        int j = 0;

        for (int i = 0; i < data.length; i+=4)
        {//convert bytes to rgb
            // The first byte goes to bits 24-31, and masking with 0xFF stops sign extension, so
            // the bytes 10 20 30 40 (hex) become 0x10203040.
            rgb[j++]  = ((0xFF & data[i]) << 24) | ((0xFF & data[i + 1]) << 16) |
                            ((0xFF & data[i + 2]) << 8) | (0xFF & data[i + 3]);
        }

        sink.decode(selection.copy(), rgb, point.copy(), position.copy());
    }
}
