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
    BufferedImage process(BufferedImage image)
    {
        if (region == null)
        {
            // With no region, the denoiser's result is returned as is; the input is not copied
            // first.
            return this.denoiser.denoise(image);
        }
        else
        {
            BufferedImage temp = ImageUtils.copyImage(image);

            // getSubimage shares pixels with temp, so the region must lie inside the image or this
            // throws.
            BufferedImage fragment = temp.getSubimage(region.x, region.y, region.width, region.height);
            fragment = ImageUtils.prepare(fragment);
            fragment = this.denoiser.denoise(fragment);

            // Writes the denoised fragment back into the copy, leaving the caller's image
            // unchanged.
            ImageUtils.paste(temp, region, fragment);

            return temp;
        }
    }
}
