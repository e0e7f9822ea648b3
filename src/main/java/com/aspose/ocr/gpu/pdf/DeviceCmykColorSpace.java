/*
 * Converts four-component CMYK values to AWT colours. cmykToRgb first tries a shared ICC colour
 * space when one is present and iccDisabled is false. If that is absent or throws, pure black may
 * go through GrayColorSpace, and anything else uses a fixed interpolation over the corners of the
 * CMY cube. loadIccColorSpace builds such a space from the cmyk.icc class-path resource.
 */
package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.awt.Color;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.io.InputStream;
import java.util.HashMap;

@ExcludeFromJacocoGeneratedReport
class DeviceCmykColorSpace extends PdfColorSpace
{
  /**
   * A package-wide switch that skips the ICC path even when a colour space is set.
   */
  static boolean iccDisabled = false;
  private static ICC_ColorSpace iccColorSpace;
  private static final GrayColorSpace grayColorSpace = new GrayColorSpace(null, null);

  DeviceCmykColorSpace(PdfObjectResolver resolver, HashMap dictionary)
  {
    super(resolver, dictionary);
  }

  @Override
  int getComponentCount() {
    return 4;
  }

  @Override
  Color toColor(float[] components, boolean blackOnlyAsGray)
  {
    return cmykToRgb(components, blackOnlyAsGray);
  }

  private static Color cmykToRgb(float[] components, boolean blackOnlyAsGray)
  {
    float cyan = components[0];
    float magenta = components[1];
    float yellow = components[2];
    float black = components[3];
    if ((!iccDisabled) && (iccColorSpace != null))
    {
      try {
        float[] rgb = iccColorSpace.toRGB(components);
        return new Color(rgb[0], rgb[1], rgb[2]);
      } catch (Throwable e) {
      }
    }
    // Applies only when blackOnlyAsGray is set and C, M and Y are all zero. It overwrites the
    // caller's fourth component with 1 - K, so K 0.25 becomes gray 0.75.
    if ((blackOnlyAsGray) && (cyan == 0.0F) && (magenta == 0.0F) && (yellow == 0.0F)) {
      components[3] = (1.0F - components[3]);
      return grayColorSpace.toColor(new float[] { components[3] });

    }
    // K is added into each of C, M and Y before blending and the sum is capped at 1; for example,
    // C 0.5 with K 0.7 gives c = 1.
    double c = clamp(0.0D, 1.0D, cyan + black);
    double m = clamp(0.0D, 1.0D, magenta + black);
    double y = clamp(0.0D, 1.0D, yellow + black);
    // blend the corner colours of the CMY cube by their trilinear weights
    double whiteWeight = (1.0D - c) * (1.0D - m) * (1.0D - y);
    double cyanWeight = c * (1.0D - m) * (1.0D - y);
    double magentaWeight = (1.0D - c) * m * (1.0D - y);
    double yellowWeight = (1.0D - c) * (1.0D - m) * y;
    double redWeight = (1.0D - c) * m * y;
    double greenWeight = c * (1.0D - m) * y;
    double blueWeight = c * m * (1.0D - y);
    // The all-ink corner has no term in any sum, so it contributes black. Pure cyan (cyan weight
    // 1) gives RGB 0, 0.6196, 0.7804, and no ink at all gives white.
    float red = (float)clamp(0.0D, 1.0D, whiteWeight + 0.9137D * magentaWeight + 0.9961D * yellowWeight + 0.9882D * redWeight);
    float green = (float)clamp(0.0D, 1.0D, whiteWeight + 0.6196D * cyanWeight + yellowWeight + 0.5176D * greenWeight);
    float blue = (float)clamp(0.0D, 1.0D, whiteWeight + 0.7804D * cyanWeight + 0.5412D * magentaWeight + 0.0667D * redWeight + 0.2118D * greenWeight + 0.4863D * blueWeight);
    return new Color(red, green, blue);
  }

  /**
   * Returns null when the resource can't be opened or the profile can't be parsed, because every
   * exception is swallowed.
   */
  static ICC_ColorSpace loadIccColorSpace()
  {
    ICC_ColorSpace colorSpace = null;
    try
    {
      ICC_Profile profile = ICC_Profile.getInstance(openResource("cmyk.icc"));
      colorSpace = new ICC_ColorSpace(profile);
    }
    catch (Exception e) {
    }
    return colorSpace;
  }

  static final InputStream openResource(String name) {
    // The class loader returns null for a resource it can't find, which makes the profile load
    // fail inside the caller's try.
    return ObjectResolver.class.getClassLoader().getResourceAsStream(name);
  }

  private static double clamp(double min, double max, double value)
  {
    if (value < min)
      value = min;
    if (value > max)
      value = max;
    return value;
  }

  @Override
  synchronized void ensureInitialized()
  {
  }
}
