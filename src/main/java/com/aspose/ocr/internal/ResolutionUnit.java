/*
 * Enum-style type that registers the names None, Inch and Centimeter with integer values 1 to 3;
 * the private constructor blocks instances.
 */
package com.aspose.ocr.internal;

public final class ResolutionUnit extends EnumBase
{
  static
  {
    register(new PlainEnumInfo(ResolutionUnit.class, Integer.class)
    {
      {
        addValue("None", 1);
        addValue("Inch", 2);
        addValue("Centimeter", 3);
      }
    });
  }

  private ResolutionUnit()
  {
  }
}
