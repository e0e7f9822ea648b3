/*
 * Single-channel image storing one byte per pixel in a grid indexed [x][y], built through
 * BitmapFactory or ImageConverter.toGrayscale. getGray bounds-checks and returns the raw signed
 * byte, which callers mask with 0xFF to get 0 to 255.
 */
package com.aspose.ocr.imaging;

import com.aspose.ocr.geometry.DrColor;

public final class GrayscaleBitmap implements Bitmap {
    private int width;
    private int height;
    private byte[][] pixels;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public byte getGray(int x, int y) {
        if (x < 0 || x >= getWidth())
            throw new IllegalArgumentException("Parameter must be positive and < Width\r\nParameter name: x");
        if (y < 0 || y >= getHeight())
            throw new IllegalArgumentException("Parameter must be positive and < Height\r\nParameter name: y");
        return pixels[x][y];
    }

    @Override
    public DrColor getPixel(int x, int y) {
        byte val = getGray(x, y);
        // Masking turns a stored byte of -56 into 200, giving the grey colour (200, 200, 200).
        return new DrColor(0xFF & val, 0xFF & val, 0xFF & val);
    }

    GrayscaleBitmap(int width, int height, byte[][] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }
}
