/*
 * Builds a TiffDoubleValue from bitsPerSample; DecoderRegistry files this creator under key 12.
 */
package com.aspose.ocr.internal;

public class Compression12DecoderCreator implements DecoderCreator
{
  @Override
  public TiffEntry createDecoder(int bitsPerSample)
  {
    return new TiffDoubleValue(bitsPerSample);
  }
}
