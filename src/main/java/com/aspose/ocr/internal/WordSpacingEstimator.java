/*
 * Estimates, for one text line, the gap sizes that separate characters from words, then decides
 * for each gap between glyph boxes whether it is a word break. computeThresholds must run first.
 * It asks estimateCluster for initial character and word gap sizes, stores the line geometry and
 * the segment arrays, fills gap histograms, and derives threshold, gapEstimate and three ordered
 * bounds through applyStats, tryAlternate and refineUpper. getSegment and nextActive then walk the
 * segments that markRedundant left unmarked, and decideBreak places each gap among the bounds,
 * carrying state between calls in its one-element array arguments. Mutable static fields hold the
 * tuning values that steer nearly every branch.
 */
package com.aspose.ocr.internal;

class WordSpacingEstimator
{
    /**
     * Sets segments, segmentFlags, lineHeight, lineBase and all threshold fields that getSegment,
     * nextActive and decideBreak read. Each call overwrites them, so one instance holds the state
     * of one line at a time.
     */
    public void computeThresholds(ConnectedComponent region)
    {
        GapChecker ofChar = new GapChecker();
        boolean hasChars = false;
        int charHeight = -1;
        int charY = 3;
        int maxCharHeight = 0;
        int maxCharY = 0;
        ObjectArrayList objArrayList = new ObjectArrayList<Object>();
        objArrayList.add(region);
        // The line is wrapped in a one-item collection so estimateCluster, which accepts many
        // components, estimates from this line alone; the one-element arrays carry its three
        // results back.
        boolean[] hasCharsOut = { hasChars };
        int[] charHeightOut = { charHeight };
        int[] charYOut = { charY };
        estimateCluster(objArrayList, ofChar, hasCharsOut, charHeightOut, charYOut);
        hasChars = hasCharsOut[0];
        // charHeight receives estimateCluster's word-gap estimate (-1 when it found two or fewer
        // wide gaps) and charY its median character gap; the starting values above are always
        // replaced.
        charHeight = charHeightOut[0];
        charY = charYOut[0];
        // charGapSmall collects every gap that does not split the line, wordGapLarge those at or
        // above targetGap, wordGap the subset of those that also pass the width tests, and
        // charGapMedian those below targetGap.
        Histogram wordGap = new Histogram(0, 128);
        Histogram wordGapLarge = new Histogram(0, 128);
        Histogram charGapMedian = new Histogram(0, 128);
        Histogram charGapSmall = new Histogram(0, 128);
        MinMaxBox previousArea = new MinMaxBox();
        MinMaxBox currentBox = new MinMaxBox();
        int breakCount = 0;
        // Taken before charHeight is replaced below, so it records whether estimateCluster
        // produced a word-gap estimate.
        boolean hasCharGap = charHeight > 0;
        lineHeight = ImageUtils.getHeight(region);
        lineBase = region.getLocation().getY();
        segments = region.getRegions();
        segmentFlags = markRedundant(segments);
        if (!hasCharGap)
        {
            // Without an estimate the word gap defaults to half the line height; lineHeight is an
            // int, so the division truncates first, e.g. 31 gives 15.
            charHeight = TypeUtil.toInt(floor(lineHeight / 2), 14);
        }
        if (segments.length != 0)
        {
            // targetGap splits word-like from character-like gaps: a word gap of 18 and a
            // character gap of 4 give 11.
            int targetGap  = ((charHeight + charY)/2);
            // A positive spacingOffset interpolates and rounds instead: offset 0.25, word gap 20
            // and character gap 4 give 4 + floor(0.5 + 4) = 8.
            if ( spacingOffset > 0.0 ) targetGap = charY + TypeUtil.toInt( floor(0.5d + spacingOffset * (charHeight - charY)), 14  );
            // The right edge comes from the last segment even when that segment is marked
            // redundant.
            int regionRight = segments[segments.length - 1].getRight();
            int index;
            for (index = 0; segmentFlags[index] && index < segments.length; ++index) {}
            previousArea = toRect(segments[index++]);
            // regionWidth runs from the first kept box to the line's right edge, so isGapSpan can
            // judge gaps against the whole line width.
            final int regionWidth = regionRight - previousArea.getMinX();
            currentBox = new MinMaxBox(previousArea);
            while (index < segments.length) {
                if (!segmentFlags[index]) {
                    final MinMaxBox currentRect = toRect(segments[index]);
                    // toRect makes maxX exclusive, so this counts empty columns: a box ending at
                    // column 10 (maxX 11) followed by one starting at 14 gives 3.
                    final int fullWidth = currentRect.getMinX() - currentBox.getMaxX();
                    // Gaps that split the line into separate segments are only counted in
                    // breakCount and are kept out of every histogram.
                    if (isGapSpan(regionWidth, ofChar, currentBox.getMaxX(), currentRect.getMinX(), lineHeight)) {
                        ++breakCount;
                    }
                    else {
                        if (fullWidth >= targetGap) {
                            // A gap is a word gap when the ratio test is off, when it exceeds 0.72
                            // line heights, when it exceeds 0.5 line heights and neither neighbour
                            // is narrow (or edgeCheck is off), or when both neighbours are wide;
                            // on a 30 px line that means over 21.6 always, or over 15 between two
                            // non-narrow boxes.
                            if (!gapRatioEnabled || fullWidth > wideRatio * lineHeight || (fullWidth > narrowRatio * lineHeight && (!edgeCheck || (!isNarrow(currentBox, lineHeight) && !isNarrow(currentRect, lineHeight)))) || (isWide(currentBox, lineHeight) && isWide(currentRect, lineHeight))) {
                                wordGap.add(fullWidth, 1);
                            }
                            wordGapLarge.add(fullWidth, 1);
                        }
                        else {
                            charGapMedian.add(fullWidth, 1);
                        }
                        charGapSmall.add(fullWidth, 1);
                    }
                    // Only kept segments become the left neighbour, so a redundant box never
                    // starts or ends a measured gap.
                    currentBox = new MinMaxBox(currentRect);
                }
                ++index;
            }
        }
        // The line is multi-segment with two or more splits, or with one split when at most maxGap
        // (40) gaps were measured.
        final boolean multiSegment = breakCount > 1 || (breakCount > 0 && charGapSmall.getTotal() <= maxGap);
        // Falls back when fewer than minCount (3) word gaps were found and either none were found
        // or a single-segment line has more than minCharCount (20) gaps.
        if (wordGap.getTotal() < minCount && ((!multiSegment && charGapSmall.getTotal() > minCharCount) || wordGap.getTotal() <= 0)) {
            // tryAlternate is tried first. If it fails, or enableChecks is off, the
            // estimateCluster values are used directly when adaptiveMode is set and a word-gap
            // estimate existed; otherwise applyStats works from every gap at or above targetGap.
            if (!enableChecks || !tryAlternate(ofChar, charGapSmall, multiSegment, maxCharHeight, maxCharY)) {
                if (adaptiveMode && hasCharGap) {
                    threshold = (float)charHeight;
                    // The median of all gaps is used only with more than minSamples (10) samples;
                    // otherwise the character gap from estimateCluster is used.
                    if (charGapSmall.getTotal() > minSamples) {
                        gapEstimate = (float)charGapSmall.median();
                    }
                    else {
                        gapEstimate = (float)charY;
                    }
                    // threshold 18 and gapEstimate 4 with divisor 2 give upperBound 11.
                    upperBound = TypeUtil.toInt(floor((threshold + gapEstimate) / divisor), 14);
                }
                else {
                    applyStats(charGapSmall, wordGapLarge, charGapMedian, charHeight, charY);
                }
            }
        }
        else {
            // Reached with at least minCount word gaps, or with some word gaps when the line is
            // multi-segment or has at most 20 gaps.
            applyStats(charGapSmall, wordGap, charGapMedian, charHeight, charY);
        }
        // trimFlag is off as initialised, and refineUpper only ever applies to single-segment
        // lines.
        if (trimFlag && !multiSegment) {
            refineUpper(charGapSmall);
        }
        // mode 1 is the initial value; values other than 0 or 1 skip both adjustment blocks.
        if (mode == 0) {
            // In mode 0, a multi-segment line whose threshold is under 2.25 gap estimates gets
            // upperBound at that multiple and a threshold of at least the line height.
            if (multiSegment && threshold < gapMultiple * gapEstimate) {
                upperBound = TypeUtil.toInt(gapMultiple * gapEstimate, 14);
                threshold = (float)MathUtil.max(upperBound + 1, lineHeight);
            }
        }
        else if (mode == 1) {
            // Raises a threshold that is too close to the gap estimate: below 1.5 times
            // max(gapEstimate, 2.5), or less than 0.2 line heights above it. With gapEstimate 4,
            // threshold 5 and lineHeight 30, 5 < 6 triggers; without a usable word-gap estimate
            // the new threshold is max(6, 15) = 15 and upperBound is floor(19 / 2) = 9.
            if (threshold < scaleFactor * MathUtil.max(gapEstimate, 2.5) || threshold - gapEstimate < minSpanRatio * lineHeight) {
                float newThreshold;
                if (hasCharGap && charHeight >= scaleFactor * gapEstimate) {
                    newThreshold = charHeight;
                }
                else {
                    newThreshold = (float)MathUtil.max(scaleFactor * MathUtil.max(gapEstimate, 2.5), lineHeight / 2);
                }
                threshold = newThreshold;
                upperBound = TypeUtil.toInt(floor((threshold + gapEstimate) / divisor), 14);
            }
            // This local shadows the field. It caps upperBound at maxScale times max(gapEstimate,
            // 2.5), e.g. 20 for a gap estimate of 4, and lifts threshold to cap + 1 when needed so
            // threshold stays above upperBound.
            final int upperBound = TypeUtil.toInt(floor(maxScale * MathUtil.max(gapEstimate, 2.5)), 14);
            if (this.upperBound > upperBound) {
                this.upperBound = upperBound;
                if (threshold <= upperBound) {
                    threshold = this.upperBound + 1.0f;
                }
            }
            if (multiSegment) {
                // Multi-segment lines need a threshold of at least max(2.25 gapEstimate, 0.33
                // lineHeight): 4 and 30 give 9.9, with a minimum upperBound of floor(13.9 / 2) =
                // 6. Failing either test resets upperBound from 9.9 and sets threshold to at least
                // the line height.
                final float minThreshold = (float)MathUtil.max(gapMultiple * gapEstimate, spanFraction * lineHeight);
                final int minUpper = TypeUtil.toInt(floor((minThreshold + gapEstimate) / 2.0f), 14);
                if (threshold < minThreshold || this.upperBound < minUpper) {
                    this.upperBound = TypeUtil.toInt(minThreshold, 13);
                    threshold = (float)MathUtil.max(this.upperBound + 1, lineHeight);
                }
            }
        }
        if (!fixedMode) {
            // maxBound closes the band above upperBound in which decideBreak re-examines narrow
            // neighbours. It is capped at ceil(0.6 lineHeight), 18 for a 30 px line, and at the
            // threshold, but kept at least upperBound + 1.
            final int cutBound = TypeUtil.toInt(ceil(cutRatio * lineHeight), 14);
            maxBound = MathUtil.min(cutBound, TypeUtil.toInt(threshold, 13));
            if (maxBound <= upperBound) {
                maxBound = upperBound + 1;
            }
            // lowerBound starts halfway between upperBound and gapEstimate; the scan below may
            // pull it in, and the lowerBlend step later may replace it.
            lowerBound = TypeUtil.toInt((upperBound + gapEstimate) / 2.0f, 13);
            int peakCount = 0;
            // Lower bound ends at the first bin past the gap estimate that falls below 10% of the peak so far
            for (int i = 0; i <= lowerBound; ++i) {
                if (charGapSmall.countAt(i) > peakCount) {
                    peakCount = charGapSmall.countAt(i);
                }
                // With a running peak of 20, any bin past gapEstimate holding fewer than 2 gaps
                // ends the search.
                if (i > gapEstimate && charGapSmall.countAt(i) < 0.1 * peakCount) {
                    lowerBound = i;
                    break;
                }
            }
        }
        else {
            // In fixed mode lowerBound and upperBound start equal and maxBound follows directly;
            // the lowerBlend step below can still lower lowerBound.
            lowerBound = upperBound;
            maxBound = upperBound + 1;
        }
        if (extendFactor > 0.0 && threshold > upperBound) {
            // extendFactor 0.5 stretches maxBound halfway from upperBound toward threshold:
            // upperBound 10 and threshold 20 give at least 15.
            maxBound = MathUtil.max(maxBound, TypeUtil.toInt(ceil(upperBound + extendFactor * (threshold - upperBound)), 14));
        }
        if (cutoffScale > 0.0 && (multiSegment || allowFallback)) {
            // maxBound is also kept at least ceil(3 gapEstimate); allowFallback is set as
            // initialised, so this applies to single-segment lines too.
            maxBound = MathUtil.max(maxBound, TypeUtil.toInt(ceil(cutoffScale * gapEstimate), 14));
        }
        if (lowerBlend > 0.0 && gapEstimate < upperBound) {
            // Replaces lowerBound, including the scan result, with the rounded point lowerBlend of
            // the way from gapEstimate to upperBound: 4 and 10 give floor(0.5 + 4 + 3) = 7.
            lowerBound = TypeUtil.toInt(floor(0.5d + gapEstimate + lowerBlend * (upperBound - gapEstimate)), 14);
        }
        // After this clamp, lowerBound <= upperBound < maxBound holds, which is the ordering
        // decideBreak's bands rely on.
        if (lowerBound > upperBound) {
            lowerBound = upperBound;
        }
    }
    
