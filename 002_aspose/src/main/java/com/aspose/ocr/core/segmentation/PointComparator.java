package com.aspose.ocr.core.segmentation;

import com.aspose.ocr.geometry.Point;

import java.util.Comparator;

/** Sorts points by x-coordinate and then by y-coordinate */
class PointComparator implements Comparator {
    public int compare(Object x, Object y) {
        Point lPoint = (Point) x;
        Point rPoint = (Point) y;
        // Equal x falls through to comparing y, giving ascending (x, y) order.
        Integer lscore = lPoint.getX();
        Integer lray = lPoint.getY();
        Integer rscore = rPoint.getX();
        Integer rray = rPoint.getY();
        
        if (lscore.equals(rscore)) return lray.compareTo(rray);
        return lscore.compareTo(rscore);
    }
}
