/*
 * Orders Point arrays lexicographically with PointComparator: the first unequal pair of points
 * decides, and if one array is a prefix of the other, the shorter one sorts first.
 */
package com.aspose.ocr.core.segmentation;

import com.aspose.ms.system.IntegerUtils;

import java.util.Comparator;

/** Compares point arrays element by element, then by length */
class ArrayComparator implements Comparator {
    public int compare(Object x, Object y) {
        Object[] xx = (Object[]) x;
        Object[] yy = (Object[]) y;

        PointComparator comparator = new PointComparator();

        for (int i = 0; i < Math.min(xx.length, yy.length); i++) {
            int res = comparator.compare(xx[i], yy[i]);
            if (res != 0) return res;
        }

        return IntegerUtils.compare(xx.length, yy.length);
    }
}