    // Marks regions that overlap horizontally with a neighbour more than four times their area
    private static boolean[] markRedundant(final GlyphRegion[] regions) {
        // The outer loop stops before the last region, so that region can only be marked by
        // comparison with its neighbours. The backward scan keeps comparing region i with earlier
        // regions while they turn out redundant; the forward scan runs only if i survived and does
        // the same with later regions.
        final boolean[] redundant = new boolean[regions.length];
        for (int i = 0; i < regions.length - 1; ++i) {
            if (!redundant[i]) {
                int current = i;
                for (int j = i - 1; j >= 0; --j) {
                    markOverlap(regions, j, current, redundant);
                    if (!redundant[j]) {
                        break;
                    }
                }
                if (!redundant[i]) {
                    int first = i;
                    for (int k = i + 1; k < regions.length; ++k) {
                        markOverlap(regions, first, k, redundant);
                        if (!redundant[k]) {
                            break;
                        }
                    }
                }
            }
        }
        return redundant;
    }
    
    /**
     * Edges are inclusive, so boxes sharing a column overlap. Only the smaller box of a pair is
     * marked, and only if its area is under a quarter of the other's: 10x10 against 2x2 (100 > 16)
     * marks the 2x2, while 10x10 against 6x6 marks neither.
     */
    private static void markOverlap(final GlyphRegion[] regions, final int first, final int second, final boolean[] redundant) {
        if (regions[first].getRight() >= regions[second].getLeft() && regions[first].getLeft() <= regions[second].getRight()) {
            if (regions[first].getWidth() * regions[first].getHeight() > regions[second].getWidth() * regions[second].getHeight() * 4) {
                redundant[second] = true;
            }
            else if (regions[first].getWidth() * regions[first].getHeight() * 4 < regions[second].getWidth() * regions[second].getHeight()) {
                redundant[first] = true;
            }
        }
    }
    
