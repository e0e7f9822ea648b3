/*
 * Node of a circular, doubly linked polygon path in which each vertex can own a span of steps from
 * a ChainCode. insertNode and unlink keep two rules. Each node's offset is the vector to its next
 * node's position. Spans of neighbouring nodes on the same chain stay contiguous: insertNode
 * splits a span at the step nearest the new vertex, and unlink merges the span back into prev. The
 * other methods measure the ring: bounds, reachability, signed area and distances.
 */
package com.aspose.ocr.internal;

class PathNode
{

    public DrawPoint position = new DrawPoint();
    /**
     * Vector from position to next.position.
     */
    public DrawPoint offset = new DrawPoint();
    /**
     * Four flag bytes: index 0 is read by isTraced and index 2 by isBoundary.
     */
    public byte[] flags;
    public PathNode next;
    public PathNode prev;
    public ChainCode chain;
    /**
     * First step index of this node's span in chain; the index may wrap past the chain length.
     */
    public int chainStart;
    public int chainCount;

    public boolean isTraced()
    {
        return flags[0] != 0;
    }

    public boolean isBoundary()
    {
        return flags[2] != 0;
    }

    public PathNode()
    {
        position = new DrawPoint();
        offset = new DrawPoint();
        flags = new byte[4];
    }

    /**
     * Computes weight * dx squared + dy squared, so dx 2, dy 3 and weight 4 give 16 + 9 = 25.
     */
    public int weightedDistance(PathNode end, int weight)
    {
        int dx = position.getX() - end.position.getX();
        int dy = position.getY() - end.position.getY();
        return weight * dx * dx + dy * dy;
    }

    /**
     * Links a new vertex between chainStart and next and recomputes both offsets. When chainStart
     * owns a chain span that runs directly to next, the span is split. The split follows the new
     * vertex's fractional distance along the straight line, applied to the straight-line distance
     * between the span's end points. For example, four steps with code 2 and a midpoint vertex
     * give a ratio of 0.5 and a target of 2, so each node keeps 2 steps.
     */
    public static PathNode insertNode(int x, int y, PathNode next, PathNode chainStart)
    {
        PathNode node = new PathNode();
        node.position.setX(x);
        node.position.setY(y);

        com.aspose.ocr.internal.ChainCode chain = chainStart.chain;
        if (chain != null && chainStart.next == next)
        {
            Vector2 dir = new Vector2((next.position.getX() - chainStart.position.getX()), (next.position.getY() - chainStart.position.getY()));
            Vector2 newVectorRight = new Vector2((x - chainStart.position.getX()), (y - chainStart.position.getY()));

            double lengthRatio = VectorMath.length(newVectorRight.copy()) / VectorMath.length(dir.copy());

            DrawPoint startFrom = chain.sumDirectionsUpTo(chainStart.chainStart).copy();

            int advanceTo = chainStart.chainStart + chainStart.chainCount;
            int wrapAt = chain.getLength();
            // Positions wrap with modulo the chain length, so a span may cross the end of the
            // ring.
            double targetLength = com.aspose.ocr.internal.PointMath.length(PointMath.subtract(chain.sumDirectionsUpTo((advanceTo % wrapAt)).copy(), startFrom).copy().copy()) * lengthRatio;
            int begin = chainStart.chainStart;
            DrawPoint cur = new DrawPoint(0, 0);
            double diff = MathUtil.abs(targetLength - PointMath.length(cur.copy()));
            for (int i = chainStart.chainStart; i < advanceTo; ++i)
            {
                DrawPoint.add(cur, chain.getDirectionOffset((i % wrapAt))).copyTo(cur);
                double testDiff = MathUtil.abs(targetLength - PointMath.length(cur.copy()));
                // Ties keep the earliest step, because only a strictly smaller difference moves
                // begin.
                if (testDiff < diff)
                {
                    begin = i + 1;
                    diff = testDiff;
                }
            }

            node.chain = chain;
            // The new node takes steps begin to advanceTo and chainStart keeps the earlier part,
            // so the total count is unchanged.
            node.chainCount = advanceTo - begin;
            node.chainStart = begin % wrapAt;
            chainStart.chainCount = begin - chainStart.chainStart;
        }
        else
        {
            node.chain = null;
            node.chainCount = 0;
            node.chainStart = 0;
        }

        node.next = next;
        node.prev = chainStart;
        chainStart.next = node;
        next.prev = node;
        node.offset.setX((node.next.position.getX() - x));
        node.offset.setY((node.next.position.getY() - y));
        node.prev.offset.setX((x - node.prev.position.getX()));
        node.prev.offset.setY((y - node.prev.position.getY()));
        return node;
    }

    /**
     * Starts from this node's position and grows the box over following nodes up to and including
     * boundary, or over the whole ring if boundary is not met.
     */
    public MinMaxBox computeBounds(PathNode boundary)
    {
        MinMaxBox ret = new MinMaxBox(position.getX(), position.getY(), position.getX(), position.getY());
        PathNode node = this, stop = boundary;

        do
        {
            node = node.next;
            if (node.position.getX() < ret.getMinX())
            {
                ret.setMinX(node.position.getX());
            }

            if (node.position.getX() > ret.getMaxX())
            {
                ret.setMaxX(node.position.getX());
            }

            if (node.position.getY() < ret.getMinY())
            {
                ret.setMinY(node.position.getY());
            }

            if (node.position.getY() > ret.getMaxY())
            {
                ret.setMaxY(node.position.getY());
            }
        } while (node != stop && node != this);
        return ret;
    }

    /**
     * True when goal is this node or lies at most limit next-steps ahead. A limit of 0 checks only
     * this node; the search stops early if the ring returns to this node.
     */
    public boolean reachesWithin(int limit, PathNode goal)
    {
        PathNode cur = this;

        int distance = 0;
        do
        {
            if (cur == goal)
            {
                return true;
            }

            cur = cur.next;
            distance++;
        } while (cur != this && distance <= limit);

        return false;
    }

    /**
     * Returns twice the signed area of the polygon that runs from this node through the following
     * nodes to end and back. Each term crosses a node's offset from this node with its own offset.
     * For the square (0,0), (1,0), (1,1), (0,1) taken as a full ring, the terms 1 + 1 + 0 give 2.
     */
    public int computeArea(PathNode end)
    {
        int sum = 0;
        PathNode currentNode = this.next;
        do
        {
            DrawPoint delta = new DrawPoint((currentNode.position.getX() - position.getX()), (currentNode.position.getY() - position.getY()));
            sum += com.aspose.ocr.internal.PointMath.cross(delta.copy(), currentNode.offset.copy());
            currentNode = currentNode.next;
        } while (currentNode != end && currentNode != this);
        return sum;
    }

    public boolean samePositionAs(PathNode other)
    {
        return com.aspose.ocr.internal.DrawPoint.areEqual(position, other.position);
    }

    public int distanceTo(PathNode other)
    {
        return PointMath.distanceSquared(position.copy(), other.position.copy());
    }

    /**
     * Before unlinking, moves this node's chain steps into prev when both share a chain. The
     * prev.offset is then recomputed to span the gap. This node's own links are left unchanged.
     */
    public void unlink()
    {
        if (this.prev.chain == this.chain && this.prev.chain != null)
        {
            this.prev.chainCount += this.chainCount;
        }

        this.prev.next = this.next;
        this.next.prev = this.prev;
        this.prev.offset.setX((this.next.position.getX() - this.prev.position.getX()));
        this.prev.offset.setY((this.next.position.getY() - this.prev.position.getY()));
    }
}
