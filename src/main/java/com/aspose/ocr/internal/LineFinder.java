/*
 * Searches a set of closed contours for the lowest-scoring link of one to three segments between
 * turning points on them. findBest collects turning nodes from every contour. It pairs nearby
 * nodes and links each node to the closest point on any contour edge, and each such seed goes to
 * expandCandidates, which evaluates, validates and merges candidate lines and keeps the best one.
 * Linking to an edge can insert new nodes into contours; these are recorded in a shared list, and
 * findBest unlinks them again unless the chosen line uses one as an endpoint.
 */
package com.aspose.ocr.internal;

import java.util.Iterator;

/**
 * Builds a candidate line from up to three PathSegment pieces. A lower score is better, and findBest
 * discards any result scoring above 100.
 */
class LineFinder {
    /**
     * Locates the line for merging: the midpoint of the seed segment, averaged with each absorbed
     * line's origin; canMerge compares only its x.
     */
    private DrawPoint origin = new DrawPoint();
    private int rank;
    private int depth;
    private float score;
    private int segmentCount;
    /**
     * Three slots; only the first segmentCount hold real segments, the rest keep the placeholders
     * set by the constructor.
     */
    private PathSegment[] segments;
    public float getScore() {
        return score;
    }
    public DrawPoint getOrigin() {
        return origin;
    }

    private void setScore(float score) {
        this.score = score;
    }

    public LineFinder()
    {

    }

    /**
     * The origin is written into this instance's own point by copyTo, and slots 1 and 2 get empty
     * segments so absorb can fill them and touchesSegment can scan all three.
     */
    public LineFinder (float score, DrawPoint origin, PathSegment seg) {
        this.score = score;
        origin.copyTo(this.origin);
        this.segments = new PathSegment[3];
        for (int i = 0; i < this.segments.length; i++) {
            segments[i] = new PathSegment();
        }

        this.segments[0] = seg;
        this.segmentCount = 1;
    }

    public static LineFinder findBest(ObjectArrayList<Contour> contours) {
        LineFinder best = null;
        CircularList<PathNode> convex = new CircularList<PathNode>();
        final int MAX = 50;
        // Turning points drained from the queue in queue order, at most 50 of them.
        PathNode[] nodes = new PathNode[MAX];
        int count = 0;
        BoundedPriorityQueue<PathNode> queue = new BoundedPriorityQueue<PathNode>(PathNode.class, MAX, true);
        Iterator<Contour> contourIterator = contours.iterator();
        // Every contour feeds one shared queue, which pushPoint stops filling at 48 entries.
        try {
            while (contourIterator.hasNext()) collectCandidates(contourIterator.next(), queue);
        } finally {
            if (TypeExtensions.isInstanceOf(contourIterator, Disposable.class)) ((Disposable) contourIterator).dispose();
        }
        for (; count < MAX && queue.getItemCount() > 0;) {
            nodes[count] = (PathNode)queue.peek();
            queue.poll();
            count++;
        }

        BoundedPriorityQueue<LineFinder> candidates;
        BoundedPriorityQueue<LineFinder> spare;
        // candidates holds lines still to explore; spare holds lines already explored so later
        // lines can merge with them; both are kept to 150 entries by the checks in pushCandidate
        // and expandCandidates.
        candidates = new BoundedPriorityQueue<LineFinder>(LineFinder.class, MAX * 3, true);
        spare = new BoundedPriorityQueue<LineFinder>(LineFinder.class, MAX * 3, false);
        // The best line so far travels through the helpers in a one-element array because Java
        // cannot pass the local by reference; each call may replace element 0.
        LineFinder[] bestRef = { best };
        connectPairs(nodes, count, candidates, spare, contours, bestRef);
        best = bestRef[0];
        LineFinder[] bestRef2 = { best };
        connectToNearest(nodes, count, convex, candidates, spare, contours, bestRef2);
        best = bestRef2[0];
        // With no acceptable line from the seeds, or with one scoring above 50, whatever is still
        // in candidates is explored without a seed.
        if (best == null) {
            LineFinder[] bestRef3 = { best };
            expandCandidates(candidates, null, 9999, bestRef3, spare, contours);
            best = bestRef3[0];
        } else if (best.getScore() > 50) {
            LineFinder[] bestRef3 = { best };
            expandCandidates(candidates, null, bestRef3[0].getScore(), bestRef3, spare, contours);
            best = bestRef3[0];
        }
        // Nodes that connectToNearest inserted into contour edges are removed unless they are
        // endpoints of the result's segments; a contour whose head is such a node first has its
        // head moved to the next node, so the head stays on the ring after the unlink.
        Iterator<PathNode> convexIterator = convex.iterator();
        try {
            while (convexIterator.hasNext()) {
                PathNode node = convexIterator.next();
                if (best == null || !best.touchesSegment(node)) {
                    Iterator<Contour> headIterator = contours.iterator();
                    try {
                        while (headIterator.hasNext()) {
                            Contour c2 = headIterator.next();
                            if (c2.head == node) c2.head = c2.head.next;
                        }
                    } finally {
                        if (TypeExtensions.isInstanceOf(headIterator, Disposable.class)) ((Disposable) headIterator).dispose();
                    }
                    node.unlink();
                }
            }
        } finally {
            if (TypeExtensions.isInstanceOf(convexIterator, Disposable.class)) ((Disposable) convexIterator).dispose();
        }
        if (best != null && best.getScore() > 100) best = null;
        return best;
    }

