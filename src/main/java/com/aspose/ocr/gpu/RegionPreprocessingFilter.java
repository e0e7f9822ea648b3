/*
 * Converts the image to RGB and denoises it. With no region, it denoises the whole image. With a
 * region, it denoises only that area. It logs start and end around the work.
 */
package com.aspose.ocr.gpu;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

class RegionPreprocessingFilter extends PreprocessingFilter
  {
    private Rectangle region = null;

    RegionPreprocessingFilter() {}

    RegionPreprocessingFilter(Rectangle region)
    {
          this.region = region;
    }

    @Override
    BufferedImage apply(BufferedImage image)
    {
    	Logging.logStarted(LogMessages.contrastCorrectionMessage);

    	image = ImageUtils.toRgb(image);

    	if (region == null)
    	{
    		image = ImageUtils.denoise(image);
    		Logging.logEnded(LogMessages.contrastCorrectionMessage);
    		return image;
    	}

      image = ImageUtils.toRgb(image);

      // Process only the selected region and paste it back into the image
      BufferedImage regionImage = image.getSubimage(region.x, region.y, region.width, region.height);
      // getSubimage shares pixel data with its parent, so the copy gives denoise a separate image
      // before pasteRegion writes the result back. The region must lie inside the image, or
      // getSubimage throws.
      regionImage = ImageUtils.copyImage(regionImage);
      regionImage = ImageUtils.denoise(regionImage);

      ImageUtils.pasteRegion(image, region, regionImage);
      Logging.logEnded(LogMessages.contrastCorrectionMessage);
      return image;
    }
  }
