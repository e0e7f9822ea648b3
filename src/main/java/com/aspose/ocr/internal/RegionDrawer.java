package com.aspose.ocr.internal;

/**
 * Draws the regions of the image.
 */
public class RegionDrawer {

    /**
     * Draws the regions to the image.
     *
     * @param image              Image to draw upon.
     * @param regionsOfInterests Regions to be drawn.
     * @return Reference to image drawn upon.
     */
    public static Bitmap drawRegions(Bitmap image, IndexedList<IntRect> regionsOfInterests)
    {
        Graphics g = Graphics.fromImage(image);
        // Both caps are set to style 16. The pen uses a width of 1 and a predefined color.
        Pen pen = new Pen(NamedArgbColor.getPredefinedColor().copy());
        pen.setStartCap(16);
        pen.setEndCap(16);
        pen.setWidth(1.0F);
        // The graphics object is disposed in finally, so it is released even when drawing fails.
        // The bitmap passed in is drawn on directly and returned.
        try
        {
            for (IntRect roi : regionsOfInterests)
            {
                g.drawRectangle(pen, roi);
            }
        }
        finally
        {
            g.dispose();
        }
        return image;
    }
}
