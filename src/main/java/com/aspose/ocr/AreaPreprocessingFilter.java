package com.aspose.ocr;

import com.aspose.ocr.gpu.ModelWarper;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Area preprocessing step. When no region is set, it converts the image to grayscale before
 * the dewarping (ModelWarper, on the CPU with this API's model).
 */
class AreaPreprocessingFilter extends PreprocessingFilter {

    private Rectangle region = null;

    @Override
    BufferedImage apply(BufferedImage image) throws AsposeOCRException {
        Logging.logStart(LogMessages.AREA_PREPROCESS);

        if (region != null) {
            return image;
        }

        image = ModelWarper.warpImage(
                ImageUtils.toGrayCopy(image), ModelResources.getDewarpingModel(), false
        );
        
        Logging.logEnd(LogMessages.AREA_PREPROCESS);
        return image;
    }
}
