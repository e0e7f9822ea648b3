/*
 * Builds a TiffLongValue from bitsPerSample; DecoderRegistry files this creator under key 4.
 */
package com.aspose.ocr.internal;

public class Group4DecoderCreator implements DecoderCreator
{
  @Override
  public TiffEntry createDecoder(int bitsPerSample)
  {
    return new TiffLongValue(bitsPerSample);
  }
}
