package com.aspose.ocr;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Package-private image helpers of the text detection, which itself stops at the model load.
 */
class ImageUtilsTest {

    @Test
    void countLabelsRenumbersTheFirstRowAndColumnToo() {
        // Nonzero labels sit in the first row (7), the first column (4) and inside (9).
        float[][] labels = {{0, 7, 7}, {4, 0, 0}, {4, 0, 9}};

        // 4 is one more than the highest new label, 3.
        assertEquals(4, ImageUtils.countLabels(labels, 3, 3));

        // 4 becomes 1, 7 becomes 2, 9 becomes 3, and 0 stays 0.
        assertArrayEquals(new float[][]{{0, 2, 2}, {1, 0, 0}, {1, 0, 3}}, labels);
    }
}
