package com.aspose.ocr.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class KdTreeNeighborSearchTest {

    /**
     * Each value is x * 10 + y, so its two digits give the point's coordinates.
     */
    private static KdTreeNode<Integer> grid() {
        // 100 points on a 10 x 10 grid; a leaf capacity of 4 makes the tree split many times
        KdTreeNode<Integer> tree = new KdTreeNode<Integer>(2, 4);
        for (int x = 0; x < 10; x++)
            for (int y = 0; y < 10; y++)
                tree.insert(new double[]{x, y}, x * 10 + y);
        return tree;
    }

    private static Set<Integer> search(KdTreeNode<Integer> tree, int count, double maxDistance) {
        // The query point lies between grid points, so no distance ties at the first five.
        NearestNeighborIterator<Integer> it = new NearestNeighborIterator<Integer>(tree, new double[]{3.3, 6.6},
                new NearestNeighborIterator.DistanceMetric(), count, maxDistance);
        Set<Integer> found = new HashSet<Integer>();
        // The order of the results is not checked; the set compares only membership.
        while (it.hasNext())
            found.add(it.next());
        return found;
    }

    @Test
    void findsTheNearestPointsOfASplitTree() {
        KdTreeNode<Integer> tree = grid();
        assertEquals(100, tree.getSize());
        // squared distances from (3.3, 6.6): (3,7) .25, (3,6) .45, (4,7) .65, (4,6) .85, (2,7) 1.85
        assertEquals(Set.of(37, 36, 47, 46, 27), search(tree, 5, -1.0));
        // a squared radius of 0.5 leaves only the two nearest, however many are asked for
        assertEquals(Set.of(37, 36), search(tree, 5, 0.5));
    }

    @Test
    void coLocatedPointsGrowTheLeafAndAreAllFound() {
        // nine equal points cannot be split, so the leaf grows and is searched as one uniform leaf
        KdTreeNode<Integer> tree = new KdTreeNode<Integer>(2, 4);
        for (int i = 0; i < 9; i++)
            tree.insert(new double[]{3.3, 6.6}, i);
        assertEquals(Set.of(0, 1, 2, 3, 4, 5, 6, 7, 8), search(tree, 20, -1.0));
    }
    @Test
    void grownLeafSplitsIntoAChildThatSplitsAgain() {
        // two equal points grow the leaf of capacity 2; at the split the three points with x = 10
        // go to one child, which fills up and splits while it still receives them
        KdTreeNode<Integer> tree = new KdTreeNode<Integer>(2, 2);
        // Points 0 and 1 coincide, so the first leaf cannot split on them.
        double[][] points = {{0, 0}, {0, 0}, {10, 0}, {10, 10}, {10, 5}};
        for (int i = 0; i < points.length; i++)
            tree.insert(points[i], i);
        // Size counts every inserted point, including duplicates.
        assertEquals(5, tree.getSize());
        assertEquals(Set.of(0, 1, 2, 3, 4), search(tree, 10, -1.0));
    }
}
