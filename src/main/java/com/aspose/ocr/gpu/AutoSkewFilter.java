/*
 * Straightens a skewed page by estimating the skew angle of the RGB-converted image, or of a
 * copied region of it, and rotating by the negated angle. A regional result is pasted back.
 * Estimates of magnitude 0.05 or less are ignored, and an IOException inside the try is printed,
 * leaving that image as it was.
 */
package com.aspose.ocr.gpu;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Automatically detects and corrects the skewed page.
 */
class AutoSkewFilter extends PreprocessingFilter {
    private Rectangle region = null;

    AutoSkewFilter() { }

    AutoSkewFilter(Rectangle rect) {
        region=rect;
    }

    @Override
    BufferedImage apply(BufferedImage image) {
        Logging.logStarted(LogMessages.rotationMessage);

        image = ImageUtils.toRgb(image);
        if(region==null){
            try {
                double angle= ImageUtils.estimateSkew(image, 0);
                if( Math.abs(angle)>0.05 )
                    image = ImageUtils.rotate(image, -angle);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else{
            BufferedImage partialImage = image.getSubimage(region.x, region.y, region.width,  region.height);
            partialImage = ImageUtils.copyImage(partialImage);
            try {

                double angle= ImageUtils.estimateSkew(partialImage, 0);
                if( Math.abs(angle)>0.05 )
                    partialImage = ImageUtils.rotate(partialImage, -angle);

                // Pasting sits inside the try, so a failed estimate leaves the region untouched.
                ImageUtils.pasteRegion(image, region, partialImage);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Logging.logEnded(LogMessages.rotationMessage);
        return image;
    }
}
