/*
 * Traces the borders of black regions in an image into closed four-direction chain codes, and can
 * draw them back into a bitmap. extractChains turns each image row into 0/1 values and passes it
 * to traceRow. traceRow grows doubly linked rings of ChainNode edges and carries open edges from
 * row to row in a per-column array. When joinEdges closes a ring, addChain keeps it only if
 * classifyContour finds one net full turn. It then builds a ChainCode holding copied directions
 * and bounds. The ring's nodes then go back to a shared free pool that createVerticalEdge and
 * createHorizontalEdge draw from.
 */
package com.aspose.ocr.internal;

import java.util.Iterator;

class ChainCode
{
    private DrawRect bounds = new DrawRect();
    private DrawPoint origin = new DrawPoint();
    /**
     * Number of direction steps; a length of zero leaves directions null.
     */
    private int length;
    /**
     * One code per step, each 0 to 3, used as an index into directionOffsets.
     */
    private byte[] directions;
    /**
     * Step vectors by code: 0 moves x by -1, 1 moves y by -1, 2 moves x by +1 and 3 moves y by +1.
     * draw applies the same mapping in its switch.
     */
    private final com.aspose.ocr.internal.Size[] directionOffsets = {new Size(-1, 0), new Size(0, -1), new Size(1, 0), new Size(0, 1)};

    public int getLength() {
        return length;
    }

    public DrawRect getBounds() {
        return bounds;
    }

    public DrawPoint getOrigin() {
        return origin;
    }

    /**
     * Puts the step code into the top bits of a byte: code 3 gives 3 << 5 = 96, and code 1 gives
     * 32.
     */
    public byte getDirectionBits(int index) {
        return (byte) ((directions[index]) << 5);
    }

    public com.aspose.ocr.internal.Size getDirectionOffset(int index) {
        return directionOffsets[directions[index]];
    }

    public ChainCode(ChainNode start, DrawPoint min, DrawPoint max, int length)
    {

        // Width and height are max minus min, so a contour spanning x 2 to 5 gets width 3.
        bounds = new DrawRect(min.getX(), min.getY(), max.getX() - min.getX(), max.getY() - min.getY());
        // The start point is copied because its ChainNode is returned to the pool after this and
        // overwritten later.
        origin = new DrawPoint(start.point.getX(), start.point.getY());
        this.length = length;
        if (length == 0)
        {
            directions = null;
        }
        else
        {
            directions = new byte[length];
            ChainNode cur = start;
            // Codes are read by following next from start, so directions keep ring order beginning
            // at the node findExtremes picked.
            for (int i = 0; i < length; i++)
            {
                directions[i] = cur.chainCode;
                cur = cur.next;
            }
        }
    }

    /**
     * Plots the origin and then one pixel after each step, so a closed chain of n steps colours n
     * points; the last step lands back on the origin. Rows are flipped with height - 1 - y, so
     * chain y grows upward on the bitmap. With zeroOrigin the bounds' corner is subtracted: for
     * bounds at (10, 4), origin (12, 7) lands in column 2 and row height - 4.
     */
    public void draw(Bitmap target, boolean zeroOrigin)
    {
        DrawPoint offset;
        offset = new DrawPoint();
        DrawPoint sourceOffset = new DrawPoint(0, 0);
        if (zeroOrigin)
        {
            sourceOffset = new DrawPoint(bounds.getX(), bounds.getY());
        }

        // An empty chain draws nothing; its directions array is null.
        if (length > 0)
        {
            target.setPixel((origin.getX() - sourceOffset.getX()), ((target.getHeight() - 1) - (origin.getY() - sourceOffset.getY())), Color.lineColor().toArgb());
            int x = origin.getX();
            int y = origin.getY();
            for (int i = 0; i < length; i++)
            {
                // Only codes 0 to 3 move the pen; any other value plots the current pixel again.
                switch (directions[i])
                {
                    case 0:
                        x--;
                        break;
                    case 1:
                        y--;
                        break;
                    case 2:
                        x++;
                        break;
                    case 3:
                        y++;
                        break;
                }

                target.setPixel((x - sourceOffset.getX()), ((target.getHeight() - 1) - (y - sourceOffset.getY())), Color.lineColor().toArgb());
            }
        }
    }

