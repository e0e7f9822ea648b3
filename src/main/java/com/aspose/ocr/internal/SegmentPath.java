/*
 * Holds a list of bitmaps, a list of integers and a count of zero.
 */
package com.aspose.ocr.internal;

public class SegmentPath {
    public ObjectArrayList<Bitmap> points;
    public ObjectArrayList<Integer> indices;
    public int count;

    public SegmentPath() {
        points = new ObjectArrayList<Bitmap>();
        indices = new ObjectArrayList<Integer>();
        count = 0;
    }

    /**
     * The lists are built from arg's lists, but count is not copied and stays zero.
     */
    public SegmentPath(SegmentPath arg) {
        points = new ObjectArrayList<Bitmap>(arg.points);
        indices = new ObjectArrayList<Integer>(arg.indices);
    }
}
