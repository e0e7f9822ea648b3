/*
 * Orders rectangles by searching a directed graph for a path that visits each of them once. For
 * every pair, buildEdges adds an edge from the left rectangle to the right one when
 * ImageAnalysis.overlapsHorizontally is false, and from the upper to the lower otherwise;
 * buildAdjacency turns the edges into lists of out-neighbour indices. searchOrder runs a
 * backtracking depth-first search from the region with the most out-neighbours and returns the
 * rectangles in path order, or the input list when no path is found.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.util2.ConvertUtils;

public class RegionChainSolver {
    private ObjectList<IntRect> regions;
    /**
     * Maps each index in regions to its out-neighbour indices and is filled once by the
     * constructor.
     */
    private MapAdapter<Integer, int[]> adjacency = new TreeMapImpl<>();
    private ObjectList<RegionPair> edges;

    private RegionChainSolver(ObjectList<IntRect> regs) {
        this.regions = regs;
        buildEdges();
    }

    private void buildEdges() {
        if (regions == null || regions.size() == 0) {
            return;
        }
        edges = new ObjectList<RegionPair>();
        for (int i = 0; i < regions.size() - 1; ++i) {
            for (int j = i + 1; j < regions.size(); ++j) {
                edges.addItem(makeEdge(regions.getItem(i).copy(), regions.getItem(j).copy()));
            }
        }
        buildAdjacency();
    }

    private RegionPair makeEdge(IntRect rect1, IntRect rect2) {
        if (!ImageAnalysis.overlapsHorizontally(rect1.copy(), rect2.copy())) {
            // When the left edges (or, below, the top edges) are equal, rect2 comes first.
            if (rect1.getLeft() < rect2.getLeft()) {
                return new RegionPair(rect1.copy(), rect2.copy());
            }
            return new RegionPair(rect2.copy(), rect1.copy());
        } else {
            if (rect1.getTop() < rect2.getTop()) {
                return new RegionPair(rect1.copy(), rect2.copy());
            }
            return new RegionPair(rect2.copy(), rect1.copy());
        }
    }

    public static ObjectList<IntRect> reorderRegions(ObjectList<IntRect> regions) {
        if (regions == null || regions.size() == 0) {
            return regions;
        }
        final RegionChainSolver orderer = new RegionChainSolver(regions);
        return orderer.searchOrder();
    }

    private ObjectList<IntRect> searchOrder() {
        // length counts the steps after the start, n-1 for n regions, and dfsPath gets length-1
        // because moving to a neighbour is the first step; for 4 regions that is 1 push here and 3
        // in dfsPath.
        final int startIdx = findStartIndex();
        RegionQueue<Integer> result = new RegionQueue<Integer>();
        boolean[] v = new boolean[regions.size()];
        int length = regions.size() - 1;

        result.push(startIdx);
        final int[] neighbors = adjacency.get(startIdx);

        for (int i = 0; i < neighbors.length; i++) {
            // One-element arrays let dfsPath hand back the queue and the visited flags.
            RegionQueue<Integer>[] resultRef = new RegionQueue[] {result};
            boolean[][] vRef = {v};
            boolean found = dfsPath(startIdx, neighbors[i], length - 1, resultRef, vRef);
            result = resultRef[0];
            v = vRef[0];
            if (found) {
                return buildResult(result);
            }
        }
        // Also reached for a single region, whose start has no neighbours.
        return regions;
    }

    private int findStartIndex() {
        // Ties keep the lowest index, and index 0 is used when no region has any neighbours.
        int maxNeighbors = 0;
        int startIdx = 0;
        for (int i = 0; i < regions.size(); ++i) {
            final int m = adjacency.get(i).length;
            if (m > maxNeighbors) {
                maxNeighbors = m;
                startIdx = i;
            }
        }
        return startIdx;
    }

    private boolean dfsPath(int startIdx, int head, int length, RegionQueue<Integer>[] resultRef, boolean[][] vRef) {
        // At the last step the head is pushed without being marked, which completes the path.
        if (length == 0) {
            resultRef[0].push(head );
            return true;
        }
        vRef[0][head] = true;
        resultRef[0].push(head );
        final int[] neighbors = adjacency.get(head);
        for (int i = 0; i < neighbors.length; i++) {
            if (vRef[0][neighbors[i]]) continue;
            if (dfsPath(startIdx, neighbors[i], length - 1, resultRef, vRef))
                return true;
        }
        // Backtrack: unmark and remove the head so that other branches may use it.
        vRef[0][head] = false;
        resultRef[0].pop();
        return false;
    }

    private ObjectList<IntRect> buildResult(RegionQueue<Integer> result) {
        if (result.size() == 0) {
            return regions;
        }
        // Pre-filled with empty rectangles so that setItem has a slot at every index; slots are
        // filled from the back, with the first pop going to the last one.
        final ObjectList<IntRect> newOrder = new ObjectList<IntRect>(result.size());
        for (int i = 0; i < result.size(); i++) {
            newOrder.addItem(new IntRect());
        }
        while (result.size() > 0) {
            int index = result.pop();
            newOrder.setItem(result.size(), regions.getItem(index).copy());
        }
        return newOrder;
    }

    private int[] neighborsOf(int idx) {
        IntRect cur = regions.getItem(idx).copy();
        ObjectList<Integer> neighbors = new ObjectList<Integer>();
        // Edges run from first to second, so only pairs whose first matches this region by
        // location and size add a neighbour, whose index indexOf finds in regions.
        for (RegionPair t : edges) {
            if (IntRect.equalLocationAndSize(t.getFirst(), cur)) {
                neighbors.addItem(regions.indexOf(t.getSecond().copy()));
            }
        }
        return ConvertUtils.toIntArray(neighbors.toArray(new Integer[0]));
    }

    private void buildAdjacency() {
        for (int i = 0; i < regions.size(); ++i) {
            int[] next = neighborsOf(i);
            adjacency.put(i, next);
        }
    }
}
