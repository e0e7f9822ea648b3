/*
 * Finds connected glyph regions on a text line and labels each one with an integer typoclass from
 * 0 to 5, chosen by where its top and bottom fall against four reference rows. splitRuns takes
 * those rows (top, bottom, meanLine, baseLine) from the image through computeThresholds, and
 * splitFromLine takes them from a component's metrics; both then call labelRuns.
 * splitFromCollection uses labelByHeight instead, which works from statistics of the regions' own
 * heights, tops and bottoms. computeThresholds fills its four one-element arrays in place, acting
 * as out parameters.
 */
package com.aspose.ocr.internal;

/**
 * Splits line on characters and region words.
 */
public class LineSegmenter {
    static GlyphRegion[] splitRuns(ImageSource image) {
        GlyphRegion[] regions = ImageProcessing.groupComponents(ImageConverter.toBinaryImage(image));
        int[] top = {0};
        int[] bottom = {0};
        int[] meanLine = {0};
        int[] baseLine = {0};
        computeThresholds(image, top, bottom, meanLine, baseLine);
        return labelRuns(regions, top[0], bottom[0], meanLine[0], baseLine[0]);
    }

    private static GlyphRegion[] labelRuns(GlyphRegion[] regions, int top, int bottom, int meanLine, int baseLine) {
        // Tolerance for "near a reference row": the mean of h/12 and sqrt(h/12), where h = |top -
        // bottom|; for top 0 and bottom 48 that is (4 + 2) / 2 = 3.
        double deltaThreshold = (MathUtil.abs(top - bottom) / 12.0 + MathUtil.sqrt(MathUtil.abs(top - bottom) / 12.0)) / 2.0;
        // The division is in double, so meanLine == baseLine gives Infinity or NaN rather than an
        // exception; for top 0, meanLine 10 and baseLine 40 the ratio is 10/30 ≈ 0.33, so this is
        // true.
        boolean wideR5 = 1.0 * MathUtil.abs(top - meanLine) / MathUtil.abs(meanLine - baseLine) > 0.16;
        for (GlyphRegion region : regions) {
            region.setScale(MathUtil.abs(meanLine - baseLine));
            int topBorder = region.getTop();
            int bottomBorder = topBorder + region.getHeight();
            // Class 6 marks a region as not yet resolved; the branch that can set 5 may leave it
            // at 6, and the block below resolves it.
            region.setTypoclass(6);
            // With scale 30 and a region height of 16, 30 < 32 holds, so the region gets class 0.
            if (!wideR5 && region.getScale() < 2 * MathUtil.abs(topBorder - bottomBorder)) {
                region.setTypoclass(0);
            } else if ((MathUtil.abs(topBorder - meanLine) > deltaThreshold && (meanLine >= topBorder || topBorder - meanLine >= region.getScale() / 2 || MathUtil.abs(topBorder - bottomBorder) <= region.getScale() / 2)) || MathUtil.abs(bottomBorder - baseLine) > deltaThreshold) {
                if (MathUtil.abs(topBorder - top) <= deltaThreshold && MathUtil.abs(bottomBorder - baseLine) <= deltaThreshold) {
                    region.setTypoclass(1);
                } else if (MathUtil.abs(topBorder - meanLine) <= deltaThreshold && MathUtil.abs(bottomBorder - bottom) <= deltaThreshold) {
                    region.setTypoclass(2);
                } else if (MathUtil.abs(topBorder - top) <= deltaThreshold && MathUtil.abs(bottom - bottomBorder) <= deltaThreshold) {
                    region.setTypoclass(0);
                } else if (MathUtil.abs(topBorder - top) > 2.0 * deltaThreshold && (topBorder <= top || bottomBorder > meanLine + 1) || MathUtil.abs(bottomBorder - baseLine) <= 3.0 * deltaThreshold) {
                    // Class 5 is set only if the region's top lies at least deltaThreshold past
                    // the midpoint of meanLine and baseLine; otherwise the region stays at 6.
                    if (topBorder - (meanLine + baseLine) / 2 >= deltaThreshold) {
                        region.setTypoclass(5);
                    }
                } else {
                    region.setTypoclass(4);
                }
            } else {
                region.setTypoclass(3);
            }
            if (region.getTypoclass() == 6) {
                // The split point is half the bottom coordinate, using integer division. Short
                // regions wholly before it become 4 and those wholly after it become 5; anything
                // still at 6 becomes 0.
                int fifthPoint = bottom / 2;
                if (region.getHeight() < fifthPoint) {
                    if (bottomBorder < fifthPoint) {
                        region.setTypoclass(4);
                    } else if (topBorder > fifthPoint) {
                        region.setTypoclass(5);
                    }
                }
                if (region.getTypoclass() == 6) {
                    region.setTypoclass(0);
                }
            }
        }
        return regions;
    }

