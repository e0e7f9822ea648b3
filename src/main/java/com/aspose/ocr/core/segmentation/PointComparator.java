/*
 * Orders Point objects by x, then by y when x values are equal; coordinates are held as Integer,
 * so equals and compareTo compare values rather than references.
 */
package com.aspose.ocr.core.segmentation;

import com.aspose.ocr.geometry.Point;

import java.util.Comparator;

/** Sorts points by x-coordinate and then by y-coordinate */
class PointComparator implements Comparator {
    public int compare(Object x, Object y) {
        Point leftPoint = (Point) x;
        Point rightPoint = (Point) y;
        Integer leftX = leftPoint.getX();
        Integer leftY = leftPoint.getY();
        Integer rightX = rightPoint.getX();
        Integer rightY = rightPoint.getY();
        
        if (leftX.equals(rightX)) return leftY.compareTo(rightY);
        return leftX.compareTo(rightX);
    }
}
