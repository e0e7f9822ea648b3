/*
 * Computes the perimeter and the absolute enclosed area of a polygon given as an ordered vertex
 * array, with the last vertex joined back to the first.
 */
package com.aspose.ocr.internal.geometry;

import java.util.ArrayList;
import java.util.List;

class PolygonGeometry {
    static double perimeter(PointD[] polygon) {
        double p = 0;
        int i;
        int len = polygon.length;
        for (i = 0; i < len - 1; i++) {
            p += Math.sqrt(
                    ((polygon[i].getX() - polygon[i + 1].getX()) * (polygon[i].getX() - polygon[i + 1].getX())) +
                            ((polygon[i].getY() - polygon[i + 1].getY()) * (polygon[i].getY() - polygon[i + 1].getY()))
            );

        }

        // Adds the closing edge from the last vertex back to the first; an empty array throws
        // here.
        p += Math.sqrt(
                ((polygon[0].getX() - polygon[len -1].getX()) * (polygon[0].getX() - polygon[len -1].getX())) +
                        ((polygon[0].getY() - polygon[len -1].getY()) * (polygon[0].getY() - polygon[len -1].getY()))
        );
        return p;
    }

    static double area(PointD[] polygon) {
        List<PointD> points = new ArrayList<>();
        for (PointD p : polygon) {
            points.add(p);
        }
        // Wrap-around to form the closed polygon.
        points.add(points.get(0));
        double area = 0;
        for (int i = 0; i < polygon.length; i++) {
            // Shoelace sum over trapezoids; for the unit square (0,0),(1,0),(1,1),(0,1) only the
            // third edge gives a nonzero term, -1, so the result is 1, and the absolute value
            // makes clockwise and counterclockwise order agree.
            area += (points.get(i + 1).getX() - points.get(i).getX()) * (points.get(i + 1).getY() + points.get(i).getY()) / 2;
        }
        return Math.abs(area);
    }
}
