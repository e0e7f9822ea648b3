/*
 * Builds a TiffRationalValue from bitsPerSample; DecoderRegistry files this creator under key 5.
 */
package com.aspose.ocr.internal;

public class LzwDecoderCreator implements DecoderCreator
{
  @Override
  public TiffEntry createDecoder(int bitsPerSample)
  {
    return new TiffRationalValue(bitsPerSample);
  }
}
