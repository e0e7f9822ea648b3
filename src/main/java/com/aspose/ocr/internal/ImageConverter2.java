/*
 * Base for tasks that move pixel data from a BitmapInfo into the image. execute first validates
 * size and format, then does nothing unless the lock mode is writable or the bitmap format equals
 * the requested one. Matching formats go to the subclass's transferPixels for a raw copy.
 * Differing formats go through convertPixels, which decodes each pixel with readPixel, maps it
 * with mapColor and stores it through the image's color model.
 */
package com.aspose.ocr.internal;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

public abstract class ImageConverter2 extends ImageBase implements ImageTask {
    
    protected BitmapInfo info;

    protected ImageConverter2(Bitmap srcBitmap, Options options, BitmapInfo info) {        
        super(srcBitmap, options);
        this.info = info;
    }
    
    @Override
    public void execute(){
        validate(info);
        if (!isDirectCopy()) {
            return;
        }
        if (getBitmapFormat() == getFormat()) {
            transferPixels();
        } else {
            convertPixels();
        }
    }

    protected abstract void transferPixels();

    protected void convertPixels() {
        final BufferedImage image = getImage();
        final WritableRaster raster = getRaster();

        final ColorModel colorModel = image.getColorModel();
        // One elements object is created up front and handed to getDataElements for every pixel.
        final Object elements = createDataElements(raster);

        createPixelGrid(getInputBytes()).forEachPixel(new PixelGrid.PixelCallback() {
            @Override
            public void apply(int x, int y, int scaledX, int scaledY, PixelStream stream) {
                int color = readPixel(stream);
                color = mapColor(color);
                raster.setDataElements(scaledX, scaledY, colorModel.getDataElements(color, elements));
            }
        });
    }

    protected int readPixel(PixelStream stream) {
        // The byte is sign-extended, so 0xFF arrives in mapColor as -1.
        return stream.readByte();
    }

    protected abstract int mapColor(int color);

    protected byte[] getInputBytes() {
        return (byte[]) info.getPixelData().getBuffer().getData();
    }

    private void validate(BitmapInfo data) {
        // Size limits apply only in writable lock mode, and the height limit is waived when
        // AccessViolationException reports pixel format 197634.
        if (isWritable(getLockMode())) {
            if ((data.getHeight() > AccessViolationException.getMaxHeight() && AccessViolationException.getPixelFormat() != 197634)
                    || data.getWidth() > AccessViolationException.getMaxWidth()) 
            {
                throw new AccessViolationException();
            }
        }

        // For format 1052676, a mismatch with the bitmap format is rejected only in writable lock
        // mode.
        if (getFormat() == 1052676 && getBitmapFormat() != getFormat()) {
            if (isWritable(getLockMode())) {
                throw new ArgumentException("Parameter 'format' is not valid");
            }
        }
    }

    private boolean isDirectCopy() {
        return isWritable(getLockMode()) || getBitmapFormat() == getFormat();
    }
}
