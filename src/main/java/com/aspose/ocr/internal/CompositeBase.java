package com.aspose.ocr.internal;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;

/**
 * Base of the composites that are their own context: createContext keeps the colour models of
 * the source and destination rasters for compose.
 */
abstract class CompositeBase implements Composite, CompositeContext {
    protected ColorModel sourceModel;
    protected ColorModel destModel;

    public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
        this.sourceModel = srcColorModel;
        this.destModel = dstColorModel;
        // Returns itself, so each createContext call replaces the colour models that earlier
        // contexts from this object use.
        return this;
    }

    public void dispose() {
    }
}
