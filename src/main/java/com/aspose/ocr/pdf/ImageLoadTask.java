package com.aspose.ocr.pdf;

import java.awt.image.BufferedImage;

/**
 * {@link ImageTask} subclass that decodes its image when constructed and
 * keeps it for later requests.
 */
class ImageLoadTask extends ImageTask {
    protected ImageLoadTask(ImageSource source, ImageTarget dest, PdfDocument parent, int imageType, PageSettings pageSettings) {
        super(source, dest, parent, imageType, pageSettings);
        this.sourceInfo = source.getInfo();
        // Decoding happens in the constructor, so a failure only shows later as a null cached
        // image.
        this.cachedImage = loadImage();
    }

    @Override
    BufferedImage getImage() throws InterruptedException {
        // Falls back to readImage when the image is missing or the source has no info.
        if (this.cachedImage != null && this.sourceInfo != null) {
            return this.cachedImage;
        }
        return readImage();
    }

    @Override
    int getWidth() {
        return decoder.getWidth();
    }

    @Override
    int getHeight() {
        return decoder.getHeight();
    }

    /**
     * Decodes the image, returning null on any failure.
     */
    public BufferedImage loadImage() {
        BufferedImage b = null;

        try {
            b = decoder.decode(this.input, this.params);
        } catch (Throwable notImageFormat) {
        }

        return b;
    }

    @Override
    public Object call() throws Exception {
        return loadImage();
    }
}
