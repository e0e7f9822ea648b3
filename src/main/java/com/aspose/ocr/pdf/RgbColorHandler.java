package com.aspose.ocr.pdf;

import java.awt.Color;
import java.util.HashMap;

/**
 * Device-RGB color handler. Clamps each component into [0,1] and
 * returns the matching AWT {@link Color}.
 */
class RgbColorHandler extends ColorHandler {
    RgbColorHandler(PdfResources parent, HashMap dict) {
        super(parent, dict);
    }

    @Override
    Color toColor(float[] components, boolean antiAlias) {
        // Expects at least three components; an array of one or two throws an index exception.
        return new Color(clamp(components[0]), clamp(components[1]), clamp(components[2]));
    }

    @Override
    int getNumComponents() {
        return 3;
    }

    private float clamp(float value) {
        if (value < 0f) {
            return 0f;
        }
        if (value > 1f) {
            return 1f;
        }
        return value;
    }

    @Override
    synchronized void ensureLoaded() {
        // no-op for RGB
    }
}
