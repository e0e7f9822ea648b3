/*
 * Builds a TiffShortValue from bitsPerSample; DecoderRegistry files this creator under key 3.
 */
package com.aspose.ocr.internal;

public class Group3DecoderCreator implements DecoderCreator
{
  @Override
  public TiffEntry createDecoder(int bitsPerSample)
  {
    return new TiffShortValue(bitsPerSample);
  }
}
