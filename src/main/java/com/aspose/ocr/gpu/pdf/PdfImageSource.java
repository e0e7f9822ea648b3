package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.WritableRaster;

@ExcludeFromJacocoGeneratedReport
abstract class PdfImageSource
  implements ImageSource
{
  protected PdfContext context;
  protected GraphicsState state;

  PdfImageSource(PdfContext context, GraphicsState state)
  {
    this.context = context;
    this.state = state;
  }

  /**
   * Computes a uniform scale that fits the larger side to 1500; e.g. 20000 by 12000 gives 0.075.
   * The raster is scaled by it (bilinear); null only when the scaling fails.
   */
  WritableRaster rescale(WritableRaster raster) {
    WritableRaster scaled = null;
    try
    {
      AffineTransform transform = new AffineTransform();
      double maxSize = 1500.0;
      double scaleX = maxSize / raster.getWidth();
      double scaleY = maxSize / raster.getHeight();
      double scale = Math.min(scaleX, scaleY);
      transform.scale(scale, scale);
      scaled = new AffineTransformOp(transform, AffineTransformOp.TYPE_BILINEAR).filter(raster, null);
      return scaled;
    }
    catch (Exception e) {
    }
    return scaled;
  }
}
