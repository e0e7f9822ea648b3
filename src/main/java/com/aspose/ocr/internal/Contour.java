package com.aspose.ocr.internal;

import java.util.Iterator;

/**
 * Builds a closed polygon of knee nodes from a chain code and keeps its bounds; minCorner holds
 * (minX, maxY) and maxCorner holds (maxX, minY).
 */
class Contour
{
	/** When false, the larger of the chain bounds' width and height sets the
	 *  scale threshold; when true, only the width is used. */
	private static boolean useMaxHeight = true;


	public PathNode getHead()
	{
		return head;
	}
	public PathNode head;
	private DrawPoint minCorner = new DrawPoint();
	private DrawPoint maxCorner = new DrawPoint();
	private DrawPoint offset = new DrawPoint();
	/**
	 * Builds a contour from a chain code: run-length nodes, knee marking, subdivision, then a
	 * fresh closed ring of the surviving knees. Each pass walks a circular list, so the ring must
	 * stay closed between steps.
	 */
	public static Contour traceContour(boolean recordChain, ChainCode chain)
	{
		DrawRect rContours = new DrawRect();
		PathNode[] nodes = new PathNode[chain.getLength()];
		for (int n = 0; n < nodes.length; ++n)
		{
			nodes[n] = new PathNode();
		}

		chain.getBounds().copyTo(rContours);
		// The threshold is the squared bounds width (or the larger side when useMaxHeight is
		// false); a width of 30 gives 900.
		int gapThreshold = rContours.getWidth();

		if (!useMaxHeight && rContours.getHeight() > gapThreshold)
		{
			gapThreshold = rContours.getHeight();
		}
		gapThreshold *= gapThreshold;
		initNodes(chain, nodes);
		simplify(nodes[0], gapThreshold);
		PathNode marker = splitSegments(nodes[0], gapThreshold);
		PathNode start = marker;
		PathNode head = null;
		PathNode end = head;
		// Copies each surviving knee into a new node, so the result does not share nodes with the
		// working array.
		do
		{
			PathNode next = new PathNode();
			PathNode tmp = end;
			end = next;
			end.prev = tmp;
			if (end.prev == null)
			{
				head = end;
			}
			else
			{
				end.prev.next = end;
				end.prev = tmp;
			}
			if (recordChain)
			{
				end.chain = marker.chain;
				end.chainStart = marker.chainStart;
				end.chainCount = marker.chainCount;
			}
			marker.position.copyTo(end.position);
			marker = marker.next;
                }
		while (marker != start);
		// Closes the new ring; head is set on the first pass, and the do-while always runs at
		// least once.
		end.next = head;
		head.prev = end;
		return fromHead(head);
	}
	/**
	 * Collapses runs of equal direction into one node per run, linking the array into a ring. The
	 * array is sized to the chain length, the most runs there can be.
	 */
	private static void initNodes(ChainCode chain, PathNode[] nodes)
	{
		DrawPoint pos = new DrawPoint();
		Size offset = new Size();
		new Size();
		Size accum = new Size(0, 0);
		chain.getOrigin().copyTo(pos);

		int max = chain.getLength();
		int n = 0;
		int c = -1;
		int l = 0;
		int nchain = 0;
		int i = 0;
		do
		{
			byte dir = chain.getDirectionBits(i);
			chain.getDirectionOffset(i).copyTo(offset);
			int delta = 0;

			if (i < max - 1)
			{
				// Direction codes wrap at 0x80, so the difference is folded into -64..64; from
				// 0x78 to 0x08 it is 0x10, not -0x70.
				delta = chain.getDirectionBits(i + 1) - dir;
				if (delta > 64)
					delta -= 0x80;
				else if (delta < -64)
					delta += 0x80;
			}
			int j = 1;

			// A turn of -32 between two steps merges them into one step halfway between.
			if (i < max - 1 && delta == -32)
			{
				// Steps back 0x10 with wrap-around; 0x08 becomes 0x78.
				int t = dir + 0x80 - 0x10;
				if (t >= 0x80)
					t -= 0x80;
				dir = (byte)t;
				Size.add(offset, chain.getDirectionOffset(i + 1)).copyTo(offset);
				j = 2;
			}
			if (l == 0)
			{
				c = dir;
				offset.copyTo(accum);
			}
			// A new direction closes the previous run: its node gets the start position, the run
			// offset times its length, and the chain span it covers.
			if (c != dir)
			{
				nodes[n].position.setX(pos.getX());
				nodes[n].position.setY(pos.getY());
				accum.setWidth(accum.getWidth() * l);
				accum.setHeight(accum.getHeight() * l);
				nodes[n].offset.setX(accum.getWidth());
				nodes[n].offset.setY(accum.getHeight());
				DrawPoint.add(pos, accum).copyTo(pos);
				nodes[n].flags[1] = (byte)Math.min(l, Byte.MAX_VALUE);
				nodes[n].prev = n != 0 ? nodes[n - 1] : null;
				nodes[n].flags[0] = 0;
				// Safe because a run closed here is never the last one; the final run is written
				// after the loop.
				nodes[n].next = nodes[n + 1];
				int t = c;
				t += 0x40;
				if (t >= 0x80)
					t -= 0x80;
				// Rotates the direction by 0x40, negates it and keeps three bits, giving one of 8
				// octants for the knee tests below.
				nodes[n].flags[2] = (byte)((byte)((byte)(0 - (byte)t) >> 4) & 0x07);
				nodes[n].chain = chain;
				nodes[n].chainStart = nchain;
				nodes[n].chainCount = i - nchain;
				++n;
				c = dir;
				offset.copyTo(accum);
				l = 1;
				nchain = i;
			}
			else
			{
				++l;
			}
			i += j;
		}
		while (i < max);
		// The last run is closed here and linked back to node 0 to close the ring. It reads
		// nodes[n - 1], so it needs at least two runs.
		nodes[n].position.setX(pos.getX());
		nodes[n].position.setY(pos.getY());
		accum.setWidth(accum.getWidth() * l);
		accum.setHeight(accum.getHeight() * l);
		nodes[n].offset.setX(accum.getWidth());
		nodes[n].offset.setY(accum.getHeight());
		DrawPoint.add(pos, accum).copyTo(pos);
		nodes[n].flags[1] = (byte)Math.min(l, Byte.MAX_VALUE);
		nodes[n].flags[0] = 0;
		nodes[n].chain = chain;
		nodes[n].chainStart = nchain;
		nodes[n].chainCount = i - nchain;
		nodes[n].prev = nodes[n - 1];
		nodes[n].next = nodes[0];
		int t = c;
		t += 0x40;
		if (t >= 0x80)
			t -= 0x80;
		nodes[n].flags[2] = (byte)((byte)((byte)(0 - (byte)t) >> 4) & 0x07);
		nodes[0].prev = nodes[n];
	}

