/*
 * Splits a bitmap into regions built from its connected components. Points inside each component
 * are sorted, then the components are sorted by those point sequences. Neighbours in that order
 * are merged pass after pass until a pass merges or drops nothing. Each pass drops components
 * under four points and joins a component only with the one right after it, so merging proceeds
 * pairwise across passes. Each surviving point group becomes one Blob over its bounding box.
 */
package com.aspose.ocr.internal;

import java.util.Arrays;
import java.util.Comparator;

class ComponentSegmenter implements Segmenter {

    /**
     * Sorting first matters because mergeGroups only ever compares a component with its immediate
     * successor in the array.
     */
    public IndexedList<Blob> segmentBitmap(ArgbRaster bmp) {
        BooleanMatrix rect = RasterConverter.toBoolMatrix(bmp);
        GridPoint[][] components = sortComponents(BinaryImageUtils.getComponentPoints(rect));

        GridPoint[][] groups = mergeGroups(components);
        // Each pass nulls entries of its input, so the old array is kept only for its length.
        // Passes never grow the count, so an equal length means the last pass neither merged nor
        // dropped anything.
        while (groups.length != components.length) {
            components = groups;
            groups = mergeGroups(groups);
        }

        return buildRegions(bmp, groups);
    }

    /**
     * Every group reaching here holds at least four points, so the Integer.MAX_VALUE and MIN_VALUE
     * starting values are always replaced.
     */
    private static void computeBounds(GridPoint[] component, int[] minX, int[] maxX, int[] minY, int[] maxY) {
        minX[0] = Integer.MAX_VALUE;
        maxX[0] = Integer.MIN_VALUE;

        minY[0] = Integer.MAX_VALUE;
        maxY[0] = Integer.MIN_VALUE;

        for (int index = 0; index < component.length; index++) {
            GridPoint pt = component[index].copy();
            if (minX[0] > pt.getX()) {
                minX[0] = pt.getX();
            }

            if (maxX[0] < pt.getX()) {
                maxX[0] = pt.getX();
            }

            if (minY[0] > pt.getY()) {
                minY[0] = pt.getY();
            }

            if (maxY[0] < pt.getY()) {
                maxY[0] = pt.getY();
            }
        }
    }

    private static IndexedList<Blob> buildRegions(ArgbRaster bmp, GridPoint[][] components) {
        IndexedList<Blob> out = new ObjectList();
        for (int j = 0; j < components.length; j++) {
            int minX = 0;
            int maxX = 0;
            int minY = 0;
            int maxY = 0;
            int[] minXRef = {minX};
            int[] maxXRef = {maxX};
            int[] minYRef = {minY};
            int[] maxYRef = {maxY};
            computeBounds(components[j], minXRef, maxXRef, minYRef, maxYRef);
            minX = minXRef[0];
            maxX = maxXRef[0];
            // Right and bottom are one past the largest coordinates, so the box includes them:
            // points spanning x 3 to 7 give left 3 and right 8.
            IntRect boxToExtract = IntRect.fromLTRB(minX, minYRef[0], maxX+1, maxYRef[0]+1).copy();
            out.add(BlobFactory.createBlobFromBats(components[j], boxToExtract.copy()));
        }

        return out;
    }

    @Override
    public IndexedList<Blob> segment(Blob blob) {
        return segmentBitmap(blob.getImage());
    }

    /**
     * Sorts in place and returns the same array. Each component's points go by X then Y, then the
     * components go by GroupComparator, which sees each component as an ArrayWrapper.
     */
    private static GridPoint[][] sortComponents(GridPoint[][] components) {
        for (int i = 0; i < components.length; i++) {
            ArrayWrapper.sort(ArrayWrapper.wrap(components[i]), new ComponentComparator());
        }

        ArrayWrapper.sort(ArrayWrapper.wrapRanked(components, 1, true), new GroupComparator());
        return components;
    }