    /**
     * Walks the closed ring once from its head, using the sign of each node's y offset to find
     * where the contour switches between falling and rising. At each switch the pending turning
     * node is tested with considerPoint or considerPointReverse; if none is pending, the current
     * node is pushed when its turn is below -50 degrees. The head must not be null.
     */
    private static void collectCandidates(Contour c, BoundedPriorityQueue<PathNode> queue) {
        PathNode start = c.getHead();
        PathNode node = start;
        // Both pending markers start at the head, so the first switch tests the head itself.
        PathNode last_upturn = start;
        PathNode last_downturn = start;

        do {
            if (node.offset.getY() < 0) {
                if (last_downturn != null) considerPoint(last_downturn, queue);
                else if (isSharpTurn(node)) pushPoint(queue, node);
                last_downturn = null;
                last_upturn = node.next;
            } else if (node.offset.getY() > 0) {
                if (last_upturn != null) considerPointReverse(last_upturn, queue);
                else if (isSharpTurn(node)) pushPoint(queue, node);
                last_upturn = null;
                last_downturn = node.next;
            } else {
                // A run of zero y offset moves the pending marker forward, testing the old marker
                // first when the previous node's offset had a y change.
                if (last_downturn != null) {
                    if (last_downturn.prev.offset.getY() != 0) considerPoint(last_downturn, queue);
                    last_downturn = node.next;
                    last_upturn = null;
                } else {
                    if (last_upturn.prev.offset.getY() != 0) considerPointReverse(last_upturn, queue);
                    last_upturn = node.next;
                    last_downturn = null;
                }
            }

            node = node.next;
        } while (node != c.getHead());
    }

    /**
     * Pushes a node where x rises through it, or where x is neither rising nor falling and the
     * turn angle is negative.
     */
    private static void considerPoint(PathNode node, BoundedPriorityQueue<PathNode> queue) {
        int dir = turnDirection(node);
        if (dir > 0) pushPoint(queue, node);
        else if (dir == 0 && turnAngle(node) < 0) pushPoint(queue, node);
    }

    /**
     * Mirror of considerPoint: pushes a node where x falls through it, or where x is neither
     * rising nor falling and the turn is negative.
     */
    private static void considerPointReverse(PathNode node, BoundedPriorityQueue<PathNode> queue) {
        int dir = turnDirection(node);
        if (dir < 0) pushPoint(queue, node);
        else if (dir == 0 && turnAngle(node) < 0) pushPoint(queue, node);
    }

    /**
     * Returns 1 when x never decreases from prev through node to next and rises at least once, -1
     * for the mirror case, else 0; x values 3, 3, 5 give 1 and 5, 3, 5 give 0.
     */
    private static int turnDirection(PathNode node) {
        int result = 0;
        PathNode prev = node.prev;
        PathNode next = node.next;
        if ((prev.position.getX() <= node.position.getX() && node.position.getX() < next.position.getX()) || (prev.position.getX() < node.position.getX() && node.position.getX() <= next.position.getX())) result = 1;
        if ((prev.position.getX() >= node.position.getX() && node.position.getX() > next.position.getX()) || (prev.position.getX() > node.position.getX() && node.position.getX() >= next.position.getX())) result = -1;
        return result;
    }

