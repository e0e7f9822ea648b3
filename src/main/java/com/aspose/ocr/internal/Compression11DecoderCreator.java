/*
 * Builds a TiffFloatValue from bitsPerSample; DecoderRegistry files this creator under key 11.
 */
package com.aspose.ocr.internal;

public class Compression11DecoderCreator implements DecoderCreator
{
  @Override
  public TiffEntry createDecoder(int bitsPerSample)
  {
    return new TiffFloatValue(bitsPerSample);
  }
}
