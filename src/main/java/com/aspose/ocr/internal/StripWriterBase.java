/*
 * Base for strip writers that turn pixel ints inside bounds into bytes sent through a StripWriter.
 */
package com.aspose.ocr.internal;

public abstract class StripWriterBase extends TiffPixelConverterFactory
{
  protected StripWriterBase(TiffOptions tiffOptions, int width, int height)
  {
    super(tiffOptions, width, height);
  }


  public abstract void writeStrip(int[] pixels, PixelRect bounds, StripWriter writer);
}