    /**
     * Max coordinates are one past the last pixel, so the next box's minX minus this box's maxX
     * counts the empty columns between them.
     */
    private static MinMaxBox toRect(final GlyphRegion glyphRegion) {
        return new MinMaxBox(glyphRegion.getLeft(), glyphRegion.getTop(), glyphRegion.getRight() + 1, glyphRegion.getBottom() + 1);
    }
    
    /**
     * Narrow means width at most 0.3 line heights or width/height at most 0.48: on a 30 px line, a
     * box 9 px wide or a 12x30 box (ratio 0.4) is narrow.
     */
    private static boolean isNarrow(final MinMaxBox box, final int height) {
        return box.getWidth() <= smallRatio * height || (float)box.getWidth() / box.getHeight() <= thinRatio;
    }
    
    /**
     * With halfRatio positive (0.52 as initialised), wide means width at least 0.52 line heights,
     * 15.6 px on a 30 px line, plus an aspect test when aspectMin is positive. Only when halfRatio
     * is zero or below is wide the complement of narrow, so a box can be neither.
     */
    private static boolean isWide(final MinMaxBox box, final int height) {
        boolean wide;
        if (halfRatio > 0.0) {
            if (aspectMin > 0.0) {
                wide = (box.getWidth() >= halfRatio * height && (float)box.getWidth() / box.getHeight() > aspectMin);
            }
            else {
                wide = (box.getWidth() >= halfRatio * height);
            }
        }
        else {
            wide = !isNarrow(box, height);
        }
        return wide;
    }
    
