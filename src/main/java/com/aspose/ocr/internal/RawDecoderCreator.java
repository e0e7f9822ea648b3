/*
 * Builds a TiffByteValue from bitsPerSample; DecoderRegistry files this creator under key 1.
 */
package com.aspose.ocr.internal;

public class RawDecoderCreator implements DecoderCreator
{
  @Override
  public TiffEntry createDecoder(int bitsPerSample)
  {
    return new TiffByteValue(bitsPerSample);
  }
}