    private static void pushPoint(BoundedPriorityQueue<PathNode> queue, PathNode node) {
        final int MAX = 50;
        // The turn angle is the priority; the queue takes no more nodes once it holds 48, two
        // fewer than the 50 findBest drains.
        if (queue.getItemCount() < MAX - 2) queue.add(turnAngle(node), node);
    }

    private static double turnAngle(PathNode node) {
        return angleBetween(node.prev, node, node.next);
    }

    /**
     * Returns the signed turn from edge p1-p2 to edge p2-p3 in whole degrees, in the range above
     * -180 up to 180; for v1 (1,0) and v2 (0,1) it returns 90.
     */
    private static int angleBetween(PathNode p1, PathNode p2, PathNode p3) {
        DrawPoint v1 = new DrawPoint();
        DrawPoint v2 = new DrawPoint();
        int angle;
        v1.setX(p2.position.getX() - p1.position.getX());
        v1.setY(p2.position.getY() - p1.position.getY());
        v2.setX(p3.position.getX() - p2.position.getX());
        v2.setY(p3.position.getY() - p2.position.getY());
        // The product of both vector lengths, so the cross product divided by it is the sine of
        // the turn.
        float len = (float)MathUtil.sqrt((float)(v1.getX() * v1.getX() + v1.getY() * v1.getY()) * (v2.getX() * v2.getX() + v2.getY() * v2.getY()));
        // A zero-length edge, from two coinciding nodes, counts as no turn.
        if (TypeExtensions.roundTo(len, 13) == 0) return 0;
        angle = LongHelper.toInt(MathUtil.floor((MathUtil.asin((v1.getX() * v2.getY() - v1.getY() * v2.getX()) / len) / Math.PI * 180.0 + 0.5)));
        // asin only spans -90 to 90, so when the edges point apart (negative dot product) the
        // angle is mirrored and then wrapped; v1 (1,0) and v2 (-1,-1) give -45, mirrored to 225,
        // wrapped to -135.
        if (v1.getX() * v2.getX() + v1.getY() * v2.getY() < 0) angle = 180 - angle;
        if (angle > 180) angle -= 360;
        if (angle <= -180) angle += 360;
        return angle;
    }

    private static boolean isSharpTurn(PathNode node) {
        return angleBetween(node.prev, node, node.next) < -50;
    }

    /**
     * Tries each unordered pair of collected nodes once. Pairs are skipped when distanceTo(…, 3)
     * is 10000 or more, when they are neighbours on a contour, or when either blocks the other;
     * each remaining pair seeds expandCandidates with its edge cost.
     */
    private static void connectPairs(PathNode[] nodes, int count, BoundedPriorityQueue<LineFinder> candidates, BoundedPriorityQueue<LineFinder> spare, ObjectArrayList<Contour> contours, LineFinder[] best) {
        for (int i = 0; i < count; i++) {
            for (int j = i + 1; j < count; j++) {
                if (nodes[j] != null && nodes[i].distanceTo(nodes[j], 3) < 100 * 100 && nodes[i] != nodes[j].next && nodes[j] != nodes[i].next) {
                    if (isBlocked(nodes[i], nodes[j]) || isBlocked(nodes[j], nodes[i]))
                        continue;
                    PathSegment seg = new PathSegment(nodes[i], nodes[j]);
                    float cost = edgeCost(seg);
                    expandCandidates(candidates, seg, cost, best, spare, contours);
                }
            }
        }
    }

    /**
     * p2 is blocked from p1 when it lies near either neighbour of p1, or when p1's own turn
     * exceeds the turn toward p2 by more than 20 degrees, e.g. 30 against 5.
     */
    private static boolean isBlocked(PathNode p1, PathNode p2) {
        return isNear(p1.prev.position.copy(), p2.position.copy()) || isNear(p1.next.position.copy(), p2.position.copy()) || angleBetween(p1.prev, p1, p1.next) - angleBetween(p1.prev, p1, p2) > 20;
    }

    /**
     * Both axes must differ by less than 2, so (0,0) and (1,1) are near but (0,0) and (2,0) are
     * not.
     */
    private static boolean isNear(DrawPoint p1, DrawPoint p2) {
        return MathUtil.abs(p1.getX() - p2.getX()) < 2 && MathUtil.abs(p1.getY() - p2.getY()) < 2;
    }

    private static float edgeCost(PathSegment segment) {
        return distanceCost(segment) + angleCost(segment);
    }

