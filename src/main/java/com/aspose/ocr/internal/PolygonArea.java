/*
 * Measures the area of the convex hull of a set of grid points with the shoelace formula.
 * convexHullArea closes the hull ring by appending a copy of its first vertex before polygonArea
 * sums it, and lists of one or two points get special values instead.
 */
package com.aspose.ocr.internal;

class PolygonArea {
    public static double convexHullArea(ObjectList<GridPoint> points) {
        final GridPoint[] convexHull = BinaryImageUtils.convexHull(points);
        final ObjectList<GridPoint> arrayList = new ObjectList<GridPoint>(ArrayWrapper.wrap(convexHull));
        // Closing the ring lets the loop cover the last edge; the extra wrap-around term then
        // pairs the copy with the first point and adds zero.
        arrayList.add(arrayList.get(0).copy());
        return polygonArea(arrayList);
    }
    
    public static double polygonArea(final ObjectList<GridPoint> list) {
        // One point counts as area 1 and two points as the distance between them, so a one-vertex
        // hull, which arrives as two equal points, gives 0.
        if (list.size() == 1) {
            return 1.0;
        }
        if (list.size() == 2) {
            final double dx = list.get(0).getX() - list.get(1).getX();
            final double dy = list.get(0).getY() - list.get(1).getY();
            return MathUtil.sqrt(dx * dx + dy * dy);
        }
        double sum = 0.0;
        final int size = list.size();
        for (int i = 0; i < size - 1; ++i) {
            sum += list.get(i).getX() * list.get(i + 1).getY() - list.get(i).getY() * list.get(i + 1).getX();
        }
        final double total = sum + (list.get(size - 1).getX() * list.get(0).getY() - list.get(size - 1).getY() * list.get(0).getX());
        // The signed sum is halved and negated, and a negative result is clamped to 0, so vertex
        // order matters; for (0,0),(0,1),(1,1),(1,0) the sum is -2 and the area 1.
        return (-0.5 * total < 0.0) ? 0.0 : (-0.5 * total);
    }
}
