package com.aspose.ocr.pdf;

import java.awt.Color;
import java.awt.color.ColorSpace;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Device-gray color handler backed by a color cache.
 */
class GrayColorHandler extends ColorHandler {
    private static ConcurrentHashMap<Float, Color> colorCache = new ConcurrentHashMap<>(255);

    GrayColorHandler(PdfResources parent, HashMap dict) {
        super(parent, dict);
    }

    @Override
    Color toColor(float[] gray, boolean antiAlias) {
        // Values above 1 are taken as 0..255.
        float value = gray[0] > 1.0 ? gray[0] / 255.0f : gray[0];

        // Return cached color if already computed.
        Color cached = colorCache.get(gray[0]);
        if (cached != null) {
            return cached;
        }

        // The shared static cache grows by one entry for every distinct gray input.
        Color color = new Color(ColorSpace.getInstance(ColorSpace.CS_sRGB), new Color(value, value, value).getRGBComponents(null), 1.0f);
        colorCache.put(gray[0], color);
        return color;
    }

    @Override
    int getNumComponents() {
        return 1;
    }

    @Override
    synchronized void ensureLoaded() {
        // nothing to load for gray.
    }
}
