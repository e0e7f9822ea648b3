package com.aspose.ocr.internal;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * A picture that draws itself onto a graphics, such as a metafile: its resolution, its place
 * and size, and how it is drawn.
 */
public abstract class RenderableGraphic {

    protected RenderableGraphic() {
    }

    /** True when the picture covers all of its bounds. */
    public abstract boolean isOpaque();

    public abstract float getDpiX();

    public abstract float getDpiY();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract float getX();

    public abstract float getY();

    protected abstract Rectangle2D.Float getCoreBounds();

    public abstract PixelRect getBounds();

    /**
     * Both draw overloads declare the checked MetafileException, so callers must catch or declare
     * it.
     */
    public abstract void draw(Graphics2D graphics) throws MetafileException;

    public abstract void draw(Graphics2D graphics, AffineTransform transform) throws MetafileException;
}