    /**
     * Half the square root of distanceTo(…, 3): a value of 400 costs 10; zero or below costs
     * nothing.
     */
    private static float distanceCost(PathSegment segment) {
        float cost = 0;
        float dist = segment.start.distanceTo(segment.end, 3);
        if(dist <= 0) cost = 0;
        else cost = (float)(MathUtil.sqrt(dist) * 0.5);
        return MathUtil.max(0, cost);
    }

    /**
     * The sum of both endpoint turns plus 360, times 0.06: two -90 turns cost 10.8 and two
     * straight endpoints 21.6, so sharper negative turns are cheaper.
     */
    private static float angleCost(PathSegment segment) {
        float cost = 0;
        float angle = (float)(turnAngle(segment.start) + turnAngle(segment.end));
        if(angle < -360) cost = 0;
        else cost = angle + 360;
        return cost * 0.06f;
    }

    /**
     * The spare array holds the best line found so far and spareQueue the explored lines. With a
     * seed segment, it first queues a line built from that segment; it then keeps taking the head
     * of candidates, scoring it with evaluate, possibly recording it as the new best, and merging
     * it with explored lines.
     */
    private static void expandCandidates(BoundedPriorityQueue<LineFinder> candidates, PathSegment segment, float score, LineFinder[] spare, BoundedPriorityQueue<LineFinder> spareQueue, ObjectArrayList<Contour> contours) {
        char[] stack = new char[80];
        float realScore = score;
        {
            LineFinder line;
            if (segment != null) {
                DrawPoint origin = segment.start.position.copy();
                // The seed line's origin is the midpoint of the segment's two endpoints.
                origin.setX((origin.getX() + segment.end.position.getX()) / 2);
                origin.setY((origin.getY() + segment.end.position.getY()) / 2);
                realScore = score;
                line = new LineFinder(realScore, origin.copy(), segment);
                pushCandidate(realScore, line, candidates);
                // A seed scoring above 50 is only queued, not explored.
                if (realScore > 50) return;
            }
            // Penalties are measured against the union box of all contours, computed once per
            // call.
            MinMaxBox groupBox = Contour.unionBounds(contours);
            for (; candidates.getItemCount() > 0; ) {
                double priority = candidates.peekPriority();
                line = candidates.peek();
                candidates.poll();
                float realFeaturePenalty = line.evaluate(groupBox.getMinX(), groupBox.getMaxX(), 0.9, 90, 0.15, 5.0);
                // A line replaces the best only if there is none yet or its penalty is lower, the
                // penalty is under 100, and isValid accepts it; the stored best is a copy carrying
                // the penalty as its score.
                if (spare[0] == null || spare[0].getScore() > realFeaturePenalty)
                    if (realFeaturePenalty < 100) {
                        if (line.isValid(contours, 6, 2000)) {
                            spare[0] = new LineFinder(line);
                            spare[0].setScore(realFeaturePenalty);
                        }
                        else
                        {
                            // A line failing isValid is dropped, so it can neither end the search
                            // early nor be merged.
                            realFeaturePenalty = 9999;
                            line = null;
                        }
                    }
                // A penalty below 50 counts as good enough and ends this call.
                if (realFeaturePenalty < 50) return;
                if (line != null) {
                    if (spareQueue.getItemCount() < 3 * 50) {
                        mergeInto(spareQueue, line, candidates);
                        spareQueue.add(priority, line);
                    } else if (spareQueue.getItemCount() == 3 * 50 && spareQueue.peekPriority() > priority) {
                        mergeInto(spareQueue, line, candidates);
                        spareQueue.poll();
                        spareQueue.add(priority, line);
                    }
                }
                float first;
                // An empty queue yields -1, which ends the loop through its own condition;
                // otherwise a head above 100, or above 50 during a seeded call, stops exploring.
                if (candidates.getItemCount() == 0) first = -1;
                else first = (float)candidates.peekPriority();
                if ((first > 100) || (first > 50 && segment != null)) return;
            }
        }
    }

    /**
     * Below 150 entries the line is simply added. A full queue asks findNearest for an entry and
     * its score; if one is found scoring no higher than the new line, that entry is added in place
     * of the new line, otherwise the new line is added.
     */
    private static void pushCandidate(float score, LineFinder line, BoundedPriorityQueue<LineFinder> candidates) {
        if (line == null) return;
        if (candidates.getItemCount() < 3 * 50) {
            candidates.add(score, line);
            return;
        }
        {
            double[] argScore = { 0 };
            LineFinder[] argFound = { null };
            boolean found = candidates.findNearest(argScore, argFound);
            double nearScore = argScore[0];
            LineFinder nearCand = argFound[0];
            if (found && nearScore <= score) candidates.add(nearScore, nearCand);
            else candidates.add(score, line);
        }
    }