    /**
     * Renders all chains into one bitmap reaching from zero to the far corner of their union
     * bounds plus one pixel; returns null for a null or empty list.
     */
    public static Bitmap renderChains(CircularList<ChainCode> chains)
    {
        Bitmap ret = null;
        DrawRect bounds = new DrawRect();

        // Union box. A width of 0 means it is still unset, so the next chain's bounds are copied
        // in instead of being merged.
        DrawRect boundsChain = new DrawRect(0, 0, 0, 0);

        if (chains != null && chains.size() > 0)
        {
            Iterator iterator = chains.iterator();
            try
            {
                while (iterator.hasNext())
                {
                    ChainCode chain = (ChainCode) iterator.next();
                    if (boundsChain.getWidth() == 0)
                    {
                        chain.bounds.copyTo(boundsChain);
                    }
                    else
                    {
                        // When growing left or up, the box is first widened by the gap and then
                        // its edge is moved, so the far side stays put. For example, x 5 with
                        // width 10, met by a chain at x 2, becomes x 2 with width 13.
                        if (chain.bounds.getX() < boundsChain.getX())
                        {
                            boundsChain.setWidth(boundsChain.getWidth() + (boundsChain.getX() - chain.bounds.getX()));
                            boundsChain.setX(chain.bounds.getX());
                        }

                        if (chain.bounds.getY() < boundsChain.getY())
                        {
                            boundsChain.setHeight(boundsChain.getHeight() + (boundsChain.getY() - chain.bounds.getY()));
                            boundsChain.setY(chain.bounds.getY());
                        }

                        // Right and bottom can only grow here, because x and y are already final
                        // at this point.
                        if (chain.bounds.getRight() > boundsChain.getRight())
                        {
                            boundsChain.setWidth(boundsChain.getWidth() + (chain.bounds.getRight() - boundsChain.getRight()));
                        }

                        if (chain.bounds.getBottom() > boundsChain.getBottom())
                        {
                            boundsChain.setHeight(boundsChain.getHeight() + (chain.bounds.getBottom() - boundsChain.getBottom()));
                        }
                    }
                }
            }
            finally
            {
                // An iterator is closed only when it implements Closeable.
                if (TypeUtil.isInstance(iterator, Closeable.class))
                {
                    ((Closeable) iterator).close();
                }
            }

            // The canvas starts at 0, 0 and is one pixel larger than the union's right and bottom,
            // so pixels on those edges fit. Chains are drawn at their own coordinates, with
            // zeroOrigin false.
            ret = new Bitmap((boundsChain.getRight() + 1), (boundsChain.getBottom() + 1), 137224);
            com.aspose.ocr.internal.Graphics g = com.aspose.ocr.internal.Graphics.fromImage(ret);
            try
            {
                // The background is filled with the fill colour before any chain is drawn over it.
                com.aspose.ocr.internal.Brush temp_Brush = new com.aspose.ocr.internal.Brush(com.aspose.ocr.internal.Color.fillColor().toArgb());
                try
                {
                    g.fillRectangle(temp_Brush, 0, 0, ret.getWidth(), ret.getHeight());
                }
                finally
                {
                    temp_Brush.dispose();
                }
            }
            finally
            {
                g.dispose();
            }

            Iterator drawIterator = chains.iterator();
            try
            {
                while (drawIterator.hasNext())
                {
                    ChainCode chain = (ChainCode) drawIterator.next();
                    chain.draw(ret, false);
                }
            }
            finally
            {
                if (TypeUtil.isInstance(drawIterator, Closeable.class))
                {
                    ((Closeable) drawIterator).close();
                }
            }
        }

        return ret;
    }

