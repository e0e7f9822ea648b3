/*
 * Builds a TiffSShortValue from bitsPerSample; DecoderRegistry files this creator under key 8.
 */
package com.aspose.ocr.internal;

public class DeflateDecoderCreator implements DecoderCreator
{
  @Override
  public TiffEntry createDecoder(int bitsPerSample)
  {
    return new TiffSShortValue(bitsPerSample);
  }
}
