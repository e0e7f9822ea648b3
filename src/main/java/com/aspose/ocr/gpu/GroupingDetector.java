/*
 * Combines two detectors into one ordered list of text boxes: an ONNX layout model that returns
 * class-labelled regions, and a GPU text detector that returns raw boxes. GPU boxes that mostly
 * overlap a non-text region are dropped. Boxes inside, or largely inside, a text region are merged
 * into row boxes for that region, and class 4 regions are kept whole. Leftover boxes are clustered
 * by centre with a mean-shift pass and merged into rows per cluster. Each result becomes a Group
 * whose box sets reading order, and all items are flattened and clipped to the image.
 */
package com.aspose.ocr.gpu;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.function.Function;
import java.util.stream.Collectors;

class GroupingDetector extends AreaDetector {
    /**
     * Strict lower bound on overlap fractions, shared by the containment test in detect and by
     * overlapsMostly; a fraction of exactly 0.75 does not count.
     */
    private double overlapThreshold = .75;
    /**
     * Output unit of detect: box decides the group's place in the final top-to-bottom,
     * left-to-right order, and items are the rectangles emitted for it, in order.
     */
    class Group {
        ArrayList<Pair<Integer, java.awt.Rectangle>> items = new ArrayList<Pair<Integer, java.awt.Rectangle>>();
        Pair<Integer, java.awt.Rectangle> box;

        Group(int index) {}
    }

