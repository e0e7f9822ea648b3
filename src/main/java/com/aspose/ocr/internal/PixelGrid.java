/*
 * Visits a rectangle row by row. The callback gets region-relative coordinates, image coordinates
 * offset by x and y, and one shared stream. After each row it calls stream.nextRow, so callbacks
 * need only consume their own pixel. Example: x=4, y=2 maps pixel (0,0) to image (4,2).
 */
package com.aspose.ocr.internal;

public class PixelGrid {

    private int x;
    private int y;
    private int width;
    private int height;

    private PixelStream stream;

    public PixelGrid(int x, int y, int width, int height, PixelStream stream) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;

        this.stream = stream;
    }

    public void forEachPixel(PixelCallback func) {
        // Execute the action for each of the pixels in the region.
        for (int py = 0; py < height; py++) {
            for (int px = 0; px < width; px++) {
                func.apply(px, py, px + x, py + y, stream);
            }

            stream.nextRow();
        }
    }

    public interface PixelCallback {
        public void apply(int x, int y, int scaledX, int scaledY, PixelStream stream);
    }
}
