/*
 * Registers TIFF colour-space names and their integer codes with EnumBase through a PlainEnumInfo,
 * so the class holds no instance state and its constructor is private.
 */
package com.aspose.ocr.internal;

/**
 * Colour spaces of TIFF image data (the PhotometricInterpretation tag, 262).
 */
public final class PhotometricInterpretation extends EnumBase
{
  static
  {
    register(new PlainEnumInfo(PhotometricInterpretation.class, Integer.class)
    {
      {
        addValue("WhiteIsZero", 0);
        addValue("BlackIsZero", 1);
        addValue("Rgb", 2);
        addValue("Palette", 3);
        addValue("TransparencyMask", 4);
        addValue("Separated", 5);
        addValue("YCbCr", 6);
        // No value is added for code 7, so the codes jump from YCbCr at 6 to CieLab at 8.
        addValue("CieLab", 8);
        addValue("IccLab", 9);
        addValue("ItuLab", 10);
      }
    });
  }

  private PhotometricInterpretation()
  {
  }
}