    @Override
    ArrayList<Pair<Integer, java.awt.Rectangle>> detect(BufferedImage image) throws IOException {
        AreaDetector onnxDetector = new OnnxDetector();
        AreaDetector gpuDetector = new GpuTextDetector();
        // The GPU boxes' keys are never read; every box they contribute ends up replaced by a
        // merged row box keyed 20.
        ArrayList<Pair<Integer, java.awt.Rectangle>> onnxRegions = onnxDetector.detect(image);
        ArrayList<Pair<Integer, Rectangle>> gpuBoxes = gpuDetector.detectRaw(image);
        ArrayList<Pair<Integer, Rectangle>> ungroupedBoxes = new ArrayList<Pair<Integer, java.awt.Rectangle>>();
        ArrayList<Pair<Integer, Rectangle>> groupedItems = new ArrayList<Pair<Integer, java.awt.Rectangle>>();
        ArrayList<Group> groups = new ArrayList<Group>();
        //Filter out boxes that overlap with the non-text annotations of the Onnx result
        ArrayList<Pair<Integer, Rectangle>> nonLabelAnnotations = onnxRegions.stream().filter(x -> !isTextClass(x.key)).collect(Collectors.toCollection(ArrayList::new));
        // Text classes are 1, 3, 5 and 6 per isTextClass; every other label, class 4 included,
        // counts as non-text for the filter below.
        ArrayList<Pair<Integer, Rectangle>> labelAnnotations = onnxRegions.stream().filter(x -> isTextClass(x.key)).collect(Collectors.toCollection(ArrayList::new));
        for (Pair<Integer, Rectangle> annotation : nonLabelAnnotations){
            // The list is rebuilt once per non-text region, so a GPU box survives only if it
            // mostly overlaps none of them; class 4 regions, emitted whole later, thereby also
            // drop the GPU boxes they mostly cover.
            gpuBoxes = gpuBoxes.stream().filter(x -> !overlapsMostly(annotation.value, x.value)).collect(Collectors.toCollection(ArrayList::new));
        }
        // A GPU box that intersects no text region is set aside for clustering instead of being
        // assigned to a region.
        for (Pair<Integer, Rectangle> gpuBox : gpuBoxes){
           boolean isInner = false;
           for (Pair<Integer, Rectangle> labelAnnotation : labelAnnotations){
               if (labelAnnotation.value.intersects(gpuBox.value)){
                   isInner = true;
                   break;
               }
           }
           if (!isInner) ungroupedBoxes.add(gpuBox);
        }

        // After this, gpuBoxes holds only boxes that intersect some text region.
        for (Pair<Integer, Rectangle> ungrouped : ungroupedBoxes){
            gpuBoxes.remove(ungrouped);
        }

        int index = 0;
        // Regions come in OnnxDetector's top-then-left order; a box that qualifies for two text
        // regions goes to the first and is then removed, so a later region cannot claim it.
        for (Pair<Integer, Rectangle> region : onnxRegions){
            if (isTextClass(region.key)){
                ArrayList<Pair<Integer, Rectangle>> addedChildren = new ArrayList<Pair<Integer, java.awt.Rectangle>>();
                for (Pair<Integer, Rectangle> gpuBox: gpuBoxes){
                    // Full containment always qualifies; otherwise the share of the GPU box's own
                    // area inside the region must exceed the threshold, e.g. a 100x20 box with an
                    // 80x20 intersection gives 1600/2000 = 0.8 and is taken.
                    if (region.value.contains(gpuBox.value))
                    {
                        groupedItems.add(gpuBox);
                        addedChildren.add(gpuBox);
                    }else if (region.value.intersects(gpuBox.value))
                    {
                        double intersectionPercentage = 0;
                        java.awt.Rectangle intersection = new Rectangle();
                        java.awt.Rectangle.intersect(region.value, gpuBox.value, intersection);
                        double intersectionArea = intersection.width * intersection.height;
                        double currentArea = gpuBox.value.width * gpuBox.value.height;
                        intersectionPercentage = intersectionArea / currentArea;
                        if (intersectionPercentage > this.overlapThreshold) {
                            groupedItems.add(gpuBox);
                            addedChildren.add(gpuBox);
                        }
                    }
                }
                // Removal happens after the scan so gpuBoxes is not changed while it is being
                // iterated.
                for (Pair<Integer, Rectangle> child:addedChildren){
                    gpuBoxes.remove(child);
                }
                if (groupedItems.size() != 0) {
                    // groupRows removes every entry from the list it is given, so this call also
                    // empties groupedItems before the next region.
                    ArrayList<Pair<Integer, Rectangle>> sortedChildren = groupRows(groupedItems);
                    // Rows are ordered by top edge, then by left edge when tops are equal.
                    sortedChildren.sort((a,c)-> a.value.y == c.value.y ? a.value.x - c.value.x : a.value.y - c.value.y);
                    Group group = new Group(index);
                    group.box = region;
                    group.items.addAll(sortedChildren);

                    groups.add(group);
                }
            }
            else if (region.key == 4){
                Group group = new Group(index);
                group.box = region;
                group.items.add(region);

                groups.add(group);
            }

            // index advances for every ONNX region, whether or not a group was added, and keeps
            // counting through the clustered groups below.
            index++;
        }

        //Mix classes from Onnx and GPU that are in the vicinity of each other
        ungroupedBoxes.addAll(gpuBoxes);
        // clusterPoints seeds from the first point, which an empty input would not have, and
        // Collections.min throws on an empty list.
        if (ungroupedBoxes.size() != 0)
        {
            double[] xarr = new double[ungroupedBoxes.size()];
            double[] yarr = new double[ungroupedBoxes.size()];
            Vector<double[]> X = new Vector<double[]>();

            for (int i = 0; i < ungroupedBoxes.size(); i++)
            {
                java.awt.Rectangle box = ungroupedBoxes.get(i).value;
                // Centres use integer halving before widening, e.g. x = 10 and width = 5 give
                // 12.0, not 12.5.
                xarr[i] = box.x + box.width / 2;
                yarr[i] = box.y + box.height / 2;
            }

            // X is laid out by coordinate, not by point: X.get(0) holds every x and X.get(1) every
            // y, which is the shape clusterPoints expects.
            X.add(xarr);
            X.add(yarr);
            // 350 is the window radius in pixels; a converged centre within 175 of an existing
            // centroid merges into it.
            Vector<Integer> labels = clusterPoints(X, 350.0);
            Set<Integer> uniqueLabels = new HashSet<Integer>();
            uniqueLabels.addAll(labels);

            // One group per distinct vote label, each label being an index into the centroid list
            // built in clusterPoints.
            for (Integer label : uniqueLabels)
            {
                ArrayList<Pair<Integer, java.awt.Rectangle>> aggregates = new ArrayList<Pair<Integer, java.awt.Rectangle>>();

                for (int i = 0; i < labels.size(); i++)
                {
                    if (label == labels.get(i))
                    {
                        aggregates.add(ungroupedBoxes.get(i));
                    }
                }

                aggregates = groupRows(aggregates);
                aggregates.sort((a, c) -> a.value.y == c.value.y ? a.value.x - c.value.x : a.value.y - c.value.y);
                Group group = new Group(index);
                index++;

                // The group box bounds its rows, e.g. rows (10,15,30,10) and (50,20,20,15) give
                // left 10, top 15, right 70, bottom 35, so Rectangle(10,15,60,20).
                int xStart = Collections.min(mapToList(aggregates, x -> x.value.x));
                int yStart = Collections.min(mapToList(aggregates, x -> x.value.y));
                int xDisplacement = Collections.max(mapToList(aggregates, x -> x.value.x + x.value.width)) - xStart;
                int yDisplacement = Collections.max(mapToList(aggregates, x -> x.value.y + x.value.height)) - yStart;
                // Only this box's rectangle is used afterwards, for ordering groups; its key 1
                // never reaches the output.
                group.box = new Pair<>(1, new Rectangle(xStart, yStart, xDisplacement, yDisplacement));
                group.items.addAll(aggregates);
                groups.add(group);
            }
        }
        // Groups are ordered by box top, then left; items inside each keep their own row order
        // when flattened below.
        groups.sort((g1, g2)-> g1.box.value.y == g2.box.value.y ? g1.box.value.x - g2.box.value.x : g1.box.value.y - g2.box.value.y);
        ArrayList<Pair<Integer, java.awt.Rectangle>> flatmappedGroups = groups.stream()
                .map(c->c.items)
                .collect(Collectors.toList())
                .stream()
                .flatMap(Collection::stream)
                .collect(Collectors.toCollection(ArrayList::new));

        // clipToImage takes the height before the width.
        return clipToImage(flatmappedGroups, image.getHeight(), image.getWidth());
    }

