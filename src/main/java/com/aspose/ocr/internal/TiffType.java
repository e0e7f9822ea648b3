package com.aspose.ocr.internal;

/**
 * The field types of a TIFF directory entry; the numbers are the type codes the entries
 * return from getType().
 */
public final class TiffType extends EnumBase
{
  static
  {
    // Registers each name with its type code. TiffUndefinedValue.getType returns 7, which is
    // Undefined here.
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

  /**
   * No instances are created; the class only carries the registered values.
   */
  private TiffType()
  {
  }
}