    /**
     * Components under four points are nulled and dropped, unless the component before them
     * absorbs them first. A kept component may absorb only the next entry. Merged point arrays are
     * concatenated without being sorted again.
     */
    private static GridPoint[][] mergeGroups(GridPoint[][] components) {
        ObjectList<GridPoint[]> resultList = new ObjectList();

        for (int i = 0; i < components.length; i++) {
            if (components[i] != null) {
                if (components[i].length < 4) {
                    components[i] = null;
                } else {
                    GridPoint[] component = components[i];

                    int minY = 0;
                    int maxY = 0;
                    int minX = 0;
                    int maxX = 0;
                    int[] minXRef = {minX};
                    int[] maxXRef = {maxX};
                    int[] minYRef = {minY};
                    int[] maxYRef = {maxY};
                    Component.boundsOf(components[i], minXRef, maxXRef, minYRef, maxYRef);
                    minX = minXRef[0];
                    maxX = maxXRef[0];
                    minY = minYRef[0];
                    maxY = maxYRef[0];

                    // The bound min(length, i + 2) leaves j only the single index i + 1.
                    for (int j = i + 1; j < MathUtil.min(components.length, i + 2); j++) {
                        int otherMaxY = 0;
                        int otherMinX = 0;
                        int otherMaxX = 0;
                        int otherMinY = 0;
                        int[] otherMinXRef = {otherMinX};
                        int[] otherMaxXRef = {otherMaxX};
                        int[] otherMinYRef = {otherMinY};
                        int[] otherMaxYRef = {otherMaxY};
                        Component.boundsOf(components[j], otherMinXRef, otherMaxXRef, otherMinYRef, otherMaxYRef);
                        otherMinX = otherMinXRef[0];
                        otherMaxX = otherMaxXRef[0];
                        otherMinY = otherMinYRef[0];
                        otherMaxY = otherMaxYRef[0];

                        // merge only when the vertical ranges do not partially overlap and the horizontal ranges overlap enough
                        if (!(((otherMinY > minY) || (otherMaxY < maxY)) && ((otherMinY < minY) || (otherMaxY > maxY)) && (maxY > otherMinY) && (minY < otherMaxY))
                                && overlapsSignificantly(minX, maxX, otherMinX, otherMaxX)) {
                            // Reached, for example, for vertical ranges 0..10 and 12..20, or 0..20
                            // and 5..10, when X overlaps enough; ranges 0..10 and 5..15 overlap
                            // only partly and never merge.
                            component = new GridPoint[components[i].length + components[j].length];
                            for (int k = 0; k < components[i].length; k++) {
                                component[k] = components[i][k];
                            }

                            for (int k = 0; k < components[j].length; k++) {
                                component[components[i].length + k] = components[j][k];
                            }

                            // Nulling the absorbed successor keeps the outer loop from emitting
                            // its points a second time.
                            components[j] = null;
                            break;
                        }
                    }

                    resultList.addItem(component);
                }
            }
        }

        GridPoint[][] result = new GridPoint[resultList.size()][];
        for (int i = 0; i < resultList.size(); i++) {
            result[i] = (GridPoint[]) resultList.getItem(i);
        }

        return result;
    }

    /**
     * The first two tests reject ranges that do not intersect. The overlap is the gap between the
     * middle two of the four sorted ends. For 0..8 and 5..20 the shorter length is 8, the limit 2
     * and the overlap 3, so true; for 0..8 and 7..20 the overlap is 1, so false.
     */
    private static boolean overlapsSignificantly(int aMin, int aMax, int bMin, int bMax) {
        if ((aMin >= bMin) || (aMax >= bMin)) {
            if ((bMin >= aMin) || (bMax >= aMin)) {
                int aLength = aMax - aMin;
                int bLength = bMax - bMin;
                int smallestLength = aLength < bLength?aLength:bLength;
                int[] xs = sortedCoords(aMin, bMin, aMax, bMax);
                if ((xs[2] - xs[1]) > RoundingUtils.roundToInt(smallestLength * 0.25)) {
                    return true;
                }
            }
        }

        return false;
    }

    private static int[] sortedCoords(int first, int second, int third, int fourth) {
        int[] xs = new int[4];
        xs[0] = first;
        xs[1] = second;
        xs[2] = third;
        xs[3] = fourth;
        Arrays.sort(xs);
        return xs;
    }

    static class ComponentComparator implements Comparator {
        private ComponentComparator() {
        }

        @Override
        public int compare(Object x, Object y) {
            GridPoint first = (GridPoint) x;
            GridPoint second = (GridPoint) y;
            if (first.getX() == second.getX()) return IntFormatter.compare(first.getY(), second.getY());
            if (first.getX() < second.getX()) return -1;
            return 1;
        }
    }

    /**
     * Compares two components point by point; when one is a prefix of the other, the shorter sorts
     * first.
     */
    static class GroupComparator implements Comparator {
        private GroupComparator() {
        }

        @Override
        public int compare(Object x, Object y) {
            ArrayWrapper first = ObjectUtils.castTo(x, ArrayWrapper.class);
            ArrayWrapper second = ObjectUtils.castTo(y, ArrayWrapper.class);
            ComponentComparator comparer = new ComponentComparator();

            for (int i = 0; i < MathUtil.min(first.getLength(), second.getLength()); i++) {
                int result = comparer.compare(first.getItemAt(i), second.getItemAt(i));
                if (result != 0) {
                    return result;
                }
            }

            return IntFormatter.compare(first.getLength(), second.getLength());
        }
    }
}
