/*
 * Draws each rectangle from the list onto the given bitmap in place, using a one-pixel pen in the
 * default named color, and returns that same bitmap.
 */
package com.aspose.ocr.internal;

/**
 * Utility class to highlight objects in document
 */
public class OverlayRenderer {

    public static Bitmap renderOverlays(Bitmap  bitmap, IndexableList<DrawRect> overlayBounds) {
        Graphics g = Graphics.fromImage(bitmap);

        WmfPenSource p = new WmfPenSource(NamedArgbColor.getDefault().toColor());
        p.setStartCap(16);
        p.setEndCap(16);
        p.setWidth(1.0F);
        try {
            for (DrawRect rect : overlayBounds) {
                g.drawRectangle(p, rect);
            }
        } finally {
            // The Graphics object is disposed even when a draw call throws.
            g.dispose();
        }
        return bitmap;
    }
}
