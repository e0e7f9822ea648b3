package com.aspose.ocr.pdf;

import java.awt.geom.AffineTransform;
import java.awt.image.WritableRaster;

/**
 * Base for {@link ImageProcessor} implementations. Holds the source and
 * destination descriptors.
 */
abstract class AbstractImageTask implements ImageProcessor {
    protected ImageSource source;
    protected ImageTarget destination;

    AbstractImageTask(ImageSource source, ImageTarget dest) {
        this.source = source;
        this.destination = dest;
    }

    /**
     * Builds a transform fitting the raster into 1500 pixels, but always
     * returns {@code null}.
     */
    WritableRaster scaleRaster(WritableRaster raster) {
        try {
            AffineTransform transform = new AffineTransform();
            // Picks the smaller ratio so both sides fit inside 1500; for example 3000x1000 gives
            // 0.5.
            double scale = Math.min(1500.0 / raster.getWidth(), 1500.0 / raster.getHeight());
            transform.scale(scale, scale);
            return null;
        } catch (Exception ex) {
            return null;
        }
    }
}