    /**
     * Returns kept contours in discovery order. The list starts with a null node so that addChain
     * has something to insert after. addChain removes that node once the first contour is kept, so
     * a result with no kept contour still holds one null entry, which callers skip.
     */
    public static CircularList<ChainCode> extractChains(ImageSource src)
    {
        new CircularList<ChainCode>().addFirst((ChainCode) null);
        src.getWidth();
        src.getHeight();

        CircularList<ChainCode> cs;
        cs = new CircularList<ChainCode>();
        Node<ChainCode> ct;
        ct = cs.addFirst((ChainCode) null);

        int w = src.getWidth();
        int h = src.getHeight();

        ChainNode[] traceA = null;
        // One slot per column plus one for the right border; traceRow uses that slot after its
        // loop, when column equals w.
        int traceACount = w + 1;

        traceA = new ChainNode[traceACount];
        // Free list of reusable ChainNodes linked through next. joinEdges pushes closed rings onto
        // it, and the edge builders pop from it.
        ValueHolder<ChainNode> nodePool = new ValueHolder<ChainNode>();

        byte[] valueRow = new byte[w];

        // Runs h + 1 passes. The extra pass feeds a row of all 1, which closes every region that
        // touches the bottom row.
        for (int y = 0; y <= h; ++y)
        {

            if (y < h)
            {
                for (int x = 0; x < w; ++x)
                {
                    PixelColor p;
                    p = src.getPixel(x, y);

                    // Only exact black, with all three channels 0, becomes foreground 0. Every
                    // other colour becomes 1, and alpha is not read.
                    if (p.getRed() == 0 && p.getGreen() == 0 && p.getBlue() == 0)
                    {
                        valueRow[x] = 0;
                    }
                    else
                    {
                        valueRow[x] = 1;
                    }
                }
            }
            else
            {
                for (int x = 0; x < w; ++x)
                {
                    valueRow[x] = 1;
                }
            }

            // The one-element arrays serve as in/out parameters. The current list node can move
            // inside addChain, so it is read back after the call.
            ChainNode[][] rowHolder = {traceA};
            @SuppressWarnings("unchecked")
            Node<ChainCode>[] chainHolder = new Node[]{ct};
            // Row y is passed as h - 1 - y, so the first image row is h - 1 and the padding row is
            // -1. A start value of 1 treats the area left of column 0 as background.
            traceRow(0, h - 1 - y, w, (byte) 1, valueRow, rowHolder, nodePool, chainHolder);
            traceA = rowHolder[0];
            ct = chainHolder[0];

        }
        return cs;

    }

