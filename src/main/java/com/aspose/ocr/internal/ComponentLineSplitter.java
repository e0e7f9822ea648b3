package com.aspose.ocr.internal;

/**
 * Splits a component into line blocks by walking the estimator's segments left to right and
 * closing a block wherever a break is decided or the walk wraps.
 */
public class ComponentLineSplitter implements ILineSplitter, ISeparatorMarker {
	/**
	 * Returns one BlockFlags per line block in walk order, each holding its glyph regions and an
	 * image cropped to their joint bounds. With no segments the list is empty.
	 */
	@Override
	public IndexableList<ConnectedComponent> findLines(ConnectedComponent component) {
		IndexableList lines = new ObjectArrayList<>();
		boolean firstSeparatorFound = false;
		boolean secondSeparatorFound = false;
		byte breakType = 0;
		boolean breakFlag = false;
		boolean extraBreakFlag = false;
		int maxStart = Integer.MAX_VALUE;
		int[] extent = new int[2];
		MinMaxBox initialBox = null;
		WordSpacingEstimator estimator = new WordSpacingEstimator();
		estimator.computeThresholds(component);
		// 32767 marks values not yet read; on the first iteration olderLow still holds it, so the
		// first break test gets it as compareBefore.
		short prevLow = 32767;
		int initialLow = 32767;
		short prevHigh = 32767;
		int initialHigh = 32767;
		short lineCount = 0;
		boolean firstLine = true;
		boolean markFirstSeparator = false;
		boolean markSecondSeparator = false;
		// Walking starts at the first active segment; inactive segments are skipped by nextActive
		// throughout.
		int index = estimator.nextActive(0);
		int lineStart = 0;
		int wrapped = 0;
		// With no segments, nothing is split and an empty collection is returned.
		if (estimator.segments.length > 0) {
			extent[0] = RectFactory.boundsOf(estimator.segments[0]).getMinX();
			MinMaxBox[] boxOut = new MinMaxBox[]{initialBox};
			short[] lowOut = new short[]{(short) initialLow};
			short[] highOut = new short[]{(short) initialHigh};
			// Single-element arrays stand in for out-parameters: getSegment and decideBreak write
			// their results back through element zero.
			estimator.getSegment(index, boxOut, lowOut, highOut);
			MinMaxBox currentBox = boxOut[0];
			short currentLow = lowOut[0];
			short currentHigh = highOut[0];

			// The wrap forces a break whose block sets index to the array length, and that ends
			// this loop.
			while (index < estimator.segments.length) {
				int segmentEnd = RectFactory.boundsOf(estimator.segments[index]).getMaxX();
				++index;
				index = estimator.nextActive(index);
				// Running off the end wraps the index to zero so nextBounds stays readable;
				// wrapped then forces a break that closes the last block.
				if (index == estimator.segments.length) {
					index = 0;
					wrapped = 1;
				}

				MinMaxBox nextBounds = RectFactory.boundsOf(estimator.segments[index]);
				// Keeps the values from two segments back, because the break test compares the
				// segment before the previous one with the current one.
				short olderLow = prevLow;
				short olderHigh = prevHigh;
				MinMaxBox previousBox = currentBox;
				prevLow = currentLow;
				prevHigh = currentHigh;
				boxOut[0] = currentBox;
				lowOut[0] = currentLow;
				highOut[0] = currentHigh;
				estimator.getSegment(index, boxOut, lowOut, highOut);
				currentBox = boxOut[0];
				currentLow = lowOut[0];
				currentHigh = highOut[0];
				short compareBefore = olderLow;
				short compareAfter = currentLow;
				if (0 == 1) {
					compareBefore = olderHigh;
					compareAfter = currentHigh;
				}

				// Fresh out-arrays are built each iteration, seeded with the state carried from
				// the previous one, so decideBreak sees the separator and break flags it set last
				// time.
				byte[] breakTypeOut = new byte[]{breakType};
				boolean[] firstSeparatorOut = new boolean[]{firstSeparatorFound};
				boolean[] secondSeparatorOut = new boolean[]{secondSeparatorFound};
				boolean[] breakFlagOut = new boolean[]{breakFlag};
				boolean[] extraBreakFlagOut = new boolean[]{extraBreakFlag};
				boolean isBreak;
				// A break happens when the next segment starts right of maxStart, when decideBreak
				// reports one, or after wrapping; decideBreak is skipped once the first test
				// fails.
				if (nextBounds.getMinX() <= maxStart && !estimator.decideBreak(nextBounds, compareBefore, previousBox, prevLow, prevHigh, currentBox, compareAfter, breakTypeOut, firstSeparatorOut, secondSeparatorOut, breakFlagOut, extraBreakFlagOut) && wrapped != 1) {
					isBreak = false;
				} else {
					isBreak = true;
				}

				// Separator and break state carry over to the next iteration, so each out-array
				// must be copied back even when no break happened.
				breakType = breakTypeOut[0];
				firstSeparatorFound = firstSeparatorOut[0];
				secondSeparatorFound = secondSeparatorOut[0];
				breakFlag = breakFlagOut[0];
				extraBreakFlag = extraBreakFlagOut[0];
				if (isBreak) {
					ObjectArrayList regions = new ObjectArrayList();
					if (wrapped == 1) {
						// On wrap, index is reset to the array length so the copy loop below takes
						// every remaining segment.
						index = estimator.segments.length;
					}

					int top = 0;
					int bottom = 0;
					int right = 0;
					int left = 0;

					int pos;
					// Gathers segments from lineStart up to index, stopping early at any segment
					// whose left edge is at or past the end of the segment that triggered the
					// break.
					for(pos = lineStart; pos < estimator.segments.length; ++pos) {
						if (pos >= index || estimator.segments[pos].getLeft() >= segmentEnd) {
							break;
						}

						regions.add(estimator.segments[pos]);
						// The first segment seeds all four edges; left is never widened later, so
						// it relies on segments being ordered by left edge.
						if (pos == lineStart) {
							left = estimator.segments[pos].getLeft();
							right = estimator.segments[pos].getRight();
							top = estimator.segments[pos].getTop();
							bottom = estimator.segments[pos].getBottom();
						}

						top = MathUtil.min(top, estimator.segments[pos].getTop());
						bottom = MathUtil.max(bottom, estimator.segments[pos].getBottom());
						right = MathUtil.max(right, estimator.segments[pos].getRight());
					}

					// The next block resumes where this one stopped, so each segment lands in at
					// most one block.
					lineStart = pos;
					// Edges are inclusive, hence the +1; for example left 10 and right 19 give
					// width 10.
					DrawRect lineRect = new DrawRect(left, top, right - left + 1, bottom - top + 1);
					// Each block converts the whole component image to binary and crops it to the
					// block rectangle.
					BinaryImage lineImage = BitmapOps.cropToRegion(ImageConverter.toBinaryImage(component.getImage()), lineRect.copy());
					BlockFlags block = new BlockFlags(lineImage, lineRect.copy());
					block.setRegions((GlyphRegion[]) regions.toArray(new GlyphRegion[0]));
					lines.add(block);
					++lineCount;
					// Flag 8 marks the first block produced.
					if (firstLine) {
						block.setFlag(8, true);
						firstLine = false;
					}

					// Separator marks were recorded at the previous break, so they land on the
					// block that follows the separator; markSeparators later reads flags 1024 and
					// 2048.
					if (markFirstSeparator) {
						block.setFlag(1024, true);
					} else if (markSecondSeparator) {
						block.setFlag(2048, true);
					}

					if (nextBounds.getMinX() > maxStart) {
					}

					// Flag 16 marks the block that reaches the end of the segments, and extent[1]
					// records its right edge.
					if (index >= estimator.segments.length) {
						block.setFlag(16, true);
						extent[1] = segmentEnd;
					} else {
						byte lastBreakType = breakType;
						markFirstSeparator = firstSeparatorFound;
						markSecondSeparator = secondSeparatorFound;
					}
				}
			}
		}

		return lines;
	}

