package com.aspose.ocr.internal;

/**
 * Meaning of the extra samples of a TIFF pixel (the ExtraSamples tag, 338).
 */
public final class ExtraSampleType extends EnumBase
{
  static
  {
    // Each name is paired with its stored integer value; keep the pairs unchanged.
    register(new PlainEnumInfo(ExtraSampleType.class, Integer.class)
    {
      {
        addValue("Unspecified", 0);
        addValue("AssociatedAlpha", 1);
        addValue("UnassociatedAlpha", 2);
      }
    });
  }

  /**
   * Never instantiated.
   */
  private ExtraSampleType()
  {
  }
}
