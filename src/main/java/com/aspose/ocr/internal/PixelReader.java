/*
 * Reader base whose transferPixels walks the region with a PixelLoop, decoding the input bytes
 * with the subclass's createReader action straight into the image's data buffer. mapColor passes
 * colors through unchanged.
 */
package com.aspose.ocr.internal;

public abstract class PixelReader extends ImageConverter2 {

    protected PixelReader(Bitmap bmp, Options options, BitmapInfo info) {
        super(bmp, options, info);
    }

    @Override
    protected void transferPixels() {
        PixelRegion region = new PixelRegion(x, y, width, height, getImage());
        PixelStream stream = createStream(getInputBytes());

        new PixelLoop(x, y, width, height, region, stream).forEachPixel(createReader());
    }

    protected abstract PixelLoop.PixelAction createReader();

    @Override
    protected int mapColor(int color) {
        return color;
    }
}