    /**
     * Sets threshold, gapEstimate and upperBound from the histograms; wordGap and charGap are the
     * per-line estimates and serve as caps and floors.
     */
    private void applyStats(final Histogram allGaps, final Histogram wordGaps, final Histogram innerGaps, final int wordGap, final int charGap) {
        if (wordGaps.getTotal() >= minCount) {
            // With minCount (3) or more word gaps the median is used, capped when above 1.5
            // wordGap and floored at 2 charGap + 1. Median 25, wordGap 16 and charGap 4 give 16,
            // since clampEnabled is off; a median of 7 would be raised to 9.
            threshold = (float)wordGaps.median();
            if (threshold > wordGap * 1.5) {
                if (clampEnabled) {
                    threshold = wordGap * 1.5f;
                }
                else {
                    threshold = (float)wordGap;
                }
            }
            if (threshold < charGap * 2 + 1) {
                threshold = charGap * 2 + 1;
            }
        }
        else if (wordGaps.getTotal() >= 1) {
            // With one or two samples the mean replaces the median and the floor rises to 3
            // charGap + 1 (13 for charGap 4).
            threshold = (float)wordGaps.mean();
            if (threshold > wordGap * 1.5) {
                if (clampEnabled) {
                    threshold = wordGap * 1.5f;
                }
                else {
                    threshold = (float)wordGap;
                }
            }
            if (threshold < charGap * 3 + 1) {
                threshold = charGap * 3 + 1;
            }
        }
        else {
            // With no word gaps the threshold is wordGap itself.
            threshold = (float)wordGap;
        }
        // gapEstimate needs more than minSamples (10) gaps in the chosen histogram; otherwise it
        // is the charGap estimate.
        if (useInnerGap && innerGaps.getTotal() > minSamples) {
            gapEstimate = (float)innerGaps.median();
        }
        else if (allGaps.getTotal() > minSamples) {
            gapEstimate = (float)allGaps.median();
        }
        else {
            gapEstimate = (float)charGap;
        }
        if (gapBlend > 0.0) {
            // A positive gapBlend places upperBound that fraction of the way from gapEstimate to
            // threshold, rounded; otherwise upperBound is the floored midpoint.
            upperBound = TypeUtil.toInt(floor(0.5d + gapEstimate + gapBlend * (threshold - gapEstimate)), 14);
        }
        else {
            upperBound = TypeUtil.toInt(floor((threshold + gapEstimate) / 2.0f), 14);
        }
        // ratioSnap, off as initialised, applies the same closeness test as mode 1. For gap
        // estimates above 2.5 it rescales gapEstimate to threshold / 1.5 before recomputing
        // upperBound.
        if (ratioSnap && mode == 1 && (threshold < scaleFactor * MathUtil.max(gapEstimate, 2.5) || threshold - gapEstimate < minSpanRatio * lineHeight)) {
            if (gapEstimate > 2.5) {
                gapEstimate = threshold / (float)scaleFactor;
            }
            upperBound = TypeUtil.toInt(floor((threshold + gapEstimate) / divisor), 14);
        }
    }
    
    /**
     * Separates gaps with a cut derived from the median gap instead of targetGap. On success it
     * leaves threshold, gapEstimate and upperBound set and returns true. It returns false when the
     * gap distribution does not qualify or the bounds come out unordered, and computeThresholds
     * then computes them another way.
     */
    private boolean tryAlternate(final GapChecker gapChecker, final Histogram allGaps, final boolean multiSegment, final int maxCharHeight, final int maxCharY) {
        final Histogram wideGaps = new Histogram(0, 128);
        final Histogram largeGaps = new Histogram(0, 128);
        final Histogram smallGaps = new Histogram(0, 128);
        final float medianGap = (float)allGaps.median();
        // The cut is max(2.2 median gap, 0.28 line height): median 4 and lineHeight 30 give
        // max(8.8, 8.4) = 8.8, so belowCount is the histogram's cumulative count at 9.
        final float max = MathUtil.max((float)(widthFactor * medianGap), (float)(heightRatio * lineHeight));
        final int belowCount = allGaps.cumulative(TypeUtil.toInt(MathUtil.ceil(max), 14));
        final int total = allGaps.getTotal();
        // Proceeds only with more than 10 gaps, at least fillRatio (65%) of them within
        // belowCount, and at least one outside it.
        if (total > minSamples && !((float)belowCount / total < fillRatio) && total - belowCount >= 1) {
            final int regionRight = segments[segments.length - 1].getRight();
            int index = 0;
            while (segmentFlags[index] && index < segments.length) {
                ++index;
            }
            final MinMaxBox firstRect = toRect(segments[index++]);
            final int regionWidth = regionRight - firstRect.getMinX();
            MinMaxBox currentBox = new MinMaxBox(firstRect);
            for (; index < segments.length; ++index) {
                if (!segmentFlags[index]) {
                    final MinMaxBox currentRect = toRect(segments[index]);
                    final int fullWidth = currentRect.getMinX() - currentBox.getMaxX();
                    // Gaps above the cut that do not split the line go to largeGaps, and those
                    // that also pass the width tests go to wideGaps as well. Gaps below the cut go
                    // to smallGaps; a gap exactly equal to the cut lands in neither.
                    if (!isGapSpan(regionWidth, gapChecker, currentBox.getMaxX(), currentRect.getMinX(), lineHeight) && fullWidth > max) {
                        if (fullWidth > wideRatio * lineHeight || (fullWidth > narrowRatio * lineHeight && (!edgeCheck || (!isNarrow(currentBox, lineHeight) && !isNarrow(currentRect, lineHeight)))) || (isWide(currentBox, lineHeight) && isWide(currentRect, lineHeight))) {
                            wideGaps.add(fullWidth, 1);
                        }
                        largeGaps.add(fullWidth, 1);
                    }
                    if (fullWidth < max) {
                        smallGaps.add(fullWidth, 1);
                    }
                    currentBox = currentRect;
                }
            }
            // threshold prefers the median of wide gaps, then their mean on multi-segment lines,
            // then the median of large gaps when there are enough, then their mean.
            if (wideGaps.getTotal() >= minCount) {
                threshold = (float)wideGaps.median();
            }
            else if (multiSegment && wideGaps.getTotal() > 0) {
                threshold = (float)wideGaps.mean();
            }
            else if (largeGaps.getTotal() >= minCount) {
                threshold = (float)largeGaps.median();
            }
            else {
                threshold = (float)largeGaps.mean();
            }
            if (useInnerGap) {
                gapEstimate = (float)smallGaps.median();
            }
            else {
                gapEstimate = (float)allGaps.median();
            }
            upperBound = TypeUtil.toInt(floor((threshold + gapEstimate) / 2.0f), 14);
            // Accepted only when gapEstimate < upperBound < threshold and upperBound is positive.
            if (!(gapEstimate >= upperBound) && !(upperBound >= threshold) && upperBound > 0) {
                return true;
            }
            gapEstimate = 0.0f;
            upperBound = 0;
            threshold = 0.0f;
            return false;
        }
        return false;
    }
    