	/** Marks the knees of a contour.
	 *  start: the node where the search for the first knee begins.
	 *  gapThreshold: the squared size of the bounding box, used to make the
	 *  simplification threshold invariant under changes in scale. */
	private static void simplify(PathNode start, int gapThreshold)
	{
		DrawPoint vector0 = new DrawPoint();
		DrawPoint vector1 = new DrawPoint();
		DrawPoint vector2 = new DrawPoint();
		PathNode node = new PathNode();
		new DrawPoint();
		new DrawPoint();
		new DrawPoint();
		PathNode terminator = null;
		// Advances to the first node whose turn is not a small step, so marking starts at a real
		// corner. The loop does not end if no node qualifies.
		for (node = start;
				((int)((node.flags[2] - node.prev.flags[2] + 1) & 7)) < 3 &&
				(((node.prev.flags[2] - node.next.flags[2]) & 7) != 2) &&
				(((node.prev.flags[2] - node.next.flags[2]) & 7) != 6); node = node.next);
		terminator = node;
		node.flags[0] |= 4;
		boolean was1 = false;
		do
		{
			PathNode tempMark = node;
			byte dir0 = node.flags[2];
			int length0 = node.flags[1];
			node = node.next;
			byte dir1 = node.flags[2];
			int length1 = node.flags[1];
			// A turn of at most one octant either way (the masked difference is 0, 1 or 2) counts
			// as a possible staircase.
			if (((int)((dir0 - dir1 + 1) & 7)) < 3)
			{
				// Swallows alternating two-direction stair steps, adding their lengths to the two
				// directions.
				while (node.prev.flags[2] == node.next.flags[2])
				{
					node = node.next;
					if (node.flags[2] == dir0)
					{
						length0 += node.flags[1];
					}
					else
					{
						length1 += node.flags[1];
					}
				}
				if (node == terminator)
				{
					was1 = true;
				}
				if (length1 + length0 > 2)
				{
					if (tempMark.prev.flags[2] == dir1 && (tempMark.prev.flags[1] > tempMark.flags[1] || length1 > length0))
					{
						tempMark = tempMark.prev;
						tempMark.flags[0] |= 4;
					}
				}
				if (((int)((node.next.flags[2] - node.flags[2] + 1) & 7)) < 3 &&
						(node.flags[2] != dir0 || length0 < length1) &&
						(node.prev.flags[1] >= node.flags[1] && (node.flags[2] != dir1 || length1 < length0) ||
						tempMark.next == node))
				{
					node.flags[0] |= 4;
					continue;
				}
				node = node.next;
			}
			node.flags[0] |= 4;
		}
		while (node != terminator && !was1);
		PathNode scan = start;
		do
		{
			// Both halves of this test reduce to a run length of at least 8; such runs keep knees
			// at both ends.
			if ((scan.flags[1] >= 8 && scan.flags[2] != 2 && scan.flags[2] != 6 || scan.flags[1] >= 8 && (scan.flags[2] == 2 || scan.flags[2] == 6)))
			{
				scan.flags[0] |= 4; scan.next.flags[0] |= 4;
			}
			scan = scan.next;
		}
		while (scan != start);
		scan = start;
		do
		{
			// Unmarks a lone single-step knee pair that sits inside a symmetric zig-zag.
			if ((scan.flags[0] & 4) != 0 && scan.flags[1] == 1 && (scan.next.flags[0] & 4) != 0 && (scan.prev.flags[0] & 4) == 0)
			{
				if ((scan.next.next.flags[0] & 4) == 0 && scan.prev.flags[2] == scan.next.flags[2] && scan.prev.prev.flags[2] == scan.next.next.flags[2] && (((int)((scan.prev.flags[2] - scan.flags[2] + 1) & 7)) < 3))
				{
					scan.flags[0] &= (byte)~4; scan.next.flags[0] &= (byte)~4;
				}
			}
			scan = scan.next;
		}
		while (scan != start);
		PathNode pPoints; PathNode pivot1; PathNode pivot2; PathNode divisor1; PathNode divisor2;
		int len2 = 0;
		boolean foundS = false;
		// Clamps the threshold so len2 has a floor: 450 * 400 / 44000 = 4, a distance of about 2
		// pixels.
		if (gapThreshold < 450)
		{
			gapThreshold = 450;
		}
		len2 = gapThreshold * 20 * 20 / 44000;
		pPoints = start;
		int count = 0;
		do
		{
			if ((pPoints.flags[0] & 4) != 0)
			{
				++count;
			}
			pPoints = pPoints.next;
		}
		while (pPoints != start);
		// Needs at least one knee, or this loop does not end.
		while ((pPoints.flags[0] & 4) == 0)
			pPoints = pPoints.next;
		divisor1 = pPoints;
		while (((pPoints = pPoints.next).flags[0] & 4) == 0) ;
		pivot1 = pPoints;
		while (((pPoints = pPoints.next).flags[0] & 4) == 0) ;
		divisor2 = pPoints;
		while (((pPoints = pPoints.next).flags[0] & 4) == 0) ;
		pivot2 = pPoints;
		PathNode stopMark = divisor2;
		// Of two knees closer than len2, drop the one with the shorter neighbouring edge.
		while (count > 3)
		{
			vector0.setX(pivot1.position.getX() - divisor2.position.getX());
			vector0.setY(pivot1.position.getY() - divisor2.position.getY());
			if ((vector0.getX() * vector0.getX() + vector0.getY() * vector0.getY()) <=
					(len2))
			{
				vector1.setX(divisor1.position.getX() - pivot1.position.getX());
				vector1.setY(divisor1.position.getY() - pivot1.position.getY());
				int len3 = vector1.getX() * vector1.getX() + vector1.getY() * vector1.getY();
				vector2.setX(divisor2.position.getX() - pivot2.position.getX());
				vector2.setY(divisor2.position.getY() - pivot2.position.getY());
				if (len3 > (vector2.getX() * vector2.getX() + vector2.getY() * vector2.getY()))
				{
					divisor2.flags[0] &= (byte)~4;
					--count;
				}
				else
				{
					pivot1.flags[0] &= (byte)~4;
					--count;
					pivot1 = divisor2;
				}
			}
			else
			{
				divisor1 = pivot1;
				pivot1 = divisor2;
			}
			divisor2 = pivot2;
			while (((pivot2 = pivot2.next).flags[0] & 4) == 0)
			{
				if (pivot2 == stopMark)
				{
					foundS = true;
				}
			}
			if (divisor2 == stopMark || foundS)
			{
				break;
			}
		}
	}
	/**
	 * Marks extra knees in spans that are too long or curved, then relinks the ring to skip
	 * unmarked nodes and returns a knee to use as the head.
	 */
	private static PathNode splitSegments(PathNode start, int gapThreshold)
	{
		int count = 0;
		int length = 0;
		// A span stops after 126 steps, so subdivide never sees a longer run.
		int traceMax = 126;
		PathNode pPoints; PathNode startNode = null; PathNode stopNode;
		// A floor of 1200 keeps small glyphs from being split too finely.
		if (gapThreshold < 1200)
		{
			gapThreshold = 1200;
		}
		pPoints = start;
		do
		{
			if ((pPoints.flags[0] & 4) != 0 && (pPoints.next.flags[0] & 4) == 0)
			{
				startNode = pPoints;
				break;
			}
			pPoints = pPoints.next;
		}
		while (pPoints != start);
		if (startNode == null && (start.flags[0] & 4) == 0)
		{
			start.flags[0] |= 4;
			startNode = start;
		}
		stopNode = startNode;
		if (stopNode != null)
		{
			while (true)
			{
				do
				{
					length = 0;
					PathNode start1 = stopNode;
					do
					{
						stopNode = pPoints = stopNode.next;
						length += pPoints.prev.flags[1];
					}
					while ((pPoints.flags[0] & 4) == 0 && pPoints != startNode && length < traceMax);
					subdivide(start1, stopNode, gapThreshold);
					while ((stopNode.next.flags[0] & 4) != 0)
					{
						if (stopNode == startNode)
							break;
						stopNode = stopNode.next;
					}
					if (stopNode == startNode)
					{
						break;
					}
				}
				while (true);
				pPoints = startNode;
				count = 0;
				do
				{
					if ((pPoints.flags[0] & 4) != 0)
						count++;
					pPoints = pPoints.next;
				}
				while (pPoints != startNode);
				// With fewer than three knees the shape would be a line; halving the threshold
				// makes subdivide split more eagerly. With a threshold of 0 every non-linear span
				// splits.
				if (count < 3)
				{
					// Too few knees: subdivide again with a finer threshold.
					gapThreshold /= 2;
					continue;
				}
				break;
			}
			pPoints = startNode;
			PathNode tempMark = null;
			do
			{
				tempMark = pPoints;
				do
				{
					pPoints = pPoints.next;
				}
				while ((pPoints.flags[0] & 4) == 0);
				// Relinking drops unmarked nodes from the ring; the offsets are recomputed as
				// chords between knees.
				tempMark.next = pPoints;
				pPoints.prev = tempMark;
				tempMark.offset.setX(pPoints.position.getX() - tempMark.position.getX());
				tempMark.offset.setY(pPoints.position.getY() - tempMark.position.getY());
			}
			while (pPoints != startNode);
			startNode = pPoints;
		}
		else
		{
			startNode = start;
		}
		return startNode;
	}
	/** Recursively subdivides a span of a contour, marking the node farthest
	 *  from the chord as a knee while the span is not close enough to linear.
	 *  start: the first node of the span.
	 *  terminator: the end of the span.
	 *  gapThreshold: used to make the subdivision threshold invariant under
	 *  changes in scale. */
	private static void subdivide(PathNode start, PathNode terminator, int gapThreshold)
	{
		DrawPoint vector = new DrawPoint();
		DrawPoint vector1 = new DrawPoint();
		DrawPoint r = new DrawPoint();
		DrawPoint s = new DrawPoint();
		int sum = 0; PathNode marker = null;
		// A span of a single edge cannot be split further.
		if (start.next == terminator)
		{
			return;
		}
		PathNode scan = start;
		marker = scan.next;
		vector.setX(terminator.position.getX() - scan.position.getX());
		vector.setY(terminator.position.getY() - scan.position.getY());
		// A closed span has no chord, so the reversed offset of the previous edge is used as its
		// direction.
		if (vector.getX() == 0 && vector.getY() == 0)
		{
			vector.setX(-scan.prev.offset.getX());
			vector.setY(-scan.prev.offset.getY());
		}
		int dis = vector.getX() > 0 ? vector.getX() : -vector.getX();

		dis = vector.getY() > dis ? vector.getY() : dis;
		dis = -vector.getY() > dis ? -vector.getY() : dis;
		s.setX(start.offset.getX());
		s.setY(start.offset.getY());
		int maxDistance = 0;
		int maxSum = 0;
		int denom = 0;
		PathNode pSplit = marker;
		do
		{
			// Cross product of the running point with the chord, squared: the squared
			// perpendicular distance times norm.
			sum = s.getX() * vector.getY() - s.getY() * vector.getX();
			if (sum != 0)
				sum *= sum;
			maxSum += sum;
			++denom;
			if (sum > maxDistance)
			{
				maxDistance = sum;
				pSplit = marker;
			}
			s.setX(s.getX() + marker.offset.getX());
			s.setY(s.getY() + marker.offset.getY());
			marker = marker.next;
		}
		while (marker != terminator);
		int norm = vector.getX() * vector.getX() + vector.getY() * vector.getY();
		// Below 8388352 (about 2^23), shifting left by 8 stays within int; above it, dividing
		// first avoids overflow at the cost of precision.
		if (maxDistance < 8388352)
		{
			maxDistance = (maxDistance << 8) / (norm);
		}
		else
		{
			maxDistance = maxDistance / ((norm)) << 8;
		}
		if (maxSum < 8388352)
		{
			maxSum = (maxSum << 8) / ((norm) * denom);
		}
		else
		{
			maxSum = (maxSum / norm << 8) / denom;
		}
		// Splits when the peak distance times 2, or the mean times 3, reaches the threshold, or
		// when the chord spans 126 pixels or more.
		if (maxDistance * 20 >= 10 * gapThreshold ||
				maxSum * 30 >= 10 * gapThreshold || dis >= 126)
		{
			pSplit.flags[0] |= 4;
			subdivide(start, pSplit, gapThreshold);
			subdivide(pSplit, terminator, gapThreshold);
		}
	}
	/** Constructs a new Contour from a linked list of PathNode knees.
	 *  head: the head node for the linked list of contour knees. */
	private static Contour fromHead(PathNode head)
	{
		Contour trace = new Contour();
		trace.head = head;
		if (trace.head.chain != null)
		{
			PathNode pChain = head;
			do
			{
				// Chain spans are rebuilt between knees, wrapping past the chain end; a start of
				// 10 followed by 2 in a chain of 40 gives 32.
				pChain.chainCount = pChain.next.chainStart - pChain.chainStart;
				if (pChain.chainCount < 0)
					pChain.chainCount += pChain.chain.getLength();
				pChain = pChain.next;
			}
			while (pChain != head);
		}
		trace.updateVectors();
		return trace;
	}
	/** Updates the offsets for all the PathNode objects in a contour.
	 *  Previous offsets are lost. */
	private void updateVectors()
	{
		PathNode temp = head;
		do
		{
			temp.offset.setX(temp.next.position.getX() - temp.position.getX());
			temp.offset.setY(temp.next.position.getY() - temp.position.getY());
			temp = temp.next;
		}
		while (temp != head);
		// The loop ends back at head, so offset becomes the head position.
		temp.position.copyTo(offset);
		updateBounds();
	}
	/** minCorner receives (minX, maxY) and maxCorner receives (maxX, minY). */
	private void updateBounds()
	{
		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		// Starts at -2147483647, one above Integer.MIN_VALUE.
		int maxX = -2147483647;
		int maxY = -2147483647;
		head.position.copyTo(offset);
		PathNode temp = head;
		do
		{
			// A node is skipped only when it and the one before it are both traced.
			if (!temp.isTraced() || !temp.prev.isTraced())
			{
				if (temp.position.getX() < minX)
				{
					minX = temp.position.getX();
				}
				if (temp.position.getY() < minY)
				{
					minY = temp.position.getY();
				}
				if (temp.position.getX() > maxX)
				{
					maxX = temp.position.getX();
				}
				if (temp.position.getY() > maxY)
				{
					maxY = temp.position.getY();
				}
			}
			temp = temp.next;
		}
		while (temp != head);
		minCorner.setX(minX);
		minCorner.setY(maxY);
		maxCorner.setX(maxX);
		maxCorner.setY(minY);
	}
	/** Draws the Contour onto a provided Bitmap, flipping the y axis.
	 *  bmp: the Bitmap onto which the contour is drawn.
	 *  fromZero: true to draw the contour relative to its minimum x and y; false to
	 *  draw it relative to (drawAtx, drawAty).
	 *  drawAtx: the x component of the drawing origin.
	 *  drawAty: the y component of the drawing origin. */
	public void render(Bitmap bmp, boolean fromZero, int drawAtx, int drawAty)
	{
		DrawPoint temp = new DrawPoint();
		DrawPoint contourSize = new DrawPoint(drawAtx, drawAty);
		if (fromZero)
		{
			contourSize = new DrawPoint(minCorner.getX(), maxCorner.getY());
		}
		// The y axis is flipped so larger contour y is drawn nearer the top.
		Graphics graph = Graphics.fromImage(bmp);
		try
		{
		PathNode node = head;
			int count = 0;
			do
			{
				Pen forePen = new Pen(NamedArgbColor.getForeground().getValue());
				DrawPoint dmPos = new DrawPoint(node.position.getX() - contourSize.getX(),
						bmp.getHeight() -1 -(node.position.getY() - contourSize.getY()));
				DrawPoint dmOffset = new DrawPoint(node.position.getX() - contourSize.getX() +
						node.offset.getX(),bmp.getHeight() -1 -(node.position.getY() +
							node.offset.getY() - contourSize.getY()));
				graph.drawLine(forePen, dmPos,dmOffset);
				count++;
				node = node.next;
			}
			while (count == 0 || node != head);
		}
		finally
		{
			if (graph != null) graph.dispose();
		}
	}

/** Renders a set of contours onto a new bitmap, or returns null when the set
 *  is null or empty.
 *  rebuildWidth: the width of the drawing area, one less than the bitmap width.
 *  rebuildHeight: the height of the drawing area, one less than the bitmap height.
 *  minPosX: the x component of the drawing origin.
 *  minPosY: the y component of the drawing origin. */
	public static Bitmap renderAll(ObjectArrayList<Contour> dTraces, int rebuildWidth, int rebuildHeight, int minPosX, int minPosY)
{
	Bitmap bmpDest = null;
	DrawRect bounds = new DrawRect();
	DrawRect pBounds = new DrawRect(0, 0, 0, 0);
	if (dTraces == null || ((int)dTraces.size()) == 0)
	{
		return bmpDest;
	}

	// The bitmap is one pixel larger on each side so the max coordinates fall inside it.
	bmpDest = new Bitmap(rebuildWidth + 1, rebuildHeight + 1, 0x21808);
	Graphics graph = Graphics.fromImage(bmpDest);
	try
	{
		Brush backBrush = new Brush(NamedArgbColor.getBackground().getValue());
		try
		{
		graph.fillRectangle(backBrush, 0, 0, bmpDest.getWidth(), bmpDest.getHeight());
	}
		finally
		{
			if (backBrush != null) backBrush.dispose();
		}
	}
	finally
	{
		if (graph != null) graph.dispose();
	}
	{
		Contour tempContour;
		Iterator pContour = dTraces.iterator();
		try
		{
			while (pContour.hasNext())
			{
			tempContour = (Contour) pContour.next();
			tempContour.render(bmpDest, false, minPosX,minPosY);
		}
		}
		finally { if (TypeUtil.isInstanceOf(pContour, Closeable.class)) { ((Closeable)pContour).close(); } }
	}

	return bmpDest;
}
	/**
	 * Stores the union's min corner into bitmapPosition[0], so the caller needs an array of length
	 * at least 1.
	 */
	public static Bitmap renderWithBounds(ObjectArrayList<Contour> dTraces, DrawPoint[] bitmapPosition)
	{
		MinMaxBox aggregateBounds = unionBounds(dTraces);
		if (aggregateBounds == null)
		{
			return null;
		}

		bitmapPosition[0] = new DrawPoint(aggregateBounds.getMinX(), aggregateBounds.getMinY());
		return renderAll(dTraces, aggregateBounds.getWidth(), aggregateBounds.getHeight(), aggregateBounds.getMinX(), aggregateBounds.getMinY());
	}

