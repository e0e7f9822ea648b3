/*
 * Base for TIFF strip readers. The constructor throws UnsupportedStateException when the strip
 * offsets or strip byte counts are missing or differ in length, so subclasses can index both
 * arrays together.
 */
package com.aspose.ocr.internal;

public abstract class StripReaderBase extends TiffPixelConverterFactory
{
  protected StripReaderBase(TiffOptions tiffOptions, int width, int height)
  {
    super(tiffOptions, width, height);
    long[] stripOffsets = tiffOptions.getStripOffsets();
    long[] stripByteCounts = tiffOptions.getStripByteCounts();
    if ((stripOffsets == null) || (stripByteCounts == null))
      throw new UnsupportedStateException("Cannot read image data. The strip offset counts or strip byte counts were undefined.");
    if (stripOffsets.length != stripByteCounts.length)
      throw new UnsupportedStateException("Cannot read image data. The strip offset counts and strip byte counts array lengths are not equal.");
  }


  /**
   * Decodes the pixels inside bounds from reader and passes them to decoder.
   */
  public abstract void decodeTile(ByteOrderReader reader, PixelRect bounds, PlaneDecoder decoder);

}
