/*
 * Carries the rectangles found for one image, tagged with its source file, page and image index;
 * the public constructor leaves Rectangles null.
 */
package com.aspose.ocr.gpu;

import java.awt.Rectangle;
import java.util.ArrayList;

public class RectangleOutput {
    public RectangleOutput(){

    }

    RectangleOutput(String file, ArrayList<Rectangle> rects, int page, int imageIndex) {
        Source = file;
        Rectangles = rects;
        Page = page;
        ImageIndex = imageIndex;
    }

    public String Source = "";
    public int Page = 0;
    public int ImageIndex = 0;
    public ArrayList<Rectangle> Rectangles;
}
