/*
 * Estimates text skew from connected components. Components of typical size and shape are linked
 * to their nearest similar neighbour ahead of them, overlong links are dropped, and slopes along
 * the resulting chains are averaged. estimateAngle repeats this on the bitmap rotated back by the
 * running total. The raw sum is kept in angle, and getAngle reports its negation.
 */
package com.aspose.ocr.internal;

class SkewAngleDetector extends AngleFilterBase {
    private double angle;
    /**
     * Counts the measurements made by the latest estimateAngle call.
     */
    private int iterations;

    public double getRawAngle() {
        return this.angle;
    }

    public int getIterations() {
        return this.iterations;
    }

    /**
     * estimateAngle already stores the raw angle, and negating its negated result stores the same
     * value again; the bitmap is then rotated by the negated raw angle.
     */
    @Override
    public ArgbRaster apply(ArgbRaster bitmap) {
        BooleanMatrix bits = RasterConverter.toBoolMatrix(bitmap);
        this.angle = -estimateAngle(bits);
        return BinaryImageUtils.rotateBitmap(bits, this.getAngle());
    }

    private static double measureSkew(final BooleanMatrix bits) {
        Component[] components = BinaryImageUtils.getComponentShapes(bits);
        if (components.length == 0) {
            return 0.0;
        }
        components = filterByShape(components);
        // graph[i] marks that component i has a successor, o2i[i] holds that successor's index and
        // indicesCount counts incoming links. Each successor index is greater than its source, so
        // following links always ends.
        final boolean[] graph = new boolean[components.length];
        final int[] o2i = new int[components.length];
        final int[] indicesCount = new int[components.length];
        final float coeff = 1.2f;
        int minDist;
        int dist;
        int o1;
        for (int i = 0; i < components.length; ++i) {
            minDist = Integer.MIN_VALUE;
            o1 = 0;
            dist = -1;
            // A candidate must lie within 1.2 times the wider width by gapDistance and strictly
            // ahead along the dominant centroid axis. It must also match in width (X-dominant
            // case) or height (Y-dominant case). The smallest centroid Manhattan distance wins,
            // and o1 marks that a candidate was found, so minDist's start value never matters.
            for (int j = i + 1; j < components.length - 1; ++j) {
                if (gapDistance(components[i], components[j]) < coeff * MathUtil.max(components[i].getWidth(), components[j].getWidth())) {
                    if (MathUtil.abs(components[j].getCentroid().getX() - components[i].getCentroid().getX()) >= MathUtil.abs(components[j].getCentroid().getY() - components[i].getCentroid().getY())) {
                        if (components[j].getCentroid().getX() <= components[i].getCentroid().getX() || !isSimilarLength(components[j].getWidth(), components[i].getWidth())) {
                            continue;
                        }
                    } else if (components[j].getCentroid().getY() <= components[i].getCentroid().getY() || !isSimilarLength(components[j].getHeight(), components[i].getHeight())) {
                        continue;
                    }
                    final int newDist = blobDistance(components[i], components[j]);
                    if (o1 == 0 || minDist > newDist) {
                        o1 = 1;
                        minDist = newDist;
                        dist = j;
                    }
                }
            }
            if (o1 != 0) {
                graph[i] = true;
                o2i[i] = dist;
                final int[] array = indicesCount;
                final int n = dist;
                ++array[n];
            }
        }
        // Links longer than the integer mean link length are removed and their target's incoming
        // count lowered; with lengths 10, 12 and 30 the mean is 17, so only the 30 link goes.
        int count = 0;
        int avg = 0;
        for (int i = 0; i < components.length; ++i) {
            if (graph[i]) {
                avg += blobDistance(components[i], components[o2i[i]]);
                ++count;
            }
        }
        if (count == 0) {
            return 0.0;
        }
        avg /= count;
        for (int i = 0; i < components.length; ++i) {
            if (graph[i] && avg < blobDistance(components[i], components[o2i[i]])) {
                final int[] array2 = indicesCount;
                final int n2 = o2i[i];
                --array2[n2];
                graph[i] = false;
            }
        }
        int numberOfAngles = 0;
        double anglesSum = 0.0;
        // Chains start at components with an outgoing but no incoming link, and curSize counts
        // components reached. A chain a, b, c, d adds slope(a, c) with weight 3 and slope(a, d)
        // with weight 4, while a two-component chain adds nothing.
        for (int i = 0; i < components.length; ++i) {
            if (indicesCount[i] == 0 && graph[i]) {
                int curIndex = o2i[i];
                int curSize = 2;
                while (graph[curIndex]) {
                    curIndex = o2i[curIndex];
                    if (++curSize >= 3) {
                        numberOfAngles += curSize;
                        anglesSum += slope(components[i].getCentroid().getX(), components[i].getCentroid().getY(), components[curIndex].getCentroid().getX(), components[curIndex].getCentroid().getY()) * curSize;
                    }
                }
            }
        }
        double angle2 = 0.0;
        if (numberOfAngles != 0) {
            angle2 = anglesSum / numberOfAngles;
        }
        return angle2;
    }

    /**
     * True when the smaller value exceeds 0.7 of the larger: 8 and 10 pass, but 7 and 10 fail
     * because 7 is not above 7.0.
     */
    private static boolean isSimilarLength(final int a, final int b) {
        final float coeff = 0.7f;
        if (a < b) {
            return a > coeff * b;
        }
        return b > coeff * a;
    }

