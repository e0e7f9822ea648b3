package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.List;

@ExcludeFromJacocoGeneratedReport
class FormXObject extends PdfXObject
{
  private boolean parsed = false;
  AffineTransform matrix = new AffineTransform();
  ContentResult content;
  Rectangle2D bbox;
  private boolean hasTransparencyGroup;
  private boolean isolated;
  private boolean knockout;
  GraphicsState parentState;
  ObjectResolver parentResources;
  private ObjectResolver resources;

  FormXObject(PdfObjectResolver objectResolver, HashMap dictionary, PdfReference reference)
  {
    super(objectResolver, dictionary, reference);
    HashMap group = this.resolver.getDictionary(this.dictionary, new PdfName("Group"));
    if (group != null) {
      this.hasTransparencyGroup = true;
      this.isolated = this.resolver.getBoolean(group, new PdfName("I"));
      this.knockout = this.resolver.getBoolean(group, new PdfName("K"));
    }
  }

  @Override
  synchronized void parse()
    throws InterruptedException
  {
    // Parsing runs once per instance. A failed parse leaves parsed false, so a later call tries
    // again.
    if (this.parsed) {
      return;
    }
    Object matrixValue = this.resolver.getValue(this.dictionary, new PdfName("Matrix"));
    if ((matrixValue != null) && ((matrixValue instanceof List)))
      this.matrix = toAffineTransform((List)matrixValue);
    else if ((matrixValue != null) && ((matrixValue instanceof AffineTransform)))
      this.matrix = ((AffineTransform)matrixValue);
    this.bbox = this.resolver.getRectangle(this.dictionary, new PdfName("BBox"));
    ObjectResolver formResources = this.resolver.getSubDictionary(this.dictionary, new PdfName("Resources"));
    if (formResources != null)
      this.resources = formResources;
    else {
      // The inherited resources are used only for this parse and are not stored in resources.
      formResources = this.parentResources;
    }
    ContentParser contentParser = new ContentParser(this.resolver, formResources);
    contentParser.graphicsState = this.parentState;
    byte[] streamBytes = getStreamBytes();
    if (streamBytes != null)
    {
      try {
        this.content = contentParser.parse(new byte[][] { streamBytes }, null).getOperatorList();

        this.parsed = true;
      }
      catch (InterruptedException e)
      {
        this.content = new ContentResult();
        // Leaves an empty content result, then rethrows so cancellation reaches the caller.
        throw new InterruptedException(e.getMessage());
      }
      catch (Throwable e) {
        this.content = new ContentResult();
      }
    }
  }

  /**
   * Requires at least six numeric entries; fewer throws IndexOutOfBoundsException.
   */
  private static AffineTransform toAffineTransform(List values) {
    float[] matrixValues = new float[6];
    for (int i = 0; i < 6; i++)
      matrixValues[i] = ((Number)values.get(i)).floatValue();
    return new AffineTransform(matrixValues);
  }
}
