package com.aspose.ocr;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Area preprocessing step. When no region is set, it converts the image to grayscale before
 * ImageProcessor.process.
 */
class AreaPreprocessingFilter extends PreprocessingFilter {

    private Rectangle region = null;

    @Override
    BufferedImage apply(BufferedImage image) throws AsposeOCRException {
        Logging.logStart(LogMessages.AREA_PREPROCESS);

        if (region != null) {
            return image;
        }

        image = ImageProcessor.process(
                ImageUtils.toGrayCopy(image)
        );
        
        Logging.logEnd(LogMessages.AREA_PREPROCESS);
        return image;
    }
}
