/*
 * Applies a per-band linear transfer to 8-bit, pixel-interleaved rasters through the RasterOp
 * interface. Coefficients come in pairs per band, an offset and a scale, both as fractions of 255.
 * filter returns the source unchanged when every pair is the identity. Otherwise it writes the
 * mapped samples into the destination, or into a new compatible raster when none is given.
 */
package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.RasterOp;
import java.awt.image.WritableRaster;

@ExcludeFromJacocoGeneratedReport
class TransferRasterOp
  implements RasterOp
{
  /**
   * Needs at least two entries per band; band b reads indices 2b and 2b+1.
   */
  private float[] coefficients;
  private RenderingHints renderingHints = null;

  TransferRasterOp(float[] coefficients, RenderingHints renderingHints)
  {
    this.renderingHints = renderingHints;
    this.coefficients = coefficients;
  }

  private static boolean isIdentity(float[] coefficients) {
    int length = coefficients.length;
    // The identity pair is offset 0 and scale 1/255, which transferByte turns into v * 1.
    for (int j = 0; j < length; j += 2)
      if ((coefficients[j] != 0.0F) || (coefficients[(j + 1)] != 0.003921569F))
      {
        return false;
      }return true;
  }

  @Override
  public WritableRaster filter(Raster source, WritableRaster destination)
  {
    return applyTransfer(source, destination);
  }

  private WritableRaster applyTransfer(Raster source, WritableRaster destination)
  {
    // In the identity case the source itself is returned and any destination passed in is ignored.
    if (isIdentity(this.coefficients))
      return (WritableRaster)source;
    if (destination == null)
      destination = source.createCompatibleWritableRaster();
    // Both rasters must be backed by DataBufferByte. Samples are read in groups of numBands, with
    // the band as the offset inside each group.
    byte[] sourceData = ((DataBufferByte)source.getDataBuffer()).getData();
    byte[] destinationData = ((DataBufferByte)destination.getDataBuffer()).getData();

    int numBands = source.getNumBands();
    for (int j = 0; j < sourceData.length; j += numBands) {
      for (int band = 0; band < numBands; band++)
      {
        destinationData[(j + band)] = transferByte(sourceData[(j + band)], this.coefficients, band);
      }
    }return destination;
  }

  @Override
  public Rectangle2D getBounds2D(Raster source)
  {
    return null;
  }

  @Override
  public WritableRaster createCompatibleDestRaster(Raster source)
  {
    return source.createCompatibleWritableRaster();
  }

  @Override
  public Point2D getPoint2D(Point2D sourcePoint, Point2D destinationPoint)
  {
    // Points map to themselves, since the op changes sample values but never moves pixels.
    if (destinationPoint == null)
      destinationPoint = (Point2D)sourcePoint.clone();
    else {
      destinationPoint.setLocation(sourcePoint);
    }
    return destinationPoint;
  }

  @Override
  public RenderingHints getRenderingHints()
  {
    return this.renderingHints;
  }

  private static byte transferByte(byte value, float[] coefficients, int band)
  {
    // Example: pair (0.2, 1/510) and sample 200 give 51 + 100 = 151. The int cast truncates and
    // the byte cast keeps the low 8 bits, so sums above 255 wrap.
    return (byte)(int)(coefficients[(band * 2)] * 255.0F + (value & 0xFF) * (coefficients[(band * 2 + 1)] * 255.0F));
  }
}