    /**
     * Merges boxes whose vertical centres lie near the first remaining box's centre into one row
     * box, repeating until the input is empty, which also empties the caller's list. Rows are
     * anchored on whichever box is first, so input order affects the result. Example: an anchor at
     * y 10, height 20 has centre 20 and half height 10; a box at y 15, height 10 has centre 20 and
     * joins, while one at y 31, height 10 has centre 36, a gap of 16, and starts a later row.
     */
    ArrayList<Pair<Integer, Rectangle>> groupRows(ArrayList<Pair<Integer, Rectangle>> labels){
        if (labels == null || labels.size() == 0) return new ArrayList<>();
        ArrayList<Pair<Integer, Rectangle>> newBoundingBoxes = new ArrayList<>();
        //Height of the tallest box
        Pair<Integer, Rectangle> pair = Collections.max(labels, new HeightComparator());
        int maxHeight = pair.value.height;
        // Each pass removes at least labels.get(0), because its own distance is 0 < half height,
        // so the loop ends. A box under 2 px tall uses a half height of 1, so it still matches
        // itself.
        while (labels.size() != 0){
            int cmp = labels.get(0).value.y + labels.get(0).value.height / 2;
            int labelHeightHalf = Math.max(1, labels.get(0).value.height / 2);
            // The test is strict and uses only the anchor's half height, so a tall box beside a
            // short anchor may fall into a later row; both centres use integer halving.
            ArrayList<Pair<Integer, Rectangle>> chunks = labels.stream().filter(l -> Math.abs((l.value.y + l.value.height/2) - cmp) < labelHeightHalf).collect(Collectors.toCollection(ArrayList::new));
            int xStart = Collections.min(mapToList(chunks, x -> x.value.x));
            int yStart = Collections.min(mapToList(chunks, x -> x.value.y));
            int xDisplacement = Collections.max(mapToList(chunks, x -> x.value.x + x.value.width)) - xStart;
            int yDisplacement = Collections.max(mapToList(chunks, x -> x.value.y + x.value.height)) - yStart;
            for (Pair<Integer, Rectangle> chunk : chunks){
                labels.remove(chunk);
            }
            // Key 20 marks every merged row box; the source boxes' keys are discarded.
            newBoundingBoxes.add(new Pair<>(20,new Rectangle(xStart, yStart, xDisplacement, yDisplacement)));
        }

        if (newBoundingBoxes.size() == 0) return labels;
        return newBoundingBoxes;
    }

