/*
 * copyPixels pairs a PixelRegion over the image with a stream over the output array, then runs the
 * subclass's createWriter action once per pixel through a PixelLoop.
 */
package com.aspose.ocr.internal;

public abstract class PackedWriter extends ImageWriter2 {

    protected PackedWriter(Bitmap bitmap, Options options) {
        super(bitmap, options);
    }

    @Override
    protected void copyPixels(byte[] data) {
        PixelRegion region = new PixelRegion(x, y, width, height, getImage());
        PixelStream stream = createStream(data);

        new PixelLoop(x, y, width, height, region, stream).forEachPixel(createWriter());
    }

    protected abstract PixelLoop.PixelAction createWriter();
}