    // Tells whether the gap between start and end is wide enough to split the line into separate segments
    private static boolean isGapSpan(final int regionWidth, final GapChecker gapChecker, final int start, final int end, final int height) {
        // span is one more than the gap the callers measure.
        final int span = end - start + 1;
        // fixedGap selects the rule: above 999 never splits, positive splits beyond fixedGap line
        // heights, exactly 0 uses the region-width rules below, and negative (-1 as initialised)
        // uses splitRatio with gapChecker. In the last two cases any span over 3.5 line heights
        // splits.
        if (fixedGap > 999.0) {
            return false;
        }
        if (fixedGap > 0.0) {
            return span > fixedGap * height;
        }
        if (span > wideLimit * height) {
            return true;
        }
        if (fixedGap == 0.0) {
            // On a 30 px line, a span over 63 splits a line wider than 600 px, and a span over
            // 52.5 splits a line wider than 1050 px or where gapChecker reports separation.
            if (span > 2.1 * height && regionWidth > 20 * height) {
                return true;
            }
            if (span > 1.75 * height && (regionWidth > 35 * height || gapChecker.isSeparated(start, end))) {
                return true;
            }
        }
        else if (span > splitRatio * height && gapChecker.isSeparated(start, end)) {
            return true;
        }
        return false;
    }
    
    // Moves the upper bound into the first long run of empty histogram bins between the gap estimate and the threshold
    private void refineUpper(final Histogram histogram) {
        final float threshold = this.threshold;
        final float gapEstimate = this.gapEstimate;
        int emptyStart = 0;
        int emptyRun = 0;
        // Runs only when there are more than 25 gaps, the threshold is above 10 and above 3 gap
        // estimates, and at least 75% of gaps are counted by cumulative at a third of the way from
        // gapEstimate to threshold plus 0.5, rounded up; gapEstimate 3 and threshold 18 give bin
        // 9.
        if (histogram.getTotal() > 25 && !(threshold <= 10.0f) && !(threshold <= 3.0f * gapEstimate) && !(histogram.cumulative(TypeUtil.toInt(ceil(gapEstimate + (threshold - gapEstimate) / 3.0f + 0.5), 14)) < 0.75 * histogram.getTotal())) {
            // The required empty run is a third of the span, rounded, and at least 3: gapEstimate
            // 3 and threshold 18 need 5 empty bins within bins 3 to 17.
            int minRun = TypeUtil.toInt(floor((threshold - gapEstimate) / 3.0f + 0.5), 14);
            if (minRun < 3) {
                minRun = 3;
            }
            int bin;
            for (bin = TypeUtil.toInt(ceil(gapEstimate), 14); bin < TypeUtil.toInt(floor(threshold), 14); ++bin) {
                if (histogram.countAt(bin) == 0) {
                    if (emptyRun == 0) {
                        emptyStart = bin;
                    }
                    ++emptyRun;
                }
                else {
                    // A qualifying run ends at the first non-empty bin after it. A run reaching
                    // the end of the range also qualifies, and lastBin is then floor(threshold) -
                    // 1.
                    if (emptyRun >= minRun) {
                        break;
                    }
                    emptyRun = 0;
                }
            }
            final int lastBin = bin - 1;
            // upperBound is clamped into [emptyStart, lastBin] so that it falls inside the empty
            // stretch.
            if (emptyRun >= minRun && (upperBound < emptyStart || upperBound > lastBin)) {
                if (upperBound < emptyStart) {
                    upperBound = emptyStart;
                }
                if (upperBound > lastBin) {
                    upperBound = lastBin;
                }
            }
        }
    }
    
