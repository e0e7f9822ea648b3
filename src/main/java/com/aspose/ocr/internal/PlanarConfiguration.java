package com.aspose.ocr.internal;

/**
 * How TIFF samples of a pixel are stored (the PlanarConfiguration tag, 284).
 */
public final class PlanarConfiguration extends EnumBase
{
  static
  {
    register(new PlainEnumInfo(PlanarConfiguration.class, Integer.class)
    {
      {
        // Contiguous keeps all samples of a pixel together; Planar stores each component in its
        // own plane.
        addValue("Contiguous", 1);
        addValue("Planar", 2);
      }
    });
  }

  private PlanarConfiguration()
  {
  }
}
