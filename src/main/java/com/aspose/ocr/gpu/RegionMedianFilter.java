package com.aspose.ocr.gpu;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * The filter for median blur image or image part.
 */
class RegionMedianFilter extends PreprocessingFilter {
    /**
     * When null the whole image is filtered; otherwise only this rectangle is filtered.
     */
    private Rectangle region = null;

    /**
     * Creates filter for median blur for all image.
     */
    RegionMedianFilter() {
    }

    /**
     * Creates filter for median blur for the specified area.
     * @param region area for median blur.
     */
    RegionMedianFilter(Rectangle region) {
        this.region = region;
    }

    /**
     * Applies median blur. It can be applied to all image or region.
     * @param image Image for preprocessing. Can be gray or RGB.
     * @return Preprocessing result.
     */
    @Override
    BufferedImage apply(BufferedImage image) {
        Logging.logStarted(LogMessages.medianFilterMessage);

        // The image is converted to RGB first, so a gray input always comes back as RGB.
        BufferedImage rgb_image = ImageUtils.toRgb(image);
        if (region == null) {
            BufferedImage result = ImageUtils.medianFilter(rgb_image);
            Logging.logEnded(LogMessages.medianFilterMessage);

            return result;
        } else {
            // The subimage shares pixels with its parent, so it is copied before filtering. The
            // region must lie inside the image or getSubimage throws.
            BufferedImage rgbImage = ImageUtils.toRgb(rgb_image);
            BufferedImage denoised_region = ImageUtils.medianFilter(
                    ImageUtils.copyImage(rgbImage.getSubimage(region.x, region.y, region.width, region.height)));

            // The region branch writes the filtered pixels back into rgbImage and returns without
            // calling logEnded.
            ImageUtils.pasteRegion(rgbImage, region, denoised_region);
            return rgbImage;
        }
    }
}
