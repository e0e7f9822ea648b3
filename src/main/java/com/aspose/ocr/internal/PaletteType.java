package com.aspose.ocr.internal;

/**
 * Kinds of code entry read by the fax decoder (TiffFaxReader switches on these values): the
 * two-dimensional mode codes, the white and black run codes, and the end of line.
 */
public final class PaletteType extends EnumBase
{
  static
  {
    // The values are registered with Byte as the underlying type, so each must fit in a byte.
    register(new PlainEnumInfo(PaletteType.class, Byte.class)
    {
      {
        addValue("Invalid", 0);
        addValue("Pass", 1);
        addValue("Horizontal", 2);
        addValue("Vertical0", 3);
        addValue("VerticalRight", 4);
        addValue("VerticalLeft", 5);
        addValue("Extension", 6);
        addValue("TerminatingWhite", 7);
        addValue("TerminatingBlack", 8);
        addValue("MakeupWhite", 9);
        addValue("MakeupBlack", 10);
        addValue("MakeupCommon", 11);
        addValue("EndOfLine", 12);
      }
    });
  }

  /**
   * No instances are made; only the registered values are used.
   */
  private PaletteType()
  {
  }
}
