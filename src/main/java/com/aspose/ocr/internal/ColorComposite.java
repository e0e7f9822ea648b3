/*
 * Composite that keeps one fixed ARGB value, taken from the Color at construction, and passes it
 * with both color models and the hints to a new ColorFillCompositeContext on each createContext
 * call.
 */
package com.aspose.ocr.internal;

import java.awt.Color;
import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;

final class ColorComposite implements Composite {

    private int argb;

    ColorComposite(Color color) {
        argb = color.getRGB();
    }

    public CompositeContext createContext(
            ColorModel srcColorModel,
            ColorModel dstColorModel,
            RenderingHints hints) {

        return new ColorFillCompositeContext(argb, srcColorModel, dstColorModel, hints);
    }
}