    /**
     * Split from collection.
     * @param image The image.
     * @return The result.
     */
    public static GlyphRegion[] splitFromCollection(TreeNodeContract<ConnectedComponent> image) {
        GlyphRegion[] regions = image.getRegions();
        // An empty array is returned as it is, without going through labelByHeight.
        if (regions.length > 0) {
            regions = labelByHeight(regions);
        }
        return regions;
    }

    static GlyphRegion[] labelByHeight(GlyphRegion[] regions) {
        GenericList<Double> heights = new GenericList<>();
        GenericList<Double> widths = new GenericList<>();
        GenericList<Double> tops = new GenericList<>();
        GenericList<Double> bottoms = new GenericList<>();
        for (int i = 0; i < regions.length; i++) {
            tops.addItem(Double.valueOf(regions[i].getTop()));
            bottoms.addItem(Double.valueOf(regions[i].getBottom()));
            // Tops and bottoms are collected for every region, but regions only one pixel tall are
            // left out of the height statistics.
            if (regions[i].getHeight() > 1) {
                widths.addItem(Double.valueOf(regions[i].getWidth()));
                heights.addItem(Double.valueOf(regions[i].getHeight()));
            }
        }
        Double[] heightArray = (Double[]) heights.toArray(new Double[0]);
        Double[] topArray = (Double[]) tops.toArray(new Double[0]);
        Double[] bottomArray = (Double[]) bottoms.toArray(new Double[0]);
        double averageHeight = Statistics.mean(heightArray);
        double halfStdHeight = Statistics.standardDeviation(heightArray);
        double averageTop = Statistics.mean(topArray);
        double[] levelStep = {0.0};
        // Besides the mean bottom, meanAndSplit stores a second value in levelStep, which drives
        // the per-region shift below.
        double averageBottom = Statistics.meanAndSplit(bottomArray, levelStep);
        final double capitalHeightPercent = 0.098;
        final double capitalRatio = 0.41;
        int number = 0;
        double delta = 0;
        // If the height spread is below 9.8% of the mean height, every region gets class 1; for a
        // mean of 20, a spread of 1.5 is under 1.96.
        if (halfStdHeight < averageHeight * capitalHeightPercent) {
            for (GlyphRegion r : regions) {
                r.setTypoclass(1);
            }
            return regions;
        }
        for (GlyphRegion region1 : regions) {
            // With more than 20 regions, the mean top and mean bottom are shifted by levelStep *
            // (index - count). For 25 regions and a step of 0.4, the first shift is -10 and the
            // last is -0.4; with 20 or fewer regions the shift stays 0.
            if (regions.length > 20) {
                delta = levelStep[0] * (number - regions.length);
                number++;
            }
            region1.setScale(region1.getHeight());
            region1.setTypoclass(3);
            // A region is treated as tall when its height exceeds the mean by more than 0.41 times
            // the spread. It then gets class 2 if it overshoots the shifted mean bottom more than
            // it is offset from the mean top, and class 1 in the reverse case.
            if (region1.getHeight() > averageHeight && region1.getHeight() - averageHeight > halfStdHeight * capitalRatio) {
                region1.setTypoclass(0);
                if (region1.getBottom() - (averageBottom + delta) > MathUtil.abs(region1.getTop() - (averageTop + delta))) {
                    region1.setTypoclass(2);
                } else if (averageTop + delta - region1.getTop() > MathUtil.abs(region1.getBottom() - (averageBottom + delta))) {
                    region1.setTypoclass(1);
                }
            } else {
                region1.setTypoclass(3);
                // Other regions keep class 3 unless the region's top is past the mean bottom (5)
                // or its bottom is before the mean top (4).
                if (averageBottom < region1.getTop()) {
                    region1.setTypoclass(5);
                } else if (averageTop > region1.getBottom()) {
                    region1.setTypoclass(4);
                }
            }
        }
        return regions;
    }

