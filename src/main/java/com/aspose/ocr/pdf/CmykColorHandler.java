package com.aspose.ocr.pdf;

import java.awt.Color;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Converts device CMYK color values to RGB, using an ICC color space when one
 * is set and otherwise a fixed coefficient approximation.
 */
class CmykColorHandler extends ColorHandler {
    /** When true, skip the ICC path and use the approximation directly. */
    static boolean iccDisabled = false;

    private static ICC_ColorSpace iccColorSpace;
    private static final GrayColorHandler grayHandler = new GrayColorHandler(null, null);

    CmykColorHandler(PdfResources parent, HashMap dict) {
        super(parent, dict);
    }

    @Override
    int getNumComponents() {
        return 4;
    }

    @Override
    Color toColor(float[] cmykValues, boolean antiAlias) {
        return cmykToRgb(cmykValues, antiAlias);
    }

    @Override
    synchronized void ensureLoaded() {
        // nothing to load for CMYK.
    }

    /**
     * Note that the gray shortcut writes into the caller's array, inverting its K entry.
     */
    private static Color cmykToRgb(float[] cmyk, boolean antiAlias) {
        float c = cmyk[0];
        float m = cmyk[1];
        float y = cmyk[2];
        float k = cmyk[3];

        // Prefer ICC profile if available.
        if (!iccDisabled && iccColorSpace != null) {
            try {
                float[] rgb = iccColorSpace.toRGB(cmyk);
                return new Color(rgb[0], rgb[1], rgb[2]);
            } catch (Throwable t) {
                // fall through to manual conversion.
            }
        }

        // Zero cyan/magenta/yellow means the only contribution is black:
        // treat this as DeviceGray.
        if (antiAlias && c == 0 && m == 0 && y == 0) {
            // K is inverted because gray 1 means white and K 1 means full black; for example K
            // 0.25 becomes gray 0.75.
            cmyk[3] = 1 - cmyk[3];
            return grayHandler.getColor(new float[]{cmyk[3]});
        }

        // Black is folded into each ink, so C 0.3 with K 0.5 gives cr 0.8, capped at 1.
        double cr = clamp(0f, 1f, c + k);
        double cg = clamp(0f, 1f, m + k);
        double cb = clamp(0f, 1f, y + k);

        // These are weights for the seven ink-overlap corners; the corner where all three inks
        // overlap counts as black and adds nothing.
        double c0 = (1 - cr) * (1 - cg) * (1 - cb);
        double c1 = cr * (1 - cg) * (1 - cb);
        double c2 = (1 - cr) * cg * (1 - cb);
        double c3 = (1 - cr) * (1 - cg) * cb;
        double c4 = (1 - cr) * cg * cb;
        double c5 = cr * (1 - cg) * cb;
        double c6 = cr * cg * (1 - cb);

        float red = (float) clamp(0f, 1f, c0 + 0.9137d * c2 + 0.9961d * c3 + 0.9882d * c4);
        float green = (float) clamp(0f, 1f, c0 + 0.6196d * c1 + c3 + 0.5176d * c5);
        float blue = (float) clamp(0f, 1f, c0 + 0.7804d * c1 + 0.5412d * c2 + 0.0667d * c4 + 0.2118d * c5 + 0.4863d * c6);

        return new Color(red, green, blue);
    }

    static ICC_ColorSpace loadIccColorSpace() {
        ICC_ColorSpace cs = null;
        try {
            // If the resource is missing, getInstance gets a null stream and the exception leaves
            // the result null.
            ICC_Profile profile = ICC_Profile.getInstance(openResource("cmyk.icc"));
            cs = new ICC_ColorSpace(profile);
        } catch (Exception e) {
            // resource missing or unreadable.
        }
        return cs;
    }

    /**
     * Opens a bundled resource from the class path.
     */
    static final InputStream openResource(String name) {
        return PdfDocument.class.getClassLoader().getResourceAsStream(name);
    }

    private static double clamp(double min, double max, double value) {
        if (value < min) {
            value = min;
        }
        if (value > max) {
            value = max;
        }
        return value;
    }
}
