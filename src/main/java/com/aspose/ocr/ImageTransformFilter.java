/*
 * A preprocessing step that makes a grayscale copy of the image and binarizes it, logging the
 * step's start and end around the work.
 */
package com.aspose.ocr;

import java.awt.image.BufferedImage;

class ImageTransformFilter extends PreprocessingFilter {

    @Override
    BufferedImage apply(BufferedImage image) {
        Logging.logStart(LogMessages.imageTransform);
        BufferedImage result = ImageUtils.prepareBinary(ImageUtils.toGrayCopy(image));
        Logging.logEnd(LogMessages.imageTransform);
        return result;
    }
}