	/** Tells whether a line segment specified by its two endpoints crosses any of
	 *  the contours stored in a provided set of contours.
	 *  endPointA: one of the endpoints of the line segment.
	 *  endPointB: the other endpoint of the line segment. */
	public static boolean containsSegment(ObjectArrayList<Contour> dTraces, DrawPoint endPointA, DrawPoint endPointB)
	{
		Iterator iter = dTraces.iterator();
		try
		{
			while (iter.hasNext())
			{
			if (((Contour)iter.next()).intersects(endPointA.copy(),endPointB.copy()))
			{
				return true;
			}
		}
		}
		finally { if (TypeUtil.isInstanceOf(iter, Closeable.class)) { ((Closeable)iter).close(); } }
		return false;
	}
	/** Tells whether a line segment whose endpoints both lie within this contour's
	 *  bounding box crosses one of the contour's edges.
	 *  endPointA: one of the endpoints of the line segment.
	 *  endPointB: the other endpoint of the line segment. */
	public boolean intersects(DrawPoint endPointA, DrawPoint endPointB)
	{
		// Edges are tested only when both endpoints lie inside the bounding box; a segment
		// reaching outside counts as not crossing.
		if (containsPoint(endPointA.copy()) && containsPoint(endPointB.copy()))
		{
			PathNode node = head;
			do
			{
				if (PointMath.segmentsIntersect(endPointA.copy(), endPointB.copy(), node.position.copy(), node.next.position.copy()))
				{
					return true;
				}
				node = node.next;
			}
			while (node != head);
		}
		return false;
	}
	/** Tells whether a provided point lies within this contour's bounding box.
	 *  p: a point to be tested. */
	public boolean containsPoint(DrawPoint p)
	{
		// maxCorner holds the smaller y and minCorner the larger, so y is tested in that order.
		return minCorner.getX() <= p.getX() && p.getX() <= maxCorner.getX() &&
				maxCorner.getY() <= p.getY() && p.getY() <= minCorner.getY();
	}

/** Translates a Contour by a provided vector.
 *  offsetParam: the vector specifying how to translate the contour. */
	public void translate(DrawPoint offsetParam)
{
	PathNode node = head;
	do
	{
	node.position.setX(node.position.getX() + PointMath.getX(offsetParam.copy()));
	node.position.setY(node.position.getY() + PointMath.getY(offsetParam.copy()));
	node = node.next;
}
	while (node != head);
	updateVectors();
}
	/** Scales a Contour by a provided factor.
	 *  factor: the factor to scale the contour by. */
	public void scale(float factor)
	{
		PathNode node = head;
		do
		{
			// Rounds half up, so 2.5 becomes 3 and -2.5 becomes -2.
			node.position.setX(LongHelper.toInt(Double.valueOf(MathUtil.floor((float)node.position.getX() * factor + 0.5))));
			node.position.setY(LongHelper.toInt(Double.valueOf(MathUtil.floor((float)node.position.getY() * factor + 0.5))));
			node = node.next;
		}
		while (node != head);
		updateVectors();
	}
/** Translates, scales and translates again a set of contours.
 *  pre: a vector specifying the first translation to be done.
 *  scale: the factor to scale the contours by.
 *  post: a vector specifying the second translation to be done. */
	public static void transform(ObjectArrayList<Contour> dTraces, DrawPoint pre, float scale, DrawPoint post)
{
	if (pre != null &&((pre.getX()) != 0 || (pre.getY()) != 0))
		translateAll(dTraces, pre.copy());
	// A factor of 1 or 0 skips scaling, so 0 never collapses the contours.
	if (scale!= 1 && scale!= 0)
		scaleAll(dTraces, scale);
	if (post != null &&((post.getX()) != 0 || (post.getY()) != 0))
		translateAll(dTraces, post.copy());
}
	/** Translates a set of Contour structs by a provided vector.
	 *  offspctParam: the vector specifying how to translate the contours. */
	public static void translateAll(ObjectArrayList<Contour> dTraces, DrawPoint offspctParam)
	{
		Contour pContour;
		Iterator pStructs = dTraces.iterator();
		try
		{
			while (pStructs.hasNext())
			{
			pContour = (Contour) pStructs.next();
			pContour.translate(offspctParam.copy());
		}
		}
		finally { if (TypeUtil.isInstanceOf(pStructs, Closeable.class)) { ((Closeable)pStructs).close(); } }
	}
	public static void scaleAll(ObjectArrayList<Contour> dTraces, float factor)
	{
		Contour pContour;
		Iterator pStructs = dTraces.iterator();
		try
		{
			while (pStructs.hasNext())
			{
			pContour = (Contour) pStructs.next();
			pContour.scale(factor);
		}
		}
		finally { if (TypeUtil.isInstanceOf(pStructs, Closeable.class)) { ((Closeable)pStructs).close(); } }
	}
	public MinMaxBox getBounds()
	{
		// Reorders the swapped y corners into (minX, minY, maxX, maxY).
		return new MinMaxBox(this.minCorner.getX(), this.maxCorner.getY(), this.maxCorner.getX(), this.minCorner.getY());
	}

	/**
	 * An empty list gives null; only a null list gives the zero box.
	 */
	public static MinMaxBox unionBounds(ObjectArrayList<Contour> dTraces)
	{
		MinMaxBox aggregateBounds = null;
		if (dTraces != null)
		{
			Iterator pContours = dTraces.iterator();
			try
			{
				while (pContours.hasNext())
				{
				Contour pContour = (Contour) pContours.next();
				if (aggregateBounds == null)
				{
					aggregateBounds = pContour.getBounds();
				}
				else
				{
					aggregateBounds = MinMaxBox.union(aggregateBounds, pContour.getBounds());
				}
			}
			}
			finally { if (TypeUtil.isInstanceOf(pContours, Closeable.class)) { ((Closeable)pContours).close(); } }
		}
		else
		{
			aggregateBounds = new MinMaxBox(0, 0, 0, 0);
		}

		return aggregateBounds;
	}
}
