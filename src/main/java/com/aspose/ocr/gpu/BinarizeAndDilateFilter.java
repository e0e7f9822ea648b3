package com.aspose.ocr.gpu;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Binarizes the image (Otsu threshold) and dilates the dark text by one pixel, which thickens thin
 * strokes. With a region only that region is changed.
 */
class BinarizeAndDilateFilter extends PreprocessingFilter {
    private Rectangle region = null;

    BinarizeAndDilateFilter() {
    }

    BinarizeAndDilateFilter(Rectangle region) {
        // The rectangle is kept by reference, so changing it afterwards changes the area this
        // filter works on.
        this.region = region;
    }

    @Override
    BufferedImage apply(BufferedImage image) {
        Logging.logStarted(LogMessages.dilationMessage);
        BufferedImage result = ImageUtils.toRgb(image);
        if (region == null) {
            result = binarizeAndDilate(result);
        } else {
            // getSubimage shares its raster with result, so the copy keeps the work off result
            // until the paste. The region must lie inside the image, or getSubimage throws.
            BufferedImage regionImage = ImageUtils.copyImage(
                    result.getSubimage(region.x, region.y, region.width, region.height));
            ImageUtils.pasteRegion(result, region, binarizeAndDilate(regionImage));
        }
        Logging.logEnded(LogMessages.dilationMessage);
        return result;
    }

    private static BufferedImage binarizeAndDilate(BufferedImage rgbImage) {
        // Inverse binarization makes the text 255, so dilation grows the text; inverting back
        // restores dark text on a white background.
        BufferedImage mask = ImageUtils.binarizeInt(rgbImage, true, 0);
        mask = ImageUtils.dilate(mask, new Kernel(3, 3));
        ImageUtils.invertBinary(mask);
        return ImageUtils.toRgb(mask);
    }
}
