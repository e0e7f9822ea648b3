/*
 * Read-only view shared by every bitmap type: its size and the colour at (x, y).
 */
package com.aspose.ocr.imaging;

import com.aspose.ocr.geometry.DrColor;

public interface Bitmap {
    int getHeight();

    int getWidth();

    DrColor getPixel(int x, int y);
}
