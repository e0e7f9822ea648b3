/*
 * Maps compression codes 1 through 12 to DecoderCreator instances in a static table filled once at
 * class load; create looks up the code and asks the matching creator for a TiffEntry built from
 * bitsPerSample.
 */
package com.aspose.ocr.internal;

public class DecoderRegistry
{
  private static final TreeMapImpl<Integer, DecoderCreator> decoderCreators;

  static
  {
    decoderCreators = new TreeMapImpl<Integer, DecoderCreator>();
    decoderCreators.put(2, new com.aspose.ocr.internal.CcittRleDecoderCreator());
    decoderCreators.put(1, new com.aspose.ocr.internal.RawDecoderCreator());
    decoderCreators.put(12, new com.aspose.ocr.internal.Compression12DecoderCreator());
    decoderCreators.put(11, new com.aspose.ocr.internal.Compression11DecoderCreator());
    decoderCreators.put(4, new com.aspose.ocr.internal.Group4DecoderCreator());
    decoderCreators.put(5, new com.aspose.ocr.internal.LzwDecoderCreator());
    decoderCreators.put(6, new com.aspose.ocr.internal.OldJpegDecoderCreator());
    decoderCreators.put(3, new com.aspose.ocr.internal.Group3DecoderCreator());
    decoderCreators.put(9, new com.aspose.ocr.internal.PackBitsDecoderCreator());
    decoderCreators.put(10, new com.aspose.ocr.internal.Compression10DecoderCreator());
    decoderCreators.put(8, new com.aspose.ocr.internal.DeflateDecoderCreator());
    decoderCreators.put(7, new com.aspose.ocr.internal.JpegDecoderCreator());
  }

  public static TiffEntry create(int compression, int bitsPerSample)
  {
    // Unregistered codes such as 0 or 13 return null; create(5, 8), for example, returns what
    // LzwDecoderCreator builds for 8.
    if(decoderCreators.containsKey(compression))
    {
      return decoderCreators.get(compression).createDecoder(bitsPerSample);
    }
    return null;
  }
}