    private static int blobDistance(final Component b1, final Component b2) {
        return MathUtil.abs(b1.getCentroid().getX() - b2.getCentroid().getX()) + MathUtil.abs(b1.getCentroid().getY() - b2.getCentroid().getY());
    }

    /**
     * When centroids differ more in X than in Y the row extents are compared, otherwise the column
     * extents. Rows 0 to 5 against rows 8 to 12 give max(-12, 3) = 3, and overlapping extents give
     * a negative value.
     */
    private static int gapDistance(final Component b1, final Component b2) {
        if (MathUtil.abs(b1.getCentroid().getX() - b2.getCentroid().getX()) >= MathUtil.abs(b1.getCentroid().getY() - b2.getCentroid().getY())) {
            return MathUtil.max(b1.getMinRow() - b2.getMaxRow(), b2.getMinRow() - b1.getMaxRow());
        }
        return MathUtil.max(b1.getMinCol() - b2.getMaxCol(), b2.getMinCol() - b1.getMaxCol());
    }

    /**
     * Returns atan of the Y change over the absolute X change, so the sign follows Y; equal Y or
     * equal X gives 0. An X change of 10 with a Y change of 1 gives atan(0.1), about 0.0997.
     */
    private static double slope(final int startX, final int startY, final int endX, final int endY) {
        double angle;
        if (startY == endY) {
            angle = 0.0;
        }
        else {
            final float value = ObjectUtils.roundToDigits(MathUtil.abs(endX - startX), 9) / (endY - startY);
            if (value == 0.0f) {
                angle = value;
            }
            else {
                angle = ObjectUtils.roundToDigits(MathUtil.atan(1.0 / value), 14);
            }
        }
        return angle;
    }

    /**
     * Keeps components whose part count lies between ceil(sqrt(avg)) and avg squared, where avg is
     * the integer mean; avg 16 gives 4 to 256. The array must be non-empty because avg divides by
     * its length, and measureSkew checks this first.
     */
    private static Component[] filterByLength(final Component[] shapes) {
        int sum = 0;
        for (int i = 0; i < shapes.length; ++i) {
            sum += shapes[i].getParts().length;
        }
        final int avg = sum / shapes.length;
        final int max = avg * avg;
        final int min = ObjectUtils.ceilToDigits(MathUtil.sqrt(avg), 14);
        final ObjectList<Component> al = new ObjectList<Component>();
        for (final Component component : shapes) {
            if (component.getParts().length >= min && component.getParts().length <= max) {
                al.add(component);
            }
        }
        return al.toArray(new Component[0]);
    }

    /**
     * Also keeps only components whose part count, height and width each lie within half to twice
     * the integer averages of the length-filtered set; an average of 5 gives bounds 2 and 10. If
     * none qualifies, the length-filtered set is returned.
     */
    private static Component[] filterByShape(final Component[] shapes) {
        Component[] subset = filterByLength(shapes);
        if (subset.length == 0) {
            return subset;
        }
        int lengthSum = 0;
        int heightSum = 0;
        int widthSum = 0;
        for (int i = 0; i < subset.length; ++i) {
            lengthSum += subset[i].getParts().length;
            heightSum += subset[i].getHeight();
            widthSum += subset[i].getWidth();
        }
        final int avgLength = lengthSum / subset.length;
        final int avgHeight = heightSum / subset.length;
        final int avgWidth = widthSum / subset.length;
        final int minLength = avgLength / 2;
        final int maxLength = avgLength * 2;
        final int minHeight = avgHeight / 2;
        final int maxHeight = avgHeight * 2;
        final int minWidth = avgWidth / 2;
        final int maxWidth = avgWidth * 2;
        final ObjectList<Component> al = new ObjectList<Component>();
        for (final Component component : subset) {
            if (component.getHeight() >= minHeight && component.getHeight() <= maxHeight && component.getWidth() >= minWidth && component.getWidth() <= maxWidth && component.getParts().length >= minLength && component.getParts().length <= maxLength) {
                al.add(component);
            }
        }
        if (al.size() < 1) {
            return subset;
        }
        return al.toArray(new Component[0]);
    }

    @Override
    public double getAngle() {
        return -this.getRawAngle();
    }

    /**
     * Measures once on a copy, then repeatedly re-measures the original rotated back by the
     * running total and adds the residual. It stops once the residual is within about 0.007 or
     * seven measurements have been made.
     */
    public double estimateAngle(final ArgbRaster bitmap) {
        final BooleanMatrix bits = RasterConverter.toBoolMatrix(bitmap);
        double totalAngle = measureSkew((BooleanMatrix)bits.copy());
        double newAngle = totalAngle;
        // iterations restarts for each bitmap and counts the first measurement.
        this.iterations = 1;
        while (this.getIterations() < 7 && MathUtil.abs(newAngle) > 0.007000000216066837) {
            newAngle = measureSkew(RasterConverter.toBoolMatrix(BinaryImageUtils.rotateBitmap(bits, -totalAngle)));
            totalAngle += newAngle;
            ++this.iterations;
        }
        this.angle = totalAngle;
        return this.getAngle();
    }
}