    // startValue is toggled at each open edge met from the previous row
    private static void traceRow(int originX, int originY, int size, byte startValue, byte[] values, ChainNode[][] previousRow, ValueHolder<ChainNode> nodePool, Node<ChainCode>[] chainNode)
    {
        // Edge points are placed at cursor.index for x and cursor.count for y, and new nodes are
        // taken from nodePool through cursor.nodes.
        Cursor cursor = new Cursor(nodePool, originX, originY);
        int endX = originX + size;
        // prevValue holds the left neighbour's value; starting it at startValue makes the left
        // border count as that value.
        int prevValue = TypeUtil.castToInt(startValue, 6);
        ChainNode currentCopy = null;
        ChainNode vEdgeA;
        vEdgeA = null;
        int column = 0;
        int valueIndex = 0;
        // index, column and valueIndex advance together, so each of the size pixels is visited
        // once.
        while (cursor.index < endX)
        {
            int curValue = TypeUtil.castToInt(values[valueIndex], 6);

            if (previousRow[0][column] != null)
            {
                startValue = (byte) (1 - TypeUtil.castToInt(startValue, 6));
                // There is no change from the left neighbour. Either the edge from above meets the
                // pending vertical run and the two are joined, or it continues as a new vertical
                // edge. In both cases the column slot is used up.
                if (curValue == prevValue)
                {
                    if (curValue == TypeUtil.castToInt(startValue, 6))
                    {
                        joinEdges(vEdgeA, previousRow[0][column], nodePool, chainNode);
                        vEdgeA = null;
                    }
                    else
                    {
                        vEdgeA = createVerticalEdge((TypeUtil.castToInt(startValue, 6) - curValue), previousRow[0][column], cursor.copy());
                    }

                    previousRow[0][column] = null;
                }
                else
                {
                    // The value changed at a column with an edge above. If the new value equals
                    // the outside value, the edge above turns horizontally. If it is 1, the
                    // pending run is closed against the edge above and a fresh ring is started. If
                    // it is 0, the new vertical edge links to the edge above and the horizontal
                    // one links to the pending run.
                    if (curValue == TypeUtil.castToInt(startValue, 6))
                    {
                        previousRow[0][column] = createHorizontalEdge((curValue - prevValue), previousRow[0][column], cursor.copy());
                    }
                    else if (curValue == 1)
                    {
                        joinEdges(vEdgeA, previousRow[0][column], nodePool, chainNode);
                        vEdgeA = createVerticalEdge((TypeUtil.castToInt(startValue, 6) - curValue), (ChainNode) null, cursor.copy());
                        previousRow[0][column] = createHorizontalEdge((curValue - prevValue), vEdgeA, cursor.copy());
                    }
                    else
                    {
                        currentCopy = createVerticalEdge((TypeUtil.castToInt(startValue, 6) - curValue), previousRow[0][column], cursor.copy());
                        previousRow[0][column] = createHorizontalEdge((curValue - prevValue), vEdgeA, cursor.copy());
                        vEdgeA = currentCopy;
                    }

                    prevValue = curValue;
                }
            }
            else
            {
                // With no edge above, a colour change starts a horizontal edge that stays open in
                // this column for the next row.
                if (curValue != prevValue)
                {
                    currentCopy = createHorizontalEdge((curValue - prevValue), vEdgeA, cursor.copy());
                    vEdgeA = currentCopy;
                    previousRow[0][column] = currentCopy;
                    prevValue = curValue;
                }

                // A pixel that differs from the outside value extends a vertical run along the row
                // border; otherwise no run is pending.
                if (curValue != TypeUtil.castToInt(startValue, 6))
                {
                    vEdgeA = createVerticalEdge((TypeUtil.castToInt(startValue, 6) - curValue), vEdgeA, cursor.copy());
                }
                else
                {
                    vEdgeA = null;
                }
            }

            cursor.index++;
            column++;
            valueIndex++;
        }

        // Closes the row at the right border slot, where column equals size. A pending run is
        // either joined with an edge above or left open as a horizontal edge. Polarity 1 - 2 *
        // prevValue is 1 after a 0 pixel and -1 after a 1 pixel.
        if (vEdgeA != null)
        {
            if (previousRow[0][column] != null)
            {
                joinEdges(vEdgeA, previousRow[0][column], nodePool, chainNode);
                previousRow[0][column] = null;
            }
            else
            {
                previousRow[0][column] = createHorizontalEdge((1 - prevValue - prevValue), vEdgeA, cursor.copy());
            }
        }
        else if (previousRow[0][column] != null)
        {
            previousRow[0][column] = createHorizontalEdge((1 - prevValue - prevValue), previousRow[0][column], cursor.copy());
        }
    }

    /**
     * Makes second follow first. The swap ensures first is the edge whose end point, point plus
     * (flags, runLength), equals second's point. If second already follows first, the ring is
     * closed: addChain copies it, and only then is the ring cut after first.prev and pushed whole
     * onto nodePool for reuse. Otherwise the links are spliced so that first.next becomes second.
     */
    private static void joinEdges(ChainNode first, ChainNode second, ValueHolder<ChainNode> nodePool, Node<ChainCode>[] chainNode)
    {
        if (first.point.getX() + first.flags != second.point.getX() || first.point.getY() + first.runLength != second.point.getY())
        {
            ChainNode temp = first;
            first = second;
            second = temp;
        }

        if (first.next == second)
        {
            addChain(first, chainNode);
            first.prev.next = nodePool.getValue();
            nodePool.setValue(first);
        }
        else
        {
            second.prev.next = first.next;
            first.next.prev = second.prev;
            first.next = second;
            second.prev = first;
        }
    }

