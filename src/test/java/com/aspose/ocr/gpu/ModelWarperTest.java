package com.aspose.ocr.gpu;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The dewarping helpers that run after the model. The warp itself stops at the model load, so
 * they are called directly.
 */
class ModelWarperTest {

    /**
     * Private static helpers are reached by name. A renamed or retyped method fails here with
     * NoSuchMethodException, not at compile time.
     */
    private static Object call(String name, Class<?>[] types, Object... args) throws Exception {
        Method m = ModelWarper.class.getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m.invoke(null, args);
    }

    @Test
    void determinantOfTrianglesWhoseFirstPivotsAreZero() {
        // rows x, y, 1 of the vertices; the first with x1 = 0, the second with (1,1) and (2,2) on
        // a line through the origin
        assertEquals(12, ModelWarper.determinant(new double[][]{{0, 4, 0}, {0, 0, 3}, {1, 1, 1}}), 1e-9);
        // The first two rows agree in their first two entries, so elimination meets a zero second
        // pivot. Expansion gives 1·(2−3) − 2·(1−3) = 3.
        assertEquals(3, ModelWarper.determinant(new double[][]{{1, 2, 0}, {1, 2, 3}, {1, 1, 1}}), 1e-9);
    }

    @Test
    void pointsAreFoundInTheTrianglesOfEveryBand() throws Exception {
        ArrayList<int[][]> triangles = new ArrayList<>(Arrays.asList(
                new int[][]{{0, 0}, {100, 0}, {0, 1000}},
                new int[][]{{200, 600}, {300, 600}, {200, 1000}}));
        // y grows down the page: a point in the first triangle below the second one's top, one in
        // the second triangle, one on its top edge, and the first triangle's top and bottom
        // vertices
        int[][] points = {{10, 700}, {210, 700}, {250, 600}, {0, 0}, {0, 1000}};

        int[] found = (int[]) call("locateTriangles", new Class<?>[]{ArrayList.class, int[][].class},
                triangles, points);

        // The last three points sit on an edge or a vertex and still count as inside.
        assertArrayEquals(new int[]{0, 1, 1, 0, 0}, found);
    }

    @Test
    void marginOfALargeImageDoesNotDependOnTheImageBefore() throws Exception {
        Class<?>[] types = {int.class, int.class};
        // The larger image gets the smaller margin. It is asked second, so a margin kept from the
        // 800 by 600 call would show up as 128.
        assertEquals(128, call("computeMargin", types, 800, 600));
        assertEquals(32, call("computeMargin", types, 2000, 1500));
    }
}
