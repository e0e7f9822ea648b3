/*
 * Removes noise with ImageSegmenter.segment. It works either on the whole image or, when a region
 * is set, on an independent copy of that area of the RGB-converted image, which is then pasted
 * back in place.
 */
package com.aspose.ocr.gpu;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * \brief Automatically detects the presence of noise and tries to remove it.
 */
class AutoDenoisingFilter extends PreprocessingFilter {
    private Rectangle region = null;

    AutoDenoisingFilter() { }

    AutoDenoisingFilter(Rectangle rect) {
        region=rect;
    }

    @Override
    BufferedImage apply(BufferedImage image) {
        Logging.logStarted(LogMessages.autoDenoisingMessage);

        if(region==null) {
            image = ImageSegmenter.segment(image);
            Logging.logEnded(LogMessages.autoDenoisingMessage);
            return image;
        } else {
            image = ImageUtils.toRgb(image);
            BufferedImage partialImage = image.getSubimage(region.x, region.y, region.width, region.height);
            // getSubimage shares pixels with the source, so the copy gives segment its own buffer
            // before pasteRegion writes the result back.
            partialImage = ImageUtils.copyImage(partialImage);
            partialImage = ImageSegmenter.segment(partialImage);
            ImageUtils.pasteRegion(image, region, partialImage);
            Logging.logEnded(LogMessages.autoDenoisingMessage);
        }
        return image;
    }
}
