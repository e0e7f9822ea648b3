/*
 * Registers the TIFF compression codes, each name with its Integer value, through register in a
 * static block that runs once when the class is first loaded. The private constructor keeps the
 * class from being instantiated outside itself.
 */
package com.aspose.ocr.internal;

/**
 * Compression schemes of TIFF image data (the Compression tag, 259).
 */
public final class CompressionType extends EnumBase
{
  static
  {
    register(new PlainEnumInfo(CompressionType.class, Integer.class)
    {
      {
        addValue("None", 1);
        addValue("CcittRle", 2);
        addValue("CcittFax3", 3);
        addValue("CcittFax4", 4);
        addValue("Lzw", 5);
        addValue("OldJpeg", 6);
        addValue("Jpeg", 7);
        addValue("AdobeDeflate", 8);
        // PackBits and Deflate lie outside the run of codes 1 to 8 above them.
        addValue("PackBits", 32773);
        addValue("Deflate", 32946);
      }
    });
  }

  private CompressionType()
  {
  }
}
