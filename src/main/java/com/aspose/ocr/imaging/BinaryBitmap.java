/*
 * Holds a two-level image as a boolean grid indexed [x][y], where true marks a set pixel, reported
 * as black through the Bitmap interface. Instances come from BitmapFactory or ImageConverter. The
 * colour constructor thresholds its input through ImageConverter.toBinary and keeps only the
 * resulting grid. The other two constructors adopt a given grid or allocate an all-false one.
 */
package com.aspose.ocr.imaging;

import com.aspose.ocr.geometry.DrColor;

public final class BinaryBitmap implements Bitmap {
    private int width;
    private int height;
    private boolean[][] pixels;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isSet(int x, int y) {
        boolean ret = false;
        // Unlike set, reads are not range-checked first: any exception from the array access is
        // printed and the pixel counts as unset.
        try {
            ret = pixels[x][y];
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    public DrColor getPixel(int x, int y) {
        if (isSet(x, y))
            return DrColor.BLACK;

        return DrColor.WHITE;
    }

    public void set(int x, int y, boolean value) {
        if (x < 0 || x >= getWidth())
            throw new IllegalArgumentException("Parameter must be positive and < Width\r\nParameter name: x");
        if (y < 0 || y >= getHeight())
            throw new IllegalArgumentException("Parameter must be positive and < Height\r\nParameter name: y");

        pixels[x][y] = value;
    }

    /**
     * Builds the binary pixels by thresholding the given colour pixels.
     *
     * @param width
     * @param height
     * @param pixels
     */
    BinaryBitmap(int width, int height, DrColor[][] pixels) {
        // The colour grid is wrapped, converted to grayscale and thresholded; the given width and
        // height are stored as passed.
        BinaryBitmap source = ImageConverter.toBinary(BitmapFactory.createColorBitmap(width, height, pixels));
        this.width = width;
        this.height = height;
        this.pixels = source.pixels;
    }

    BinaryBitmap(int width, int height, boolean[][] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }

    BinaryBitmap(int width, int height) {
        this.width = width;
        this.height = height;

        pixels = new boolean[width][height];
    }
}
