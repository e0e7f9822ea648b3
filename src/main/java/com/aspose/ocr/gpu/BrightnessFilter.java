/*
 * Rotates an image by the negated strength, either the whole image or only a rectangle inside it,
 * and logs start and end under the rotation message.
 */
package com.aspose.ocr.gpu;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

class BrightnessFilter extends PreprocessingFilter {
    float strength;
    /**
     * Null means the whole input is rotated; otherwise only this rectangle is rotated and pasted
     * back into an RGB copy of the input.
     */
    private Rectangle region = null;

    BrightnessFilter(float strength) {
        this.strength = strength;
    }

    BrightnessFilter(float strength, Rectangle workingRegion) {
        this.strength = strength;
        this.region = workingRegion;
    }

    @Override
    BufferedImage apply(BufferedImage input) {
        Logging.logStarted(LogMessages.rotationMessage);
        BufferedImage result = null;
        if (region == null)
            result = ImageUtils.rotate(input, -strength);
        else {
            result = ImageUtils.toRgb(input);
            // The region must lie inside the image, because getSubimage throws a
            // RasterFormatException when the rectangle reaches outside it.
            BufferedImage croppedImage = ImageUtils.copyImage(
                    result.getSubimage(region.x, region.y, region.width, region.height));
            croppedImage = ImageUtils.rotate(croppedImage, -strength);
            ImageUtils.pasteRegion(result, region, croppedImage);
        }

        Logging.logEnded(LogMessages.rotationMessage);

        return result;
    }
}