    /**
     * Makes two passes over the kept boxes of every component. The first collects non-splitting
     * gaps and centre distances, from which it derives the character gap and the irregularity
     * flag; the second collects gaps above a cut and derives the word gap. All three outputs are
     * reset first, so every path sets them.
     */
    public static void estimateCluster(final ItemCollection<ConnectedComponent> components, final GapChecker gapChecker, final boolean[] irregularOut, final int[] wordGapOut, final int[] charGapOut) {
        irregularOut[0] = false;
        wordGapOut[0] = -1;
        charGapOut[0] = -1;
        final Histogram centerDistances = new Histogram(0, 128);
        final Histogram gaps = new Histogram(0, 128);
        final Histogram wideGaps = new Histogram(0, 128);
        // Starts at 128 and tracks the narrowest kept box, which becomes the character gap when
        // too few gaps exist.
        int minWidth = 128;
        for (final ConnectedComponent component : components) {
            final GlyphRegion[] regions = component.getRegions();
            final boolean[] redundant = markRedundant(regions);
            final int height = ImageUtils.getHeight(component);
            if (regions.length == 0) {
                continue;
            }
            final int right = regions[regions.length - 1].getRight();
            int i = 0;
            while (redundant[i] && i < regions.length) {
                ++i;
            }
            final MinMaxBox firstRect = toRect(regions[i++]);
            final int fullWidth = right - firstRect.getMinX();
            if (firstRect.getWidth() < minWidth) {
                minWidth = firstRect.getWidth();
            }
            MinMaxBox previousRect = new MinMaxBox(firstRect);
            for (; i < regions.length; ++i) {
                if (!redundant[i]) {
                    final MinMaxBox currentRect = toRect(regions[i]);
                    if (currentRect.getWidth() < minWidth) {
                        minWidth = currentRect.getWidth();
                    }
                    final int gap = currentRect.getMinX() - previousRect.getMaxX();
                    if (!isGapSpan(fullWidth, gapChecker, previousRect.getMaxX(), currentRect.getMinX(), height)) {
                        gaps.add(gap, 1);
                        // Centre distance is half the difference of coordinate sums: boxes [0,10)
                        // and [14,24) give (38 - 10) / 2 = 14.
                        centerDistances.add((currentRect.getMinX() + currentRect.getMaxX() - (previousRect.getMinX() + previousRect.getMaxX())) / 2, 1);
                    }
                    previousRect = new MinMaxBox(currentRect);
                }
            }
        }
        // With at most one gap there is no spread to measure: the narrowest box width becomes the
        // character gap, no word gap is reported, and the flag is set.
        if (gaps.getTotal() <= 1) {
            charGapOut[0] = minWidth;
            wordGapOut[0] = -1;
            irregularOut[0] = true;
            return;
        }
        // Set when the interquartile range of centre distances, doubled, exceeds the interquartile
        // range of the gaps.
        irregularOut[0] = (float)(centerDistances.percentile(0.75) - centerDistances.percentile(0.25)) * 2.0f > (float)(gaps.percentile(0.75) - gaps.percentile(0.25));
        charGapOut[0] = TypeUtil.toInt(floor(gaps.median()), 14);
        for (final ConnectedComponent component : components) {
            final GlyphRegion[] regions = component.getRegions();
            final boolean[] redundant = markRedundant(regions);
            final int height = ImageUtils.getHeight(component);
            if (regions.length == 0) {
                continue;
            }
            // Word-gap candidates must exceed max(2.2 charGap, 0.28 height): charGap 5 on a 30 px
            // line gives 11.
            final float minGap = (float)MathUtil.max(widthFactor * charGapOut[0], heightRatio * height);
            final int right = regions[regions.length - 1].getRight();
            int j = 0;
            while (redundant[j] && j < regions.length) {
                ++j;
            }
            final MinMaxBox firstRect = toRect(regions[j++]);
            final int fullWidth = right - firstRect.getMinX();
            MinMaxBox previousRect = new MinMaxBox(firstRect);
            for (; j < regions.length; ++j) {
                if (!redundant[j]) {
                    final MinMaxBox currentRect = toRect(regions[j]);
                    final int gap = currentRect.getMinX() - previousRect.getMaxX();
                    // With requireLength, set as initialised, candidates must also pass the same
                    // width and neighbour tests that computeThresholds uses for word gaps.
                    if (gap > minGap && !isGapSpan(fullWidth, gapChecker, previousRect.getMaxX(), currentRect.getMinX(), height) && (!requireLength || gap > wideRatio * height || (gap > narrowRatio * height && (!edgeCheck || (!isNarrow(previousRect, height) && !isNarrow(currentRect, height)))) || (isWide(previousRect, height) && isWide(currentRect, height)))) {
                        wideGaps.add(gap, 1);
                    }
                    previousRect = new MinMaxBox(currentRect);
                }
            }
        }
        if (wideGaps.getTotal() <= 2) {
            wordGapOut[0] = -1;
        }
        else {
            // Needs three or more candidates and is at least three character gaps: median 12 with
            // charGap 5 gives 15.
            wordGapOut[0] = MathUtil.max(TypeUtil.toInt(floor(wideGaps.median()), 14), 3 * charGapOut[0]);
        }
    }
    
    /**
     * Returns through rect the first kept segment at or after index, which must exist, and through
     * both gap outputs the distance to the next kept segment, or 32767 (Short.MAX_VALUE) when none
     * follows.
     */
    public void getSegment(int index, final MinMaxBox[] rect, final short[] gap, final short[] nextGap) {
        final int current = this.nextActive(index);
        rect[0] = RectFactory.toRect(this.segments[current]);
        index = current + 1;
        final int nextActive = this.nextActive(index);
        if (nextActive == this.segments.length) {
            gap[0] = 32767;
            nextGap[0] = 32767;
        }
        else {
            gap[0] = (short)(RectFactory.toRect(this.segments[nextActive]).getMinX() - rect[0].getMaxX());
            nextGap[0] = gap[0];
        }
    }
    
    /**
     * Returns the first index from n whose segment is not marked redundant, or segments.length
     * when none remains.
     */
    public int nextActive(int n) {
        while (n < this.segments.length && this.segmentFlags[n]) {
            ++n;
        }
        return n;
    }
    
