/*
 * Maps a single gray component to an sRGB Color, accepting values in either 0–1 or 0–255, and
 * caches each result in a map shared by all instances.
 */
package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.awt.Color;
import java.awt.color.ColorSpace;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

@ExcludeFromJacocoGeneratedReport
class GrayColorSpace extends PdfColorSpace
{
  private static ConcurrentHashMap<Float, Color> colorCache = new ConcurrentHashMap<>(255);

  GrayColorSpace(PdfObjectResolver resolver, HashMap dictionary)
  {
    super(resolver, dictionary);
  }

  @Override
  Color toColor(float[] components, boolean blackOnlyAsGray)
  {
    // Values above 1 are read as 0–255, so 128 becomes about 0.502.
    float gray = components[0] > 1.0D ? components[0] / 255.0F : components[0];
    // The key is the raw component, so 255 and 1.0 are cached separately even though they give the
    // same colour.
    Color color = colorCache.get(components[0]);
    if (color != null)
      return color;
    color = new Color(ColorSpace.getInstance(1000), new Color(gray, gray, gray).getRGBComponents(null), 1.0F);

    colorCache.put(components[0], color);
    return color;
  }

  @Override
  int getComponentCount()
  {
    return 1;
  }

  @Override
  synchronized void ensureInitialized()
  {
  }
}
