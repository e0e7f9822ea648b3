package com.aspose.ocr.internal;

/**
 * Base of the 2D raster images: holds the size, the subclass holds the cells.
 */
public abstract class RasterBase implements ArgbRaster {

    private final int width;

    private final int height;

    /**
     * The size is fixed at construction; subclasses supply the pixels through pixelAt.
     */
    protected RasterBase(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public abstract ArgbColor pixelAt(int x, int y);
}