    boolean isTextClass(Integer x){
        // Comparisons unbox x, so a null key would throw NullPointerException.
        return x == 6 || x == 3 || x == 1 || x == 5;
    }

    /**
     * True when the intersection covers more than the threshold share of either rectangle, in
     * effect of the smaller one; e.g. a 50x40 box inside a 200x100 region gives max(2000/20000,
     * 2000/2000) = 1.0.
     */
    boolean overlapsMostly(Rectangle r1, Rectangle r2){
        java.awt.Rectangle intersection = new Rectangle();
        java.awt.Rectangle.intersect(r1, r2 , intersection);
        double intersectionUnion = Math.max((double) (intersection.width * intersection.height) / (r1.width * r1.height),
                (double) (intersection.width * intersection.height) / (r2.width * r2.height));
        if (intersectionUnion > this.overlapThreshold) return true;
        return false;
    }

    @Override
    ArrayList<Pair<Integer, java.awt.Rectangle>> detectRaw(BufferedImage image) throws IOException {return  null;}

    /**
     * Mean-shift style clustering. Each seed's window is shifted to the mean of its neighbours
     * until it moves less than tolerance, and the point labels are written as it goes. A converged
     * centre within half the threshold of an existing centroid merges into it. The labels from the
     * vote at the end are returned.
     */
    private Vector<Integer> clusterPoints(Vector<double[]> points, double distance_threshold) {
        double tolerance = 0.002;
        // Eucledian distance used as a distance measure
        // Index of cluster for each point
        Vector<Integer> clusters = new Vector<Integer>();
        // Centroid of each cluster
        Vector<double[]> centroids = new Vector<double[]>();
        // Indices of points that are not visited yet
        Vector<Integer> pointsLabel = new Vector<Integer>();
        // To show visited (1) and non-visited (0) states of points
        Vector<Integer> visited = new Vector<Integer>();
        // Number of neighbors inside distance threshold for every point
        Vector<Integer> neighborCount = new Vector<Integer>();
        // Indicies of points that are neighbors within distance threshold
        Vector<Integer> neighbors = new Vector<Integer>();
        Vector<Vector<Integer>> neighborCounts = new Vector<Vector<Integer>>();
        Integer clusterLabel = 0;
        // points holds one array per dimension, so D is the dimension count and R the number of
        // points.
        int D = points.size();
        int R = points.get(0).length;

        for (int i = 0; i < R; i++) {
            pointsLabel.add(i);
        }

//Assign all points to zero
        for (int i = 0; i < R; i++) {
            neighborCount.add(0);
            visited.add(0);
            clusters.add(0);
        }

        double[] P = new double[D];
        double[] Pprime = new double[D];
        // Each outer pass seeds at the first unvisited point; the seed is at distance 0 from
        // itself, so it is marked visited on the first shift and the outer loop always ends.
        for (; ; ) {
            // neighborCount holds only this seed's votes: each shift step adds one to every point
            // inside the window, so a point covered on three steps gets 3.
            for (int r = 0; r < R; r++) neighborCount.setElementAt(0, r);
            int point_ind = pointsLabel.get(0);

            for (int d = 0; d < D; d++) {
                P[d] = toDouble(points.get(d)[point_ind]);
            }

            for (; ; ) {
                neighbors = neighborsWithin(points, R, D, P, distance_threshold);

                for (int n = 0; n < neighbors.size(); n++) {
                    neighborCount.setElementAt(neighborCount.get(neighbors.get(n)) + 1, neighbors.get(n));
                }

                System.arraycopy(P, 0, Pprime, 0, D);

                for (int d = 0; d < D; d++) {
                    double mean = 0.0;

                    for (int n = 0; n < neighbors.size(); n++) {
                        mean = mean + points.get(d)[neighbors.get(n)];
                        clusters.setElementAt(clusterLabel, neighbors.get(n));
                    }
                    mean = mean / neighbors.size();
                    P[d] = mean;
                }
                Vector<Integer> V = (Vector<Integer>) neighbors.clone();
                for (int i = 0; i < V.size(); i++)
                    visited.setElementAt(1, V.get(i));


                // Shifting stops once the window moves less than 0.002.
                if (euclideanDistance(P, Pprime, D) < tolerance) break;
            }
            // The merge target is the first centroid within threshold/2, not the nearest;
            // clusterLabel equals the number of centroids, which bounds the search.
            int closestLabel = findClosestCluster(clusterLabel, P, centroids, D, distance_threshold);
            if (closestLabel > -1) {
                double[] avgCenter = new double[D];
                for (int d = 0; d < D; d++) {
                    // The merged centre is the plain midpoint, so the accumulated centroid and the
                    // new centre weigh equally; vote vectors are summed element-wise.
                    avgCenter[d] = (P[d] + centroids.get(closestLabel)[d]) / 2;
                }
                centroids.setElementAt(avgCenter, closestLabel);
                Vector<Integer> average = new Vector<Integer>();
                for (int i = 0; i < neighborCount.size(); i++) {
                    average.add(neighborCounts.get(closestLabel).get(i) + neighborCount.get(i));
                }

                neighborCounts.setElementAt(average, closestLabel);
            } else {
                clusterLabel += 1;
                double[] C_n = new double[D];
                System.arraycopy(P, 0, C_n, 0, D);
                centroids.add(C_n);
                // A copy is stored because neighborCount is reset and reused on the next pass.
                neighborCounts.add(new Vector<Integer>(neighborCount));
            }
            // The next seed is the lowest-index unvisited point.
            pointsLabel = zeroIndices(visited);
            if (pointsLabel.size() == 0) {
                break;
            }
        }
        Vector<Integer> labels = new Vector<Integer>();
        for (int r = 0; r < R; r++) {
            // Each point takes the cluster with the most votes; strict > keeps the lower index on
            // ties.
            int maxIndex = 0;
            int[] maxNeighbor = new int[neighborCounts.size()];
            for (int i = 0; i < neighborCounts.size(); i++) {
                maxNeighbor[i] = (int) Math.ceil(toDouble(neighborCounts.get(i).get(r)));
            }
            for (int i = 0; i < maxNeighbor.length; i++) {
                maxIndex = (maxNeighbor[i] > maxNeighbor[maxIndex]) ? i : maxIndex;
            }
            labels.add(maxIndex);
        }
        return labels;
    }

