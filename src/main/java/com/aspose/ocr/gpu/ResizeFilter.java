/*
 * Resizes an image to a fixed width and height, using ImageUtils.resizeTo when no interpolation
 * filter was given and a filtered resize otherwise.
 */
package com.aspose.ocr.gpu;

import java.awt.image.BufferedImage;

class ResizeFilter extends PreprocessingFilter {
    private int width;
    private int height;
    private InterpolationFilterType filterType;

    ResizeFilter(int width, int height, InterpolationFilterType filterType) {
        this.width = width;
        this.height = height;
        this.filterType = filterType;
    }

    ResizeFilter(int width, int height) {
        this.width = width;
        this.height = height;
        // A null filter type selects the unfiltered resize in apply.
        this.filterType = null;
    }

    @Override
    BufferedImage apply(BufferedImage input) {
        Logging.logStarted(LogMessages.resizingMessage);
        // This path returns early, so only the start of resizing is logged for it.
        if (filterType == null)
            return ImageUtils.resizeTo(input, width, height);
        BufferedImage resizedImage = ImageUtils.resizeWithFilter(input, width, height, filterType);
        Logging.logEnded(LogMessages.resizingMessage);
        return resizedImage;
    }
}