    /**
     * Reports through the arrays how many spaces a break stands for and which flag applies.
     * pendingBreak and previousBreak carry state from call to call, so callers must pass the same
     * arrays for consecutive gaps of a line, in order.
     */
    public boolean decideBreak(final MinMaxBox previousBox, final short previousGap, final MinMaxBox currentBox, final short gap, short adjustedGap, final MinMaxBox nextBox, final short nextGap, final byte[] spaceCount, final boolean[] primaryFlag, final boolean[] secondaryFlag, final boolean[] previousBreak, final boolean[] pendingBreak) {
        // A break deferred by the allowSpecial branch is returned on the next call without
        // touching the other outputs.
        if (pendingBreak[0]) {
            pendingBreak[0] = false;
            return true;
        }
        // adjustedGap falls back to the raw gap when gapEstimate exceeds 0.19 line heights (5.7 on
        // a 30 px line) or, when minRatio is non-negative, when the gap is small; minRatio is -1
        // as initialised. Once equal to the gap, no useBlend branch can fire, since each needs gap
        // and adjustedGap on opposite sides of a bound.
        if (gapEstimate > lineRatio * lineHeight || (minRatio >= 0.0 && gap < minRatio * gapEstimate)) {
            adjustedGap = gap;
        }
        final short gapValue = gap;
        if (fixedMode) {
            // In fixed mode, every gap above lowerBound breaks; the end-of-line value 32767 breaks
            // without setting the outputs.
            final boolean isBreak = gapValue > lowerBound;
            if (isBreak && gapValue < Short.MAX_VALUE) {
                // Below maxBound, a gap above upperBound is one space with primaryFlag, otherwise
                // zero spaces with secondaryFlag. At or beyond maxBound the count comes from gap /
                // threshold, at least 1, e.g. 30 / 12 = 2.5.
                if (gapValue < maxBound) {
                    if (gapValue > upperBound) {
                        spaceCount[0] = 1;
                        primaryFlag[0] = true;
                        secondaryFlag[0] = false;
                    }
                    else {
                        spaceCount[0] = 0;
                        primaryFlag[0] = false;
                        secondaryFlag[0] = true;
                    }
                }
                else {
                    spaceCount[0] = TypeUtil.toByte(gapValue / threshold, 13);
                    if (TypeUtil.toInt(spaceCount[0], 6) < 1) {
                        spaceCount[0] = 1;
                    }
                    primaryFlag[0] = false;
                    secondaryFlag[0] = false;
                }
            }
            return isBreak;
        }
        // An empty current box counts as following a break in the narrow-neighbour tests below.
        if (currentBox.isEmpty()) {
            previousBreak[0] = true;
        }
        // The default is a break for any gap above upperBound; spaceCount comes from gap /
        // threshold, raised to at least 1, whichever branch follows.
        boolean isBreak = gapValue > upperBound;
        spaceCount[0] = TypeUtil.toByte(gapValue / threshold, 13);
        if (TypeUtil.toInt(spaceCount[0], 6) < 1) {
            spaceCount[0] = 1;
        }
        primaryFlag[0] = false;
        secondaryFlag[0] = false;
        // These three branches make a break of any gap that crosses lowerBound, upperBound or
        // maxBound only after adjustment, marking it secondary, primary under preferBlend, or
        // unflagged respectively.
        if (useBlend && gap <= lowerBound && adjustedGap > lowerBound) {
            isBreak = true;
            secondaryFlag[0] = true;
        }
        else if (useBlend && gap <= upperBound && adjustedGap > upperBound) {
            isBreak = true;
            if (preferBlend) {
                primaryFlag[0] = true;
            }
            else {
                secondaryFlag[0] = true;
            }
        }
        else if (useBlend && gap < maxBound && adjustedGap >= maxBound) {
            isBreak = true;
        }
        else if (allowSpecial && !this.isTall(currentBox) && this.isTall(previousBox)) {
            pendingBreak[0] = true;
        }
        else if (gapValue < maxBound && gapValue > upperBound) {
            // In the band above upperBound and below maxBound the gap already breaks, and the
            // tests below can cancel it next to a narrow box. midpoint is gapEstimate plus 0.75 of
            // the distance to threshold, 16 for 4 and 20; a non-positive midpointFraction puts it
            // out of reach.
            float midpoint;
            if (midpointFraction > 0.0) {
                midpoint = (float)(gapEstimate + midpointFraction * (threshold - gapEstimate));
            }
            else {
                midpoint = 99999.0f;
            }
            // Each case compares the gap with a neighbouring gap using shrinkFactor (0.83). After
            // a break, previousGap 15 and gap 12 give 12 <= 12.45, and because 12 is not above a
            // midpoint of 16 the break is cancelled.
            if (currentBox.getWidth() > 0 && isNarrow(currentBox, lineHeight) && previousBreak[0] && gapValue <= shrinkFactor * previousGap) {
                if (forceMidpoint || gapValue > midpoint) {
                    if (preferSecond) {
                        secondaryFlag[0] = true;
                    }
                    else {
                        primaryFlag[0] = true;
                    }
                }
                else {
                    isBreak = false;
                }
            }
            else if (currentBox.getWidth() > 0 && isNarrow(currentBox, lineHeight) && !previousBreak[0] && gapValue * shrinkFactor <= previousGap) {
                if (forceMidpoint || gapValue > midpoint) {
                    if (preferSecond) {
                        secondaryFlag[0] = true;
                    }
                    else {
                        primaryFlag[0] = true;
                    }
                }
                else {
                    isBreak = false;
                }
            }
            else if (nextBox.getWidth() > 0 && isNarrow(nextBox, lineHeight) && nextGap > upperBound && gapValue <= shrinkFactor * nextGap) {
                if (forceMidpoint || gapValue > midpoint) {
                    if (preferSecond) {
                        secondaryFlag[0] = true;
                    }
                    else {
                        primaryFlag[0] = true;
                    }
                }
                else {
                    isBreak = false;
                }
            }
            else if (nextBox.getWidth() > 0 && isNarrow(nextBox, lineHeight) && nextGap <= upperBound && gapValue * shrinkFactor <= nextGap) {
                if (forceMidpoint || gapValue > midpoint) {
                    if (preferSecond) {
                        secondaryFlag[0] = true;
                    }
                    else {
                        primaryFlag[0] = true;
                    }
                }
                else {
                    isBreak = false;
                }
            }
            else if ((nextBox.getWidth() > 0 && isNarrow(nextBox, lineHeight)) || (currentBox.getWidth() > 0 && isNarrow(currentBox, lineHeight))) {
                primaryFlag[0] = true;
            }
        }
        else if (gapValue > lowerBound && gapValue <= upperBound) {
            // With both boxes wide, a gap of at least twice the larger neighbour gap breaks: 9
            // against 3 and 4 passes, since 9 >= 8.
            if (currentBox.getWidth() > 0 && nextBox.getWidth() > 0 && gapValue >= doubleBound * MathUtil.max(previousGap, nextGap) && isWide(currentBox, lineHeight) && isWide(nextBox, lineHeight)) {
                isBreak = true;
                // sideRatio is 0 as initialised, so under preferBlend this break gets primaryFlag.
                if (preferBlend && (sideRatio <= 0.0 || sideRatio * gapEstimate > threshold)) {
                    primaryFlag[0] = true;
                }
                else {
                    secondaryFlag[0] = true;
                }
            }
            else if (currentBox.getWidth() > 0 && nextBox.getWidth() > 0 && gapValue > 5 && gapValue >= tripleRatio * MathUtil.max(previousGap, nextGap) && !isNarrow(currentBox, lineHeight) && !this.isTall(currentBox) && !isNarrow(nextBox, lineHeight) && !this.isTall(nextBox)) {
                isBreak = true;
                secondaryFlag[0] = true;
            }
            else if (wideMultiplier > 0.0 && currentBox.getWidth() > 0 && nextBox.getWidth() > 0 && gapValue >= wideMultiplier * MathUtil.max(previousGap, nextGap) && (!strictCheck || (!this.isTall(currentBox) && !this.isTall(nextBox)))) {
                isBreak = true;
                secondaryFlag[0] = true;
            }
        }
        // Only breaks without secondaryFlag count as the previous break for the next call.
        previousBreak[0] = (isBreak && !secondaryFlag[0]);
        return isBreak;
    }
    
