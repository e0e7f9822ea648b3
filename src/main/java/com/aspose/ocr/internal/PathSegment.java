/*
 * Joins two contour nodes as one candidate segment. LineFinder scores it with penalty, checks it
 * with isClear and the overlap tests, and rewires contour links around it with flip and unlink.
 */
package com.aspose.ocr.internal;

class PathSegment {
    public PathNode start;
    public PathNode end;

    /**
     * Placeholder segment with fresh nodes, used to fill a line's unused slots.
     */
    public PathSegment () {
        start = new PathNode();
        end = new PathNode();
    }

    public PathSegment(PathNode p1, PathNode p2) {
        start = p1;
        end = p2;
    }

    /**
     * Both successors are read before any insertion, so each insertNode call uses the original
     * links. A new node is inserted at each endpoint's position, and the endpoint's chain,
     * chainStart and chainCount move to that copy and are cleared on the endpoint.
     */
    public void flip() {
        PathNode n1 = end.next;
        PathNode n2 = start.next;
        PathNode p1 = PathNode.insertNode(start.position.getX(), start.position.getY(), n2, end);
        PathNode p2 = PathNode.insertNode(end.position.getX(), end.position.getY(), n1, start);
        p1.chain = start.chain;
        p1.chainStart = start.chainStart;
        p1.chainCount = start.chainCount;
        p2.chain = end.chain;
        p2.chainStart = end.chainStart;
        p2.chainCount = end.chainCount;
        start.chain = null;
        start.chainStart = 0;
        start.chainCount = 0;
        end.chain = null;
        end.chainStart = 0;
        end.chainCount = 0;
    }

    public float penalty(int left, int right, double crossCost, int maxLength, double coverWeight, double xWeight) {
        MinMaxBox ra = getSpanA();
        MinMaxBox rb = getSpanB();
        float total = 0;
        int farLeft = MathUtil.min(ra.getMinX(), rb.getMinX());
        int farRight = MathUtil.max(ra.getMaxX(), rb.getMaxX());
        // A range reaching past both sides of the two spans gets a flat 999.
        if (left < farLeft && right > farRight)
            return 999;
        int lenA = ra.getWidth();
        int lenB = rb.getWidth();
        final int CLEARANCE = 20;
        int minLength = MathUtil.min(lenA, lenB);
        int margin = -ra.difference(rb);
        // An overlap equal to the shorter span costs 100; an overlap above half the shorter span
        // is stretched, so margin 6 with minLength 10 becomes 8, costing 7.2 at crossCost 0.9.
        if (margin == minLength) {
            total += 100;
        } else {
            if (2 * margin > minLength) margin += (2 * margin - minLength);
            if (margin > 0) total += (float)crossCost * margin;
        }
        // The length difference is charged, capped at 25, if either span fits maxLength: widths 10
        // and 40 at weight 0.15 cost 4.5.
        if (lenA <= maxLength || lenB <= maxLength)
            total += (float)MathUtil.min(25.0, coverWeight * MathUtil.abs(lenA - lenB));
        // Less than 20 of combined width beyond the longer span is charged: a 50-wide extent with
        // a 40-wide span leaves 10, costing 50 at xWeight 5.
        float spare = (CLEARANCE) - (farRight - farLeft - MathUtil.max(lenA, lenB));
        if (spare > 0) total += (float)(spare * xWeight);
        return total;
    }

    public MinMaxBox getSpanA() {
        return start.computeBounds(end);
    }

    public MinMaxBox getSpanB() {
        return end.computeBounds(start);
    }

    /**
     * Bypasses the node after each endpoint, linking start to what followed end's successor and
     * end to what followed start's successor. Chain data is taken from the bypassed nodes, and
     * each endpoint's offset is recomputed as the vector to its new next node.
     */
    public void unlink() {
        PathNode n1 = start.next;
        PathNode n2 = end.next;
        n1.next.prev = end;
        n2.next.prev = start;
        start.next = n2.next;
        start.chain = n2.chain;
        start.chainStart = n2.chainStart;
        start.chainCount = n2.chainCount;
        end.next = n1.next;
        end.chain = n1.chain;
        end.chainStart = n1.chainStart;
        end.chainCount = n1.chainCount;
        start.offset.setX(start.next.position.getX() - start.position.getX());
        start.offset.setY(start.next.position.getY() - start.position.getY());
        end.offset.setX(end.next.position.getX() - end.position.getX());
        end.offset.setY(end.next.position.getY() - end.position.getY());
    }

    public boolean isClear(ObjectArrayList<Contour> contours, int minDistance, int maxDistance) {
        if (isTooClose(minDistance, maxDistance))
            return false;
        if (Contour.containsSegment(contours, start.position.copy(), end.position.copy()))
            return false;
        return true;
    }

    /**
     * True when either endpoint passes reachesWithin toward the other and computeArea toward it is
     * below maxDistance.
     */
    public boolean isTooClose(int minDistance, int maxDistance) {
        if (start.reachesWithin(minDistance, end) && start.computeArea(end) < maxDistance)
            return true;
        if (end.reachesWithin(minDistance, start) && end.computeArea(start) < maxDistance)
            return true;
        return false;
    }

    public MinMaxBox getBounds() {
        return new MinMaxBox(MathUtil.min(start.position.getX(), end.position.getX()), MathUtil.min(start.position.getY(), end.position.getY()),
                MathUtil.max(start.position.getX(), end.position.getX()), MathUtil.max(start.position.getY(), end.position.getY()));
    }

    /**
     * Compares positions, not identity, across all four endpoint pairs.
     */
    public boolean overlaps(PathSegment other) {
        if (start.samePositionAs(other.start) || start.samePositionAs(other.end)
                || end.samePositionAs(other.start) || end.samePositionAs(other.end))
            return true;
        return false;
    }

    public boolean hasEndpoint(PathNode node) {
        return (start == node || end == node);
    }
}