    /**
     * Segments 1 onward are flipped, segment 0's penalty is measured, then those segments are
     * unlinked in reverse order; the result is the stored score plus that penalty, with evaluate's
     * arguments passed straight through to penalty.
     */
    private float evaluate(int left, int right, double crossCost, int maxLen, double coverWeight, double xWeight) {
        if (segmentCount == 0) return 0;
        for (int i = 1; i < segmentCount; i++) segments[i].flip();
        float result = score + segments[0].penalty(left, right, crossCost, maxLen, coverWeight, xWeight);
        for (int i = segmentCount - 1; i >= 1; i--) segments[i].unlink();
        return result;
    }

    /**
     * Checks only the first segment, with isClear at 6 and 2000; a line with no segments passes.
     */
    public boolean isValid(ObjectArrayList<Contour> contours, int minLength, int maxLength) {
        if(segmentCount == 0) return true;
        PathSegment seg = segments[0];
        return seg.isClear(contours, minLength, maxLength);
    }

    public LineFinder(LineFinder f) {
        this.score = f.score;
        f.origin.copyTo(origin);
        this.rank = f.rank;
        this.depth = f.depth;
        this.segmentCount = f.segmentCount;
        // A new array is made, but the PathSegment objects are shared with f.
        this.segments = new PathSegment[f.segments.length];
        for (int i = 0; i < f.segments.length; i++) {
            segments[i] = f.segments[i];
        }

    }

    /**
     * For each explored line that canMerge accepts, a copy of line absorbs it and is queued in
     * candidates at their combined score; the copy has its own array, so line's array stays as it
     * was.
     */
    public static void mergeInto(BoundedPriorityQueue<LineFinder> queue, LineFinder line, BoundedPriorityQueue<LineFinder> candidates) {
        int i;
        for (i = 0; i < queue.getItemCount(); i++) {
            LineFinder other = queue.get(i);
            if (line.canMerge(other, 20, 100)) {
                LineFinder f = new LineFinder(line);
                f.absorb(other);
                pushCandidate(f.getScore(), f, candidates);
            }
        }
    }

    /**
     * Origins must differ in x by less than xTolerance (dx 19 passes at 20, dx 20 fails), the
     * lines may hold at most three segments together, their scores must sum below maxScore, and
     * neither the vertical-overlap test nor the shared-position test may hit.
     */
    public boolean canMerge(LineFinder other, int xTolerance, float maxScore) {
        int dx = origin.getX() - other.origin.getX();
        if (-xTolerance < dx && dx < xTolerance) {
            if (segmentCount + other.segmentCount <= 3 && this.score + other.score < maxScore) {
                if (sharesEndpoint(other) || intersects(other)) return false;
                else return true;
            }
        }
        return false;
    }

