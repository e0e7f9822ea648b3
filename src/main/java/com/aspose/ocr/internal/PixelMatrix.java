package com.aspose.ocr.internal;

/**
 * Represents a 2D pixel image.
 */
public final class PixelMatrix extends RasterBase {


    /**
     * The pixels in the image.
     */
    private final ArgbColor[][] cells;

    /**
     * Gets the color of the specified pixel.
     *
     * @param x The x coordinate.
     * @param y The y coordinate.
     * @return The pixel.
     */
    @Override
    public ArgbColor pixelAt(int x, int y) {
        if (x < 0 || x >= getWidth())
            throw new ArgumentOutOfRangeException("x", "Parameter must be positive and < Width");
        if (y < 0 || y >= getHeight())
            throw new ArgumentOutOfRangeException("y", "Parameter must be positive and < Height");

        return cells[x][y];
    }

    PixelMatrix(int width, int height, ArgbColor[][] cells) {
        super(width, height);
        // The array is kept by reference and indexed [x][y]. Its size is not checked against width
        // and height.
        this.cells = cells;
    }
}