    // True for boxes shorter than two thirds of the line or lying entirely above or below its middle
    private boolean isTall(final MinMaxBox boundingBox) {
        // On a 30 px line with lineBase 100, this holds for boxes at most 19.8 px high, boxes
        // whose maxY is below 115, or boxes whose minY is above 115.
        return boundingBox.getHeight() <= 0.66 * this.lineHeight || boundingBox.getMaxY() < this.lineBase + this.lineHeight / 2.0 || boundingBox.getMinY() > this.lineBase + this.lineHeight / 2.0;
    }
    
    private static double floor(final double value) {
        return MathUtil.floor(value);
    }
    
    private static double ceil(final double value) {
        return MathUtil.ceil(value);
    }
    
    /**
     * Per-line state written by computeThresholds: threshold derives from word gaps, gapEstimate
     * from character gaps, and lowerBound <= upperBound < maxBound separate decideBreak's bands.
     */
    private int lineHeight;
    private int lineBase;
    private float threshold;
    private float gapEstimate;
    private int upperBound;
    private int lowerBound;
    private int maxBound;
    /**
     * segments and segmentFlags are parallel arrays; a true flag marks a redundant segment that
     * every walk over segments skips.
     */
    public GlyphRegion[] segments;
    public boolean[] segmentFlags;
    /**
     * The static fields below are tuning values shared by all instances and are not final, so
     * changing one changes the behaviour of every estimator.
     */
    private static double spacingOffset = 0.0;
    private static boolean gapRatioEnabled = true;
    private static boolean adaptiveMode = true;
    private static double narrowRatio = 0.5;
    private static double wideRatio = 0.72;
    private static boolean edgeCheck = true;
    private static double smallRatio = 0.3;
    private static double thinRatio = 0.48;
    private static double halfRatio = 0.52;
    private static double aspectMin = 0.0;
    private static int minCount = 3;
    private static int minCharCount = 20;
    private static boolean clampEnabled = false;
    private static boolean useInnerGap = false;
    private static int minSamples = 10;
    private static double gapBlend = 0.0;
    private static boolean ratioSnap = false;
    private static int mode = 1;
    private static double scaleFactor = 1.5;
    private static double minSpanRatio = 0.2;
    private static double divisor = 2.0;
    private static boolean enableChecks = true;
    private static double widthFactor = 2.2;
    private static double heightRatio = 0.28;
    private static double fillRatio = 0.65;
    private static double fixedGap = -1.0;
    private static double splitRatio = 1.75;
    private static double wideLimit = 3.5;
    private static int maxGap = 40;
    private static boolean trimFlag = false;
    private static double gapMultiple = 2.25;
    private static double maxScale = 5.0;
    private static double spanFraction = 0.33;
    private static boolean fixedMode = false;
    private static double cutRatio = 0.6;
    private static double extendFactor = 0.5;
    private static double cutoffScale = 3.0;
    private static boolean allowFallback = true;
    private static double lowerBlend = 0.5;
    private static boolean requireLength = true;
    private static double lineRatio = 0.19;
    private static double minRatio = -1.0;
    private static boolean useBlend = true;
    private static boolean preferBlend = true;
    private static boolean allowSpecial = false;
    private static double midpointFraction = 0.75;
    private static double shrinkFactor = 0.83;
    private static boolean forceMidpoint = false;
    private static boolean preferSecond = true;
    private static double doubleBound = 2.0;
    private static double sideRatio = 0.0;
    private static double tripleRatio = 1.3;
    private static double wideMultiplier = 2.5;
    private static boolean strictCheck = false;
    public final boolean finalFlag = false;
}
