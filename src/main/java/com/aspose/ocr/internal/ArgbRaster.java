package com.aspose.ocr.internal;

/**
 * A 2D raster image.
 */
public interface ArgbRaster {

    /**
     * Gets the height of the image.
     *
     * @return The height of the image.
     */
    int getHeight();

    /**
     * Gets the width of the image.
     *
     * @return The width of the image.
     */
    int getWidth();

    /**
     * Gets the color of the specified pixel.
     *
     * @param x The x coordinate.
     * @param y The y coordinate.
     * @return The pixel.
     */
    ArgbColor pixelAt(int x, int y);
}
