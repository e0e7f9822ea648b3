/*
 * Scales an image by a factor through ImageUtils.scaleWithFilter and logs start and end under the
 * resizing message.
 */
package com.aspose.ocr.gpu;

import java.awt.image.BufferedImage;

class ScaleFilter extends PreprocessingFilter {
    float scale;
    InterpolationFilterType filterType;

    ScaleFilter(float scale, InterpolationFilterType filterType) {
        this.scale = scale;
        this.filterType = filterType;
    }

    ScaleFilter(float scale) {
        this.scale = scale;
        // Without an explicit filter, bicubic interpolation is used.
        this.filterType = InterpolationFilterType.Bicubic;
    }

    @Override
    BufferedImage apply(BufferedImage input) {
        BufferedImage scaledImage = null;
        Logging.logStarted(LogMessages.resizingMessage);
        scaledImage = ImageUtils.scaleWithFilter(input, scale, filterType);
        Logging.logEnded(LogMessages.resizingMessage);
        return scaledImage;
    }
}
