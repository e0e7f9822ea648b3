/*
 * Mutable colour image backed by a DrColor grid indexed [x][y] and filled pixel by pixel through
 * setPixel. Both accessors check coordinates against the stored size and throw
 * IllegalArgumentException outside it. A pixel never written reads back as null, because the grid
 * starts empty.
 */
package com.aspose.ocr.imaging;

import com.aspose.ocr.geometry.DrColor;

public class ColorBitmap implements Bitmap {
    private int width = 0;
    private int height = 0;
    private DrColor[][] pixels = null;

    public ColorBitmap(int width, int height) {
        this.width = width;
        this.height = height;
        pixels = new DrColor[width][height];

    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public DrColor getPixel(int x, int y) {
        if (x < 0 || x >= getWidth())
            throw new IllegalArgumentException("Parameter must be positive and < Width\r\nParameter name: x");
        if (y < 0 || y >= getHeight())
            throw new IllegalArgumentException("Parameter must be positive and < Height\r\nParameter name: y");
        return pixels[x][y];
    }

    public void setPixel(int x, int y, DrColor pixel) {
        if (x < 0 || x >= getWidth())
            throw new IllegalArgumentException("Parameter must be positive and < Width\r\nParameter name: x");
        if (y < 0 || y >= getHeight())
            throw new IllegalArgumentException("Parameter must be positive and < Height\r\nParameter name: y");
        pixels[x][y] = pixel;
    }
}
