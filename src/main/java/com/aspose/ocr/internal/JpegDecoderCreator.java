/*
 * Builds a TiffUndefinedValue from bitsPerSample; DecoderRegistry files this creator under key 7.
 */
package com.aspose.ocr.internal;

public class JpegDecoderCreator implements DecoderCreator
{
  @Override
  public TiffEntry createDecoder(int bitsPerSample)
  {
    return new TiffUndefinedValue(bitsPerSample);
  }
}