	/**
	 * For each child flagged 1024 or 2048 except the first, adds the gap between it and the
	 * previous child to firstSeparators, secondSeparators or both. The gap is moved into outer
	 * coordinates by adding the parent's and other's positions.
	 */
	@Override
	public void markSeparators(TreeNodeContract<ConnectedComponent> parent, TreeNodeContract<ConnectedComponent> other, IndexableList<DrawRect> firstSeparators, IndexableList<DrawRect> secondSeparators) {
		DrawRect previousRect = new DrawRect();
		DrawRect currentRect = new DrawRect();
		DrawRect parentRect = new DrawRect();
		new DrawRect();
		DrawRect otherRect = new DrawRect();
		parent.getValue().getBounds().copyTo(parentRect);
		other.getValue().getBounds().copyTo(otherRect);

		for(int index = 0; index < parent.getChildren().size(); ++index) {
			BlockFlags block = TypeUtil.as(((TreeNodeContract) parent.getChildren().get(index)).getValue(), BlockFlags.class);
			// The first child is skipped because there is no block to its left to measure a gap
			// from.
			if (block != null && (block.hasFlag(1024) || block.hasFlag(2048)) && index > 0) {
				((ConnectedComponent)((TreeNodeContract) parent.getChildren().get(index - 1)).getValue()).getBounds().copyTo(previousRect);
				((ConnectedComponent)((TreeNodeContract) parent.getChildren().get(index)).getValue()).getBounds().copyTo(currentRect);
				// Width is the horizontal gap between the previous block's right edge and this
				// block's left; height is the taller of the two blocks.
				DrawRect separator = new DrawRect(previousRect.getRight() + parentRect.getX() + otherRect.getX(), MathUtil.min(previousRect.getTop(), currentRect.getTop()) + parentRect.getTop() + otherRect.getTop(), currentRect.getX() - previousRect.getRight(), MathUtil.max(previousRect.getHeight(), currentRect.getHeight()));
				if (block.hasFlag(1024)) {
					firstSeparators.add(separator.copy());
				}

				if (block.hasFlag(2048)) {
					secondSeparators.add(separator.copy());
				}
			}
		}

	}
}