    /**
     * Returns true when the bounds of any used segment of this line overlap vertically, by
     * MinMaxBox.overlapsVertically, with the bounds of any used segment of other.
     */
    public boolean sharesEndpoint(LineFinder other) {
        int i;
        for (i = 0; i < segmentCount; i++) {
            MinMaxBox ra = segments[i].getBounds();
            int j;
            for (j = 0; j < other.segmentCount; j++) {
                MinMaxBox rb = other.segments[j].getBounds();
                if (ra.overlapsVertically(rb)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true when any used segment of this line has an endpoint at the same position as an
     * endpoint of any used segment of other.
     */
    public boolean intersects(LineFinder other) {
        int i;
        for (i = 0; i < segmentCount; i++) {
            int j;
            for (j = 0; j < other.segmentCount; j++) {
                if (segments[i].overlaps(other.segments[j])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds other's score and moves the origin to the midpoint of both origins, so (10,0) and
     * (20,4) give (15,2); other's segments are appended until all three slots are used, and any
     * further ones are not added.
     */
    public void absorb(LineFinder other) {
        score += other.score;
        PointMath.add(origin.copy(), other.origin.copy()).copyTo(origin);
        PointMath.divide(origin.copy(), 2).copyTo(origin);
        int i;
        for (i = 0; i < other.segmentCount; i++) {
            if (segmentCount < 3) {
                segments[segmentCount++] = other.segments[i];
            }
        }
    }

    /**
     * For each collected node, finds the closest point on any contour edge, possibly a newly
     * inserted node; if that point is not a neighbour of the node and its distanceTo(…, 3) is
     * below 10000, the pair seeds expandCandidates.
     */
    private static void connectToNearest(PathNode[] nodes, int count, CircularList<PathNode> convex, BoundedPriorityQueue<LineFinder> candidates, BoundedPriorityQueue<LineFinder> spare, ObjectArrayList<Contour> contours, LineFinder[] best) {
        int i;
        PathNode nearest = null;
        for (i = 0; i < count; i++) {
            nearest = null;
            Iterator<Contour> contourIterator = contours.iterator();
            try {
                while (contourIterator.hasNext()) {
                    Contour c = contourIterator.next();
                    PathNode[] argNearest = { nearest };
                    // nearest carries over between contours, so a later contour replaces it only
                    // with a closer point.
                    intersectsSegment(nodes[i], c.head, argNearest, convex);
                    nearest = argNearest[0];
                }
            } finally {
                if (TypeExtensions.isInstanceOf(contourIterator, Disposable.class)) ((Disposable) contourIterator).dispose();
            }

            if (nearest != null && nodes[i] != nearest.next && nearest != nodes[i].next
                    && nodes[i].distanceTo(nearest, 3) < 100 * 100) {
                PathSegment seg = new PathSegment(nodes[i], nearest);
                float cost = edgeCost(seg);
                expandCandidates(candidates, seg, cost, best, spare, contours);
            }
        }
    }

    /**
     * Scans every edge of one contour whose x range contains the node's x, skipping edges whose
     * ends lie near the node, edges whose start is a boundary, and edges whose start lies near the
     * current nearest. findNearestHit projects the node onto each remaining edge, and findClosest
     * keeps the candidate if it beats maxDist.
     */
    private static void intersectsSegment(PathNode node, PathNode start, PathNode[] nearest, CircularList<PathNode> convex) {
        PathNode scan = null;
        PathNode found = null;
        boolean hit;
        int maxDist;
        scan = start;
        Node<PathNode> addPoint = convex.getHead();
        int pos = node.position.getX();
        // maxDist starts large, or at the distance to a nearest point carried in from an earlier
        // contour.
        maxDist = 100000;
        if (nearest[0] != null) {
            maxDist = node.distanceTo(nearest[0]);
        }
        do {
            if ((scan.position.getX() <= pos && pos <= scan.next.position.getX()) ||
                    (scan.next.position.getX() <= pos && pos <= scan.position.getX())) {
                // node's x lies within this edge's x range
                if(!isNear(node.position.copy(), scan.position.copy())  && !isNear(node.position.copy(), scan.next.position.copy())
                && !scan.isBoundary() && (nearest[0] == null || !isNear(nearest[0].position.copy(), scan.position.copy()))) {
                    PathNode[] argFound = { found };
                    hit = findNearestHit(node, scan, scan.next, argFound);
                    found = argFound[0];
                    if (hit){
                        // An inserted node goes into the shared convex list before the node that
                        // was its head on entry, or at the end while the list is empty.
                        if (addPoint == null) {
                            addPoint = convex.addLast(found);
                        } else {
                            addPoint = addPoint.getList().addBefore(addPoint, found);
                        }
                    }
                    // Without an earlier nearest, the bound becomes the distance to this edge's
                    // own candidate, so that candidate can be accepted.
                    if (nearest[0] == null) {
                        maxDist = node.distanceTo(found);
                    }
                    int[] path = { maxDist };
                    found = findClosest(node, found, path);
                    maxDist = path[0];
                    if (found != null) {
                        nearest[0] = found;
                    }
                }
            }
            scan = scan.next;
        } while (scan != start);
    }
    /**
     * Drops a perpendicular from curve onto the line through node1 and node2. For edge
     * (0,0)-(10,10), grade is 1 and inter is 0, so curve (10,0) lands at (5,5). When the foot lies
     * within the edge's box and is near neither end, a node is inserted there and true is
     * returned.
     */
    private static boolean findNearestHit(PathNode curve, PathNode node1, PathNode node2, PathNode[] nearest) {
        DrawPoint pos = new DrawPoint();
        float grade = 0;
        float inter;
        float x1 = node1.position.getX();
        float x2 = node2.position.getX();
        float y1 = node1.position.getY();
        float y2 = node2.position.getY();
        // A vertical edge has no slope, so the foot takes the edge's x and the curve's y.
        if ((x1) == (x2)) {
            pos.setX(TypeExtensions.roundTo(x1, 13));
            pos.setY(curve.position.getY());
        } else {
            grade = (y1 - y2) / (x1 - x2);
            inter = y2 - (grade * x2);
            pos.setX(TypeExtensions.roundTo((curve.position.getX() + (curve.position.getY() - inter) * grade) / (1 + grade * grade), 13));
            pos.setY(TypeExtensions.roundTo(grade * pos.getX() + inter, 13));
        }
        if (isBetweenPoints(pos.copy(), node1.position.copy(), node2.position.copy())){
            if(!isNear(pos.copy(), node1.position.copy()) && !isNear(pos.copy(), node2.position.copy())) {
                nearest[0] = PathNode.insertNode(pos.getX(), pos.getY(), node2, node1);
                return true;
            }
        }
        // Otherwise the closer edge end, by squared distance, becomes the candidate and nothing is
        // inserted.
        nearest[0] = nearerOf(curve, node1, node2);
        return false;
    }
    private static boolean isBetween(int pos, int pos1, int pos2) {
        return ((pos1 <= pos && pos <= pos2) || (pos2 <= pos && pos <= pos1));
    }

    private static boolean isBetweenPoints(DrawPoint pos, DrawPoint pos1, DrawPoint pos2) {
        return isBetween(pos.getX(), pos1.getX(), pos2.getX()) && isBetween(pos.getY(), pos1.getY(), pos2.getY());
    }

    /**
     * Returns the closer of best and next to node, ties going to next; a null best yields next and
     * a null next yields best.
     */
    private static PathNode nearerOf(PathNode node, PathNode best, PathNode next) {
        if(best == null) return next;
        return next == null ? best : PointMath.distanceSquared(node.position.copy(), best.position.copy()) < PointMath.distanceSquared(node.position.copy(), next.position.copy())
                ? best : next;
    }

    // Checks the node at start and, while continueScan is set, the following accepted ones
    private static PathNode findClosest(PathNode node, PathNode start, int[] maxdist) {
        // A scanned node is accepted only within maxdist, away from node on both ends of its edge,
        // not near the previous pick, and not blocked from node; each acceptance tightens maxdist
        // to that distance, and null means nothing was accepted.
        boolean repeat;
        PathNode scan = start;
        int dist = 0;
        PathNode nearest;
        nearest = null;
        do {
            repeat = false;
            dist = node.distanceTo(scan);
            if (dist <= maxdist[0] && !isNear(node.position.copy(), scan.position.copy()) && !isNear(node.position.copy(), scan.next.position.copy()) &&
                    (nearest == null || !isNear(nearest.position.copy(), scan.position.copy())) && !isBlocked(node, scan)) {
                maxdist[0] = dist;
                nearest = scan;
                if (continueScan) {
                    repeat = true;
                }
            }
            scan = scan.next;
        } while (repeat);
        return nearest;
    }

    private static boolean continueScan = false;

    /**
     * Compares by identity against all three slots, including placeholder slots whose nodes were
     * created by the constructor.
     */
    public boolean touchesSegment(PathNode node)
    {
        for (PathSegment seg : segments)
        {
            if (seg.hasEndpoint(node))
            {
                return true;
            }
        }
        return false;
    }
    /**
     * Draws each used segment relative to offset with the y axis flipped, so with a height of 100
     * a point at offset's y is drawn on row 99; the Graphics object is disposed even if drawing
     * fails.
     */
    public void draw(Bitmap b, DrawPoint offset) {
        Graphics g = Graphics.create(b);
        try {
            for (int i = 0; i < segmentCount; i++) {
                g.drawLine(new WmfPenSource(NamedArgbColor.getDefault().getPen()), new DrawPoint(
                                segments[i].start.position.getX() - offset.getX(),
                                b.getHeight() - 1 - (segments[i].start.position.getY() - offset.getY())),
                        new DrawPoint(
                                segments[i].end.position.getX() - offset.getX(),
                                b.getHeight() - 1 - (segments[i].end.position.getY() - offset.getY())));
            }
        } finally {
            if (g != null) {
                g.dispose();
            }
        }
    }
}
