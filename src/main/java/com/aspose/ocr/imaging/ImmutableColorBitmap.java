/*
 * Read-only colour image over a DrColor grid indexed [x][y]; getPixel throws
 * IllegalArgumentException outside the stored size. It has no setters, but the constructor keeps
 * the caller's array reference, so later writes to that array still show through.
 */
package com.aspose.ocr.imaging;

import com.aspose.ocr.geometry.DrColor;

public final class ImmutableColorBitmap implements Bitmap {
    private int width;
    private int height;
    private DrColor[][] pixels;

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public DrColor getPixel(int x, int y) {
        if (x < 0 || x >= getWidth())
            throw new IllegalArgumentException("Parameter must be positive and < Width\r\nParameter name: x");
        if (y < 0 || y >= getHeight())
            throw new IllegalArgumentException("Parameter must be positive and < Height\r\nParameter name: y");
        return pixels[x][y];
    }

    ImmutableColorBitmap(int width, int height, DrColor[][] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }
}
