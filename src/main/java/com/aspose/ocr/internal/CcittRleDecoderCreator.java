/*
 * Builds a TiffAsciiValue from bitsPerSample; DecoderRegistry files this creator under key 2.
 */
package com.aspose.ocr.internal;

public class CcittRleDecoderCreator implements DecoderCreator
{
  @Override
  public TiffEntry createDecoder(int bitsPerSample)
  {
    return new TiffAsciiValue(bitsPerSample);
  }
}
