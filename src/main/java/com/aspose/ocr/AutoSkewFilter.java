/*
 * Straightens a skewed image by detecting its skew angle and rotating by the negative of that
 * angle, working on the result of ImageUtils.copyImage. With a region set, only that rectangle is
 * cut out, straightened alone and pasted back.
 */
package com.aspose.ocr;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Filter type for automatic skew correction in image.
 */
public class AutoSkewFilter extends PreprocessingFilter {

    private Rectangle region = null;

    /**
     * Initializes an instance of AutoSkewFilter.
     */
    public AutoSkewFilter()
    {

    }

    /**
     * Initializes an instance of AutoSkewFilter with specified rectangular region of interest.
     */
    public AutoSkewFilter(Rectangle r)
    {
        region = r;
    }

    @Override
    BufferedImage apply(BufferedImage image) {
        BufferedImage temp = ImageUtils.copyImage(image);

        if (region == null)
        {
            try {
                double angle = ImageUtils.detectSkewAngle(temp, 0);

                // Angles of magnitude 0.05 or less are ignored: 0.03 leaves the image as is, while
                // 0.2 rotates it by -0.2.
                if (Math.abs(angle) > 0.05)
                {
                    temp = ImageUtils.rotateImage(temp, -angle);
                }
            } catch (IOException e) {
                // Detection failures are only printed, so the unrotated copy is returned.
                e.printStackTrace();
            }
        }
        else
        {
            BufferedImage fragment = temp.getSubimage(region.x, region.y, region.width, region.height);
            // getSubimage shares pixel data with temp, so the fragment is copied before it is
            // rotated.
            fragment = ImageUtils.copyImage(fragment);

            try {
                double angle = ImageUtils.detectSkewAngle(fragment, 0);

                if (Math.abs(angle) > 0.05)
                {
                    fragment = ImageUtils.rotateImage(fragment, -angle);
                }

                // If detection throws, this paste is skipped and the region stays unrotated.
                ImageUtils.pasteRegion(temp, region, fragment);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return temp;
    }
}
