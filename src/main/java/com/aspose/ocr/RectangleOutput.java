package com.aspose.ocr;

import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * Result of DetectRectangles for one image: the found areas.
 */
public class RectangleOutput {
    public String Source = "";
    public int Page = 0;
    public ArrayList<Rectangle> Rectangles = new ArrayList<>();

    public RectangleOutput() {
    }

    /**
     * Keeps the caller's list by reference; passing null replaces the empty default list.
     */
    RectangleOutput(String source, ArrayList<Rectangle> rectangles, int page) {
        Source = source;
        Rectangles = rectangles;
        Page = page;
    }
}
