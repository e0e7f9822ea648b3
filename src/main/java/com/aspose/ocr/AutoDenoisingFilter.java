package com.aspose.ocr;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Filter type for noise reduction in processed image
 */
public class AutoDenoisingFilter extends PreprocessingFilter
{
    private Rectangle region = null;

    /**
     * Initializes an instance of AutoDenoisingFilter.
     */
    public AutoDenoisingFilter ()
    {

    }

    /**
     * Initializes an instance of AutoDenoisingFilter with specified rectangular region of interest.
     */
    public AutoDenoisingFilter (Rectangle r)
    {
        region = r;
    }

    @Override
    BufferedImage apply(BufferedImage image)
    {
        if (region == null)
        {
            // With no region, the denoiser's result is returned as is; the input is not copied
            // first.
            return ImageUtils.denoise(image);
        }
        else
        {
            BufferedImage temp = ImageUtils.copyImage(image);

            // getSubimage shares pixels with temp, so the region must lie inside the image or this
            // throws.
            BufferedImage fragment = temp.getSubimage(region.x, region.y, region.width, region.height);
            fragment = ImageUtils.copyImage(fragment);
            fragment = ImageUtils.denoise(fragment);

            // Writes the denoised fragment back into the copy, leaving the caller's image
            // unchanged.
            ImageUtils.pasteRegion(temp, region, fragment);

            return temp;
        }
    }
}