    private Double toDouble(int x) {
        return Double.parseDouble(String.valueOf(x));
    }

    private Double toDouble(double x) {
        return Double.parseDouble(String.valueOf(x));
    }

    /**
     * Returns the positions holding 0, in ascending order; here, the unvisited points.
     */
    private Vector<Integer> zeroIndices(Vector<Integer> list) {
        Vector<Integer> indices = new Vector<Integer>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == 0)
                indices.add(i);
        }
        return indices;
    }

    /**
     * Returns indices of points strictly closer than the threshold, reading coordinate d of point
     * r from points.get(d)[r].
     */
    private Vector<Integer> neighborsWithin(Vector<double[]> points, int R, int D, double[] centroid, double
            distance_threshold) {
        // Get the points that are within distance_threshold
        Vector<Integer> nb_points = new Vector<Integer>();
        double dist = 0.0;
        for (int r = 0; r < R; r++) {
            dist = 0.0;
            for (int d = 0; d < D; d++) {
                dist += Math.pow((centroid[d] - toDouble(points.get(d)[r])), 2);
            }
            dist = Math.sqrt(dist);
            if (dist < distance_threshold) {
                nb_points.add(r);
            }
        }
        return nb_points;
    }

    private Integer findClosestCluster(int K, double[] P, Vector<double[]> centroids, int D, double threshold) {
        // first cluster whose centroid lies within half the threshold is returned
        int clusterIndex = -1;
        for (int k = 0; k < K; k++) {
            double dist = euclideanDistance(P, centroids.get(k), D);
            if (dist < threshold / 2) {
                clusterIndex = k;
                break;
            }
        }
        return clusterIndex;
    }

    private double euclideanDistance(double[] P, double[] Pprime, int D) {
        double distance = 0.0;
        for (int d = 0; d < D; d++) {
            distance += Math.pow((P[d] - Pprime[d]), 2);
        }
        return Math.sqrt(distance);
    }
    /**
     * Projects each element into a new ArrayList, used for min and max over box edges.
     */
    private static <C, T> ArrayList<T> mapToList(ArrayList<C> c, Function<C, T> function) {
        return c.stream().map(function).collect(Collectors.toCollection(ArrayList::new));
    }
}
