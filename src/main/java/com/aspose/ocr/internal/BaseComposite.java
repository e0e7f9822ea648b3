package com.aspose.ocr.internal;

import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;

/**
 * Base of the composite contexts: keeps the colour models of the source and destination rasters
 * and the rendering hints that the context was created with.
 */
abstract class BaseComposite implements CompositeContext {
    protected final ColorModel srcColorModel;
    protected final ColorModel dstColorModel;
    protected final RenderingHints hints;

    /**
     * The colour models and hints are stored as given; null is not checked.
     */
    protected BaseComposite(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
        this.srcColorModel = srcColorModel;
        this.dstColorModel = dstColorModel;
        this.hints = hints;
    }

    /**
     * Empty: this base holds only references, so it has nothing to release.
     */
    @Override
    public void dispose() {
    }
}
