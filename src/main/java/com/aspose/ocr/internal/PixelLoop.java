/*
 * Runs an action once per pixel of a rectangle without passing coordinates, so each call must
 * consume exactly one pixel from the shared PixelRegion and stream. After each row the loop calls
 * region.skipRow before stream.nextRow, so row changes stay with the loop rather than the action.
 */
package com.aspose.ocr.internal;

public class PixelLoop {

    private int x;
    private int y;
    private int width;
    private int height;

    private PixelRegion region;
    private PixelStream stream;

    public PixelLoop(int x, int y, int width, int height, PixelRegion region, PixelStream stream) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;

        this.region = region;
        this.stream = stream;
    }

    public void forEachPixel(PixelAction func) {
        // Execute the action for each of the pixels in the region.
        for (int py = 0; py < height; py++) {
            for (int px = 0; px < width; px++) {
                func.apply(region, stream);
            }

            region.skipRow();
            stream.nextRow();
        }
    }

    public interface PixelAction {
        public void apply(PixelRegion region, PixelStream stream);
    }
}
