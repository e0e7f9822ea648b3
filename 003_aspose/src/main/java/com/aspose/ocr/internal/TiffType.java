package com.aspose.ocr.internal;

/**
 * The field types of a TIFF directory entry; the numbers are the type codes the entries
 * return from getType().
 */
public final class TiffType extends EnumBase
{
  public static final int Byte = 1;
  public static final int Ascii = 2;
  public static final int Short = 3;
  public static final int Long = 4;
  public static final int Rational = 5;
  public static final int SByte = 6;
  public static final int Undefined = 7;
  public static final int SShort = 8;
  public static final int SLong = 9;
  public static final int SRational = 10;
  public static final int Float = 11;
  public static final int Double = 12;

  static
  {
    register(new PlainEnumInfo(TiffType.class, Integer.class)
    {
      {
        addValue("Byte", 1);
        addValue("Ascii", 2);
        addValue("Short", 3);
        addValue("Long", 4);
        addValue("Rational", 5);
        addValue("SByte", 6);
        addValue("Undefined", 7);
        addValue("SShort", 8);
        addValue("SLong", 9);
        addValue("SRational", 10);
        addValue("Float", 11);
        addValue("Double", 12);
      }
    });
  }

  private TiffType()
  {
  }
}