    private static void addChain(ChainNode start, Node<ChainCode>[] chainNode)
    {
        DrawPoint minPoint;
        minPoint = new DrawPoint();
        DrawPoint maxPoint;
        maxPoint = new DrawPoint();
        int type = classifyContour(start);

        // only closed contours, in either direction, are kept
        if (type == 3 || type == 7)
        {
            // findExtremes replaces the points in these arrays and may move the start node, so all
            // three are read back before the ChainCode is built.
            ChainNode[] newVectorLeft = {start};
            DrawPoint[] newVectorRight = {minPoint};
            DrawPoint[] newVectorRight1 = {maxPoint};
            int lenth = findExtremes(newVectorLeft, newVectorRight, newVectorRight1);
            start = newVectorLeft[0];
            newVectorRight[0].copyTo(minPoint);
            newVectorRight1[0].copyTo(maxPoint);
            ChainCode ch = new ChainCode(start, minPoint.copy(), maxPoint.copy(), lenth);
            // The cursor moves to the inserted node, which keeps discovery order. The null head
            // placeholder is dropped after the first insert.
            chainNode[0] = chainNode[0].getList().insertAfter(chainNode[0], ch);
            if (chainNode[0].getList().firstNode().getValue() == null)
            {
                chainNode[0].getList().removeFirstNode();
            }
        }
    }

    /**
     * Walks the ring from start, counting nodes up to 16000 and summing turns. Each direction
     * change adds the code difference, with plus or minus 3 wrapped to minus or plus 1, so a
     * change from 0 to 3 counts as -1. A net turn of 4 or -4 on at least 8 nodes returns 3 or 7 by
     * sign. A ring longer than the cap returns 4. Any other ring returns 8 below 8 nodes and 5
     * otherwise. A single pixel's border has 4 nodes and returns 8, so it is dropped.
     */
    private static int classifyContour(ChainNode start)
    {
        int count = 0;
        int angle = 0;
        int deltaDir, sideDelta;
        int prevDir;

        ChainNode node = start;
        prevDir = node.prev.chainCode;
        do
        {
            ++count;

            if (node.chainCode != prevDir)
            {
                deltaDir = node.chainCode - prevDir;
                if (deltaDir > 2)
                {
                    sideDelta = -4;
                }
                else if (deltaDir < -2)
                {
                    sideDelta = 4;
                }
                else
                {
                    sideDelta = 0;
                }

                angle += (deltaDir + sideDelta);
                prevDir = node.chainCode;
            }
            node = node.next;
        } while (node != start && count < 16000);

        if ((angle == 4 || angle == -4) && node == start && count >= 8)
        {
            return angle < 0 ? 7 : 3;
        }
        else if (node != start)
        {
            return 4;
        }
        else
        {
            return count < 8 ? 8 : 5;
        }
    }

    /**
     * Visits each node once, from start.next back round to start, to find the min and max corners
     * and the step count. It also picks a new start: the node with the greatest y, and the least x
     * among ties. Because draw flips y, that is the leftmost point on the highest rendered row.
     */
    private static int findExtremes(ChainNode[] start, DrawPoint[] minPoint, DrawPoint[] maxPoint)
    {
        minPoint[0] = new DrawPoint();
        maxPoint[0] = new DrawPoint();

        ChainNode node = start[0];
        ChainNode topLeft = start[0];
        int len = 0;
        DrawPoint p = new DrawPoint(node.point.getX(), node.point.getY());
        p.copyTo(maxPoint[0]);
        p.copyTo(minPoint[0]);
        int maxPosX = node.point.getX();
        do
        {
            node = node.next;
            if (node.point.getX() < minPoint[0].getX())
            {
                minPoint[0].setX(node.point.getX());
            }
            else if (node.point.getX() > maxPoint[0].getX())
            {
                maxPoint[0].setX(node.point.getX());
            }

            if (node.point.getY() < minPoint[0].getY())
            {
                minPoint[0].setY(node.point.getY());
            }
            else if (node.point.getY() > maxPoint[0].getY())
            {
                topLeft = node;
                maxPosX = node.point.getX();
                maxPoint[0].setY(node.point.getY());
            }
            else if (node.point.getY() == maxPoint[0].getY())
            {
                if (node.point.getX() < maxPosX)
                {
                    maxPosX = node.point.getX();
                    topLeft = node;
                }
            }
            len++;
        } while (node != start[0]);

        start[0] = topLeft;
        return len;
    }