    /**
     * Split from line.
     * @param image The image.
     * @return The result.
     */
    public static GlyphRegion[] splitFromLine(ConnectedComponent image) {
        GlyphRegion[] regions = image.getGlyphs();
        GlyphMetrics metrics = image.getMetrics();
        // The metrics' first to fourth values are taken as top, bottom, meanLine and baseLine, in
        // that order.
        return labelRuns(regions, metrics.getFirst(), metrics.getSecond(), metrics.getThird(), metrics.getFourth());
    }

    public static void computeThresholds(ImageSource image, int[] top, int[] bottom, int[] meanLine, int[] baseLine) {
        // top and bottom are the first and last positive entries of the profile; baseLine is one
        // past the most negative difference between neighbouring entries.
        int[] profile = ImageUtils.countColumnPixels(image);
        top[0] = IntArrays.indexOfFirstPositive(profile);
        bottom[0] = IntArrays.indexOfLastPositive(profile);
        int[] derivative = IntArrays.differences(profile);
        baseLine[0] = IntArrays.indexOfMin(derivative) + 1;
        // The copy has its first difference zeroed, so the search for the second peak skips index
        // 0; the search on the full derivative gives third.
        int[] profileCopy = TypeUtil.copyOf(ArrayUtils.wrap(derivative).getValue(), int[].class);
        profileCopy[0] = 0;
        int[] max = {0};
        int third = IntArrays.indexOfMaxStoringValue(derivative, max);
        int secondMax = max[0];
        int[] temp = {0};
        int second = IntArrays.indexOfMaxStoringValue(profileCopy, temp);
        int secondSecondMax = temp[0];
        // A meanLine candidate nearer the bottom than the top is dropped and the next peak is
        // tried, at most twice, before falling back to third + 1.
        if (second - top[0] > bottom[0] - second) {
            profileCopy[second] = 0;
            int next = IntArrays.indexOfMax(profileCopy);
            if (next - top[0] > baseLine[0] - next) {
                profileCopy[next] = 0;
                int fourth = IntArrays.indexOfMax(profileCopy);
                if (fourth - top[0] > baseLine[0] - fourth) {
                    meanLine[0] = third + 1;
                } else {
                    meanLine[0] = fourth;
                }
            } else {
                meanLine[0] = next;
            }
        } else {
            meanLine[0] = second;
        }
        int lessSum = 0;
        int greaterSum = 0;
        for (int i = top[0]; i < meanLine[0]; i++) {
            lessSum += profile[i];
        }
        for (int i = meanLine[0] + 1; i < baseLine[0]; i++) {
            greaterSum += profile[i];
        }
        // Integer division; the zero check guards the divide. With lessSum 10 and greaterSum 25
        // the quotient is 2 < 3, so meanLine moves to third, or to top if it already equals third.
        if (lessSum != 0 && greaterSum / lessSum < 3) {
            if (meanLine[0] != third) {
                meanLine[0] = third;
            } else {
                meanLine[0] = top[0];
            }
        }
        // With meanLine 10, baseLine 30 and bottom 42, 20 < 24 holds, so baseLine becomes 42.
        if (baseLine[0] - meanLine[0] < 2 * (bottom[0] - baseLine[0])) {
            baseLine[0] = bottom[0];
        }
    }

    public static boolean isSpecialChar(char ch) {
        // Characters in this digit and symbol set return false; any other character returns true
        // when its current-culture upper-case form equals itself.
        if (StringFormat.contains("0123456789~!@#$%^&*()-=+/{}[]\\?<>", CharHelper.charToString(ch))) {
            return false;
        }
        return ch == CharHelper.toUpperCurrentCulture(ch);
    }
}
