/*
 * Builds a TiffSByteValue from bitsPerSample; DecoderRegistry files this creator under key 6.
 */
package com.aspose.ocr.internal;

public class OldJpegDecoderCreator implements DecoderCreator
{
  @Override
  public TiffEntry createDecoder(int bitsPerSample)
  {
    return new TiffSByteValue(bitsPerSample);
  }
}
