/*
 * Builds a TiffSRationalValue from bitsPerSample; DecoderRegistry files this creator under key 10.
 */
package com.aspose.ocr.internal;

public class Compression10DecoderCreator implements DecoderCreator
{
  @Override
  public TiffEntry createDecoder(int bitsPerSample)
  {
    return new TiffSRationalValue(bitsPerSample);
  }
}
