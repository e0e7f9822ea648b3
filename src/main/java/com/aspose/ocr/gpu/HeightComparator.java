package com.aspose.ocr.gpu;

import java.awt.Rectangle;
import java.util.Comparator;

/**
 * Orders labelled boxes by the height of their rectangle.
 */
class HeightComparator implements Comparator<Pair<Integer, Rectangle>> {
    /**
     * Integer.compare avoids the overflow a subtraction could give, and equal heights return 0.
     */
    @Override
    public int compare(Pair<Integer, Rectangle> first, Pair<Integer, Rectangle> second) {
        return Integer.compare(first.value.height, second.value.height);
    }
}
