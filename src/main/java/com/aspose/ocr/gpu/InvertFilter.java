package com.aspose.ocr.gpu;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Inverts the colors of the image, or of one region of it.
 */
class InvertFilter extends PreprocessingFilter {
    /**
     * Null means the whole image is inverted.
     */
    private Rectangle region = null;

    InvertFilter() {
    }

    InvertFilter(Rectangle region) {
        this.region = region;
    }

    @Override
    BufferedImage apply(BufferedImage image) {
        Logging.logStarted(LogMessages.inversionMessage);
        // toRgb always returns a new image, so the caller's image is left unchanged.
        BufferedImage result = ImageUtils.toRgb(image);
        if (region == null) {
            ImageUtils.invertPixels(result);
        } else {
            // getSubimage shares pixels with result; the region is inverted on a copy and pasted
            // back. A region not fully inside the image makes getSubimage throw
            // RasterFormatException.
            BufferedImage regionImage = ImageUtils.copyImage(
                    result.getSubimage(region.x, region.y, region.width, region.height));
            ImageUtils.invertPixels(regionImage);
            ImageUtils.pasteRegion(result, region, regionImage);
        }
        Logging.logEnded(LogMessages.inversionMessage);
        return result;
    }
}
