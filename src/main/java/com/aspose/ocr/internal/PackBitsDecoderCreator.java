/*
 * Builds a TiffSLongValue from bitsPerSample; DecoderRegistry files this creator under key 9.
 */
package com.aspose.ocr.internal;

public class PackBitsDecoderCreator implements DecoderCreator
{
  @Override
  public TiffEntry createDecoder(int bitsPerSample)
  {
    return new TiffSLongValue(bitsPerSample);
  }
}