    /**
     * Takes a pooled node, or allocates one, for a one-unit step along a row border at y = count +
     * 1. Positive polarity starts at index + 1 and steps left (code 0); otherwise the step starts
     * at index and goes right (code 2). flags holds dx and runLength holds dy. With no neighbour
     * the node forms a one-node ring. If its end meets next.point it goes before next, otherwise
     * after next.
     */
    private static ChainNode createVerticalEdge(int polarity, ChainNode next, Cursor cursor)
    {
        ChainNode vEdg = null;

        if (cursor.nodes.getValue() != null)
        {
            vEdg = cursor.nodes.getValue();
            cursor.nodes.setValue(vEdg.next);
        }
        else
        {
            vEdg = new ChainNode();
        }

        vEdg.point.setY((cursor.count + 1));
        vEdg.runLength = 0;
        if (polarity > 0)
        {
            vEdg.point.setX((cursor.index + 1));
            vEdg.flags = -1;
            vEdg.chainCode = 0;
        }
        else
        {
            vEdg.point.setX(cursor.index);
            vEdg.flags = 1;
            vEdg.chainCode = 2;
        }

        if (next == null)
        {
            vEdg.next = vEdg;
            vEdg.prev = vEdg;
        }
        else if (vEdg.point.getX() + vEdg.flags == next.point.getX() && vEdg.point.getY() == next.point.getY())
        {
            vEdg.prev = next.prev;
            vEdg.prev.next = vEdg;
            vEdg.next = next;
            next.prev = vEdg;
        }
        else
        {
            vEdg.next = next.next;
            vEdg.next.prev = vEdg;
            vEdg.prev = next;
            next.next = vEdg;
        }

        return vEdg;
    }

    /**
     * Same scheme for a step along a column border at x = index. Positive polarity goes up by one
     * from y = count (code 3); otherwise it goes down by one from count + 1 (code 1). runLength
     * holds dy and flags is 0.
     */
    private static ChainNode createHorizontalEdge(int polarity, ChainNode next, Cursor cursor)
    {
        ChainNode hEdg = null;

        if (cursor.nodes.getValue() != null)
        {
            hEdg = cursor.nodes.getValue();
            cursor.nodes.setValue(hEdg.next);
        }
        else
        {
            hEdg = new ChainNode();
        }

        hEdg.point.setX(cursor.index);
        hEdg.flags = 0;

        if (polarity > 0)
        {
            hEdg.point.setY(cursor.count);
            hEdg.runLength = 1;
            hEdg.chainCode = 3;
        }
        else
        {
            hEdg.point.setY((cursor.count + 1));
            hEdg.runLength = -1;
            hEdg.chainCode = 1;
        }

        if (next == null)
        {
            hEdg.next = hEdg;
            hEdg.prev = hEdg;
        }
        else if (hEdg.point.getX() == next.point.getX() && hEdg.point.getY() + hEdg.runLength == next.point.getY())
        {
            hEdg.prev = next.prev;
            hEdg.prev.next = hEdg;
            hEdg.next = next;
            next.prev = hEdg;
        }
        else
        {
            hEdg.next = next.next;
            hEdg.next.prev = hEdg;
            hEdg.prev = next;
            next.next = hEdg;
        }

        return hEdg;
    }

    /**
     * Returns the point reached after the first index steps from origin. For example, directions
     * 3, 2, 1 with index 2 give origin + (1, 1), and index 0 gives origin itself.
     */
    public DrawPoint sumDirectionsUpTo(int index)
    {
        DrawPoint sum = origin.copy();
        for (int i = 0; i < index; i++)
        {
            com.aspose.ocr.internal.Size dir = getDirectionOffset(i);
            DrawPoint.add(sum, dir).copyTo(sum);

        }
        return sum;
    }
}
