/*
 * Factory contract that builds a TiffEntry from one integer, which DecoderRegistry passes as
 * bitsPerSample.
 */
package com.aspose.ocr.internal;

public interface DecoderCreator
{
  TiffEntry createDecoder(int size);
}
