/*
 * Turns a grayscale copy of an image into a binary image, then runs a 2x2 dilation between two
 * inversions, so the dilation works on the opposite polarity from the binarized output. This runs
 * over the whole image, or only inside a given rectangle. Without a region, the processed copy is
 * returned. With one, the rectangle is cut out, processed and pasted back into the gray copy, and
 * the rest of that copy is only gray-converted.
 */
package com.aspose.ocr;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

class RegionPreprocessingFilter extends PreprocessingFilter {
    /**
     * Null means the whole image is processed.
     */
    private Rectangle region = null;

    RegionPreprocessingFilter() {
    }

    RegionPreprocessingFilter(Rectangle region) {
        this.region = region;
    }

    @Override
    BufferedImage apply(BufferedImage source) {
        Logging.logStart(LogMessages.BINARIZE_DILATE);
        if (region == null) {
            BufferedImage image = ImageUtils.toGrayCopy(source);
            image = ImageUtils.binarizeToBytes(image, false, 0);
            ImageUtils.invertBytes(image);
            image = ImageUtils.dilate(image, new Kernel(2, 2));
            ImageUtils.invertBytes(image);
            Logging.logEnd(LogMessages.BINARIZE_DILATE);
            return image;
        } else {
            BufferedImage resultImage = ImageUtils.toGrayCopy(source);
            // getSubimage shares pixel data with resultImage, and the region must lie inside the
            // image or it throws.
            BufferedImage image = ImageUtils.copyImage(resultImage.getSubimage(region.x, region.y, region.width, region.height));
            image = ImageUtils.binarizeToBytes(image, false, 0);
            ImageUtils.invertBytes(image);
            image = ImageUtils.dilate(image, new Kernel(2, 2));
            ImageUtils.invertBytes(image);
            // Converted to gray again so the pasted block has the same gray form as resultImage.
            image = ImageUtils.toGrayCopy(image);
            ImageUtils.pasteRegion(resultImage, region, image);
            Logging.logEnd(LogMessages.BINARIZE_DILATE);
            return resultImage;
        }
    }
}
