package com.aspose.ocr.internal;

import com.aspose.ocr.IImageStream;

import java.util.Arrays;

/**
 * Class consisting of some static methods putting together operations
 * used in the OCR operations.
 */
public class ImageUtils {

    /**
     * Extracts a region of a binary image corresponding to the specified region.
     *
     * @param image  The source binary image.
     * @param region The region to extract.
     * @return A binary image containing the extracted region.
     */
    public static BinaryImage extractRegion(BinaryImage image, PixelRect region) {
        // The region may extend past the image; cells outside the image stay false rather than
        // throwing.
        int regionX = region.getX();
        int regionY = region.getY();
        int regionWidth = region.getWidth();
        int regionHeight = region.getHeight();
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();

        // Indexed [x][y], so the first dimension is the region width.
        boolean[][] extracted = new boolean[regionWidth][regionHeight];
        for (int offsetX = 0; offsetX < regionWidth; offsetX++) {
            int x = offsetX + regionX;
            // A column outside the image is skipped whole, leaving that column of the result
            // unset.
            if (x < 0 || x >= imageWidth) continue;
            for (int ya = regionY; ya < regionY + regionHeight; ya++) {
                if (ya < 0 || ya >= imageHeight) continue;
                extracted[offsetX][ya - regionY] = image.isSet(x, ya);
            }
        }
        return MatrixFactory.createBinary(regionWidth, regionHeight, extracted);
    }


    /**
     * Counts the number of pixels in each column of the image.
     *
     * @param src Source image for which is to be calculated.
     * @return An array of integers, each corresponding to the number of pixels in a column.
     */
    public static int[] countColumnPixels(ImageSource src) {
        BinaryImage bitmap = ImageConverter.toBinaryImage(src);
        // Sized by height and indexed by row, so each entry counts set pixels along a row, not a
        // column.
        int[] counts = new int[src.getHeight()];
        for (int ya = 0; ya < bitmap.getHeight(); ya++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.isSet(x, ya)) {
                    counts[ya]++;
                }
            }
        }
        return counts;
    }

    /**
     * Counts the number of pixels in each row of the image.
     *
     * @param src Source image for which is to be calculated.
     * @return An array of integers, each corresponding to the number of pixels in a row.
     */
    public static int[] countRowPixels(ImageSource src) {
        BinaryImage bitmap = ImageConverter.toBinaryImage(src);
        // One entry per x, so each entry counts set pixels down a column despite the method name.
        int[] counts = new int[bitmap.getWidth()];
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int ya = 0; ya < bitmap.getHeight(); ya++) {
                if (bitmap.isSet(x, ya)) {
                    counts[x]++;
                }
            }
        }
        return counts;
    }

    /**
     * Zeros out values in the given array that fall below 10% of the average non-zero value.
     *
     * @param histogram The input histogram array to be processed.
     * @return The processed histogram with values below 10% of the average set to zero.
     */
    public static int[] zeroSmallValues(int[] histogram) {
        // Null and empty input both give a new empty array, not the input.
        if (histogram == null || histogram.length == 0) {
            return new int[0];
        }
        int[] resultantHistogram = new int[histogram.length];
        int[] values = histogram;
        int sumOfHeights = 0;
        int counter = 0;
        for (int height : values) {
            if (height != 0) {
                sumOfHeights += height;
                ++counter;
            }
        }
        // An all-zero histogram also gives an empty array, so callers cannot rely on the result
        // having the input length.
        if (sumOfHeights == 0 || counter == 0) {
            return new int[0];
        }
        // Integer division happens before widening: sum 25 over 2 non-zero bins gives 12.0, not
        // 12.5.
        double avgHeight = sumOfHeights / counter;
        double threshold = 0.1 * avgHeight;
        // The input array itself is modified and returned; resultantHistogram is never filled.
        int[] histogram2 = histogram;
        int len = histogram.length;

        for (int i = 0; i < len; ++i) {
            int height = histogram2[i];
            // Threshold example: average 12 gives 1.2, so values 0 and 1 are zeroed and 2
            // survives.
            if (height < threshold) {
                histogram2[i] = 0;
            }
        }
        return histogram2;
    }

    /**
     * Computes the absolute five-point second difference of the histogram, divided by the
     * histogram value, and reports its maximum and average through the one-element arrays.
     */
    public static double[] computeSecondDifference(int[] histogram, double[] maxValue, double[] averageValue) {
        double[] profile = new double[histogram.length];
        int temp_avg_size = 0;
        maxValue[0] = 0.0;
        averageValue[0] = 0.0;
        // The first two and last two entries stay 0 because the five-point stencil needs two
        // neighbours on each side.
        for (int ya = 2; ya < histogram.length - 2; ++ya) {
            // A zero bin would divide by zero, so it carries the previous profile value and is
            // left out of the average.
            if (histogram[ya] == 0) {
                profile[ya] = profile[ya - 1];
                continue;
            }
            // Stencil weights -1, 16, -30, 16, -1; e.g. a flat run of 5s gives (-5+80-150+80-5)/5
            // = 0.
            profile[ya] = MathUtil.abs(-histogram[ya + 2] + 16.0 * histogram[ya + 1] - 30 * histogram[ya] + 16 * histogram[ya - 1] - histogram[ya - 2]) / histogram[ya];
            averageValue[0] = averageValue[0] + profile[ya];
            ++temp_avg_size;
            // Only a new maximum reaches the edge handling below; smaller values are kept as
            // computed.
            if (!(profile[ya] > maxValue[0])) continue;
            // A new maximum within two bins of either end is replaced by its left neighbour before
            // becoming the reported maximum.
            if (ya <= 3 && ya > 0) {
                profile[ya] = profile[ya - 1];
            } else if (ya >= histogram.length - 4 && ya > 0) {
                profile[ya] = profile[ya - 1];
            }
            maxValue[0] = profile[ya];
        }
        if (temp_avg_size != 0) {
            averageValue[0] = averageValue[0] / (double)temp_avg_size;
        }
        return profile;
    }

    /**
     * Converts an image stream to an RgbImage.
     *
     * @param image The image stream to be converted.
     * @return The resulting RgbImage.
     */
    public static RgbImage toImage(ImageStream image) {
        return ImageConverter.toRgbImage((Bitmap) ImageEncoder.decode(image.getStream()));
    }

    /**
     * Computes the average height of components in a binary image.
     *
     * @param bitmap The binary image to analyze.
     * @return The average height of the components in the binary image.
     */
    public static int averageComponentHeight(BinaryImage bitmap) {
        GlyphRegion[] regions = ImageProcessing.groupComponents(bitmap);
        if (regions.length == 0) {
            return 0;
        }
        int height = 0;

        for (GlyphRegion region : regions) {
            height += region.getHeight();
        }

        return height / regions.length;
    }

    /**
     * Calculates the average width of components in a binary image.
     *
     * @param bitmap The binary image to analyze.
     * @return The average width of the components in the binary image.
     */
    public static int averageComponentWidth(BinaryImage bitmap) {
        GlyphRegion[] components = ImageProcessing.groupComponents(bitmap);
        if (components.length == 0) {
            return 0;
        }
        int totalWidth = 0;

        for (GlyphRegion component : components) {
            totalWidth += component.getWidth();
        }

        return totalWidth / components.length;
    }

    /**
     * Returns true if the left edge of either rectangle lies within the left-to-right span of the other.
     */
    public static boolean rangesOverlap(DrawRect a, DrawRect b) {
        if (b.getLeft() >= a.getLeft() && b.getLeft() <= a.getRight()) {
            return true;
        }
        return a.getLeft() >= b.getLeft() && a.getLeft() <= b.getRight();
    }

    /**
     * Divides a component into two parts at a specific X coordinate.
     *
     * @param cc The source component.
     * @param cX The X coordinate at which to split the component.
     * @return An array containing the resulting components; it holds only one when nothing is left after the split.
     */
    public static ConnectedComponent[] splitLine(ConnectedComponent cc, int cX) {
        ConnectedComponent[] result = new ConnectedComponent[2];

        int roiX = 0;
        int roiY = 0;
        int imageHeight = cc.getImage().getHeight();
        int imageWidth = cc.getImage().getWidth();
        int splitX = cX - cc.getOrigin().getX();
        // An offset at or before the second column falls back to the absolute cX instead of the
        // origin-relative value.
        if (splitX <= roiX + 1) {
            splitX = roiX + cX;
        }
        DrawRect bounds = DrawRect.fromLTRB(roiX + cc.getOrigin().getX(), roiY + cc.getOrigin().getY(), cX, roiY + imageHeight + cc.getOrigin().getY()).copy();
        DrawRect localBounds = DrawRect.fromLTRB(roiX, roiY, splitX, roiY + imageHeight).copy();
        result[0] = BlockFactory.createRootBlock(BitmapOps.cropToRegion(ImageConverter.toBinaryImage(cc.getImage()), localBounds.copy()));
        result[0].setBounds(bounds.copy());
        // If at most one column remains right of the split, only the left piece is returned.
        if (imageWidth <= splitX + 1) {
            return new ConnectedComponent[]{result[0]};
        } else {
            // bounds and localBounds are reused in place for the right piece; the left piece
            // already holds its own copies.
            DrawRect.fromLTRB(splitX + cc.getOrigin().getX(), roiY + cc.getOrigin().getY(), imageWidth + cc.getOrigin().getX(), roiY + imageHeight + cc.getOrigin().getY()).copyTo(bounds);
            DrawRect.fromLTRB(splitX, roiY, imageWidth, roiY + imageHeight).copyTo(localBounds);
            result[1] = BlockFactory.createRootBlock(BitmapOps.cropToRegion(ImageConverter.toBinaryImage(cc.getImage()), localBounds.copy()));
            result[1].setBounds(bounds.copy());
            return result;
        }
    }

    /**
     * Concatenates two components horizontally.
     *
     * @param cc1 the first component.
     * @param cc2 the second component.
     * @return a new component that is the result of combining the two sources horizontally.
     */
    public static ConnectedComponent concatenateHorizontally(ConnectedComponent cc1, ConnectedComponent cc2) {
        // The result takes the first component's origin and the height of the taller component.
        int height = Math.max(cc1.getImage().getHeight(), cc2.getImage().getHeight());
        DrawRect boundsImage = new DrawRect(cc1.getOrigin().getX(), cc1.getOrigin().getY(), cc1.getImage().getWidth() + cc2.getImage().getWidth(), height);
        BinaryImage image = MatrixFactory.createEmptyBinary(cc1.getImage().getWidth() + cc2.getImage().getWidth(), height);
        BinaryImage img = ImageConverter.toBinaryImage(cc1.getImage());
        for (int i = 0; i < img.getWidth(); ++i) {
            for (int j = 0; j < img.getHeight(); ++j) {
                image.setBit(i, j, img.getBit(i, j));
            }
        }
        // The second component is written starting right after the first one's width.
        int width = img.getWidth();
        BinaryImage img1 = ImageConverter.toBinaryImage(cc2.getImage());
        for (int i = 0; i < img1.getWidth(); ++i) {
            for (int j = 0; j < img1.getHeight(); ++j) {
                image.setBit(width + i, j, img1.getBit(i, j));
            }
        }
        ConnectedComponent result = BlockFactory.createRootBlock(image);
        result.setBounds(boundsImage.copy());
        return result;
    }

    /**
     * Trims the white borders from the source image.
     *
     * @param src The source image to be trimmed.
     * @return A new image with the white borders removed.
     */
    public static ImageSource trimImage(ImageSource src) {
        if (src == null) {
            return null;
        } else {
            BinaryImage bi = ImageConverter.toBinaryImage(src);
            // With no set pixel these stay at their start values and the whole image is kept.
            int xMin = Integer.MAX_VALUE;
            int xMax = 0;
            int yMin = Integer.MAX_VALUE;
            int yMax = 0;

            // Here ya walks x and b walks y, matching getBit(x, y).
            for (int ya = 0; ya < bi.getWidth(); ++ya) {
                for (int b = 0; b < bi.getHeight(); ++b) {
                    if (bi.getBit(ya, b)) {
                        if (ya < xMin) {
                            xMin = ya;
                        }

                        if (ya > xMax) {
                            xMax = ya;
                        }

                        if (b < yMin) {
                            yMin = b;
                        }

                        if (b > yMax) {
                            yMax = b;
                        }
                    }
                }
            }

            if (xMin > xMax) {
                return BitmapOps.cropToRegion(bi, new DrawRect(0, 0, bi.getWidth(), bi.getHeight()));
            }

            // Bounds are inclusive, hence +1: set pixels from x=2 to x=5 give width 4.
            DrawRect bounds = new DrawRect(xMin, yMin, xMax - xMin + 1, yMax - yMin + 1);
            return BitmapOps.cropToRegion(bi, bounds);
        }
    }

    /**
     * Mean of the squared differences between neighbouring histogram values of the component.
     */
    public static double computeDifferenceVariance(ConnectedComponent conn) {
        // The histogram slice starts at the top metric and spans |top - bottom| entries.
        int cropLen = getHeight(conn);
        int[] parentHisto = conn.getHistogram();
        int[] subHisto = new int[cropLen];
        ArrayUtils.copy(ArrayUtils.wrap(parentHisto), conn.getMetrics().getTop(), ArrayUtils.wrap(subHisto), 0, subHisto.length);

        double diffMean = 0.0;
        int i = 0;
        for (i = 0; i < subHisto.length - 1; ++i) {
            diffMean += (double) ((subHisto[i + 1] - subHisto[i]) * (subHisto[i + 1] - subHisto[i]));
        }
        // A height of 1 makes this divide by zero, giving NaN or infinity in double arithmetic.
        diffMean /= (subHisto.length - 1);
        return diffMean;
    }

    /**
     * Mean of the histogram values of the component.
     */
    public static double computeMean(ConnectedComponent conn) {
        int cropLen = getHeight(conn);
        int[] parentHisto = conn.getHistogram();
        int[] subHisto = new int[cropLen];
        ArrayUtils.copy(ArrayUtils.wrap(parentHisto), conn.getMetrics().getTop(), ArrayUtils.wrap(subHisto), 0, subHisto.length);
        int i;
        double mean = 0.0;
        for (i = 0; i < subHisto.length; ++i) {
            mean += (double) subHisto[i];
        }
        // A height of 0 gives 0/0, which is NaN.
        mean /= subHisto.length;
        return mean;
    }

    public static int getHeight(ConnectedComponent conn) {
        return MathUtil.abs(conn.getMetrics().getTop() - conn.getMetrics().getBottom());
    }

    public static int getWidth(ConnectedComponent conn) {
        return MathUtil.abs(conn.getMetrics().getRight() - conn.getMetrics().getLeft());
    }

    /**
     * Right minus bottom, mixing a horizontal and a vertical edge, as stated.
     */
    public static int getExtent(ConnectedComponent conn) {
        return MathUtil.abs(conn.getMetrics().getRight() - conn.getMetrics().getBottom());
    }

    /**
     * Averages the lengths of vertical pixel runs through the centre column of each glyph,
     * keeping only runs between 1/8 and 1/3 of the glyph height.
     */
    public static double averageStrokeWidth(ConnectedComponent cc) {
        GlyphRegion[] charSegs = cc.getGlyphs();
        final float MAX_PERCENT_HEIGHT = 0.33333333f;
        final float MIN_PERCENT_HEIGHT = 0.125f;
        // Starts with room for five accepted runs per glyph on average and grows when needed;
        // runIdx indexes across all glyphs.
        int[] runLengths = new int[5 * charSegs.length];
        int runIdx = -1;
        boolean runActive = false;

        for (GlyphRegion charSeg : charSegs) {
            double runThreshold;
            double minRunLength;
            int runStart;
            int centerX;
            int charHeight;
            boolean gap;
            charHeight = charSeg.getHeight();

            runThreshold = MAX_PERCENT_HEIGHT * charHeight;
            minRunLength = MIN_PERCENT_HEIGHT * charHeight;
            runStart = charSeg.getLeft();
            centerX = (runStart + charSeg.getRight()) / 2;
            BinaryImage charImg = ImageConverter.toBinaryImage(charSeg.toBitmap());
            // A run still open at the bottom of a glyph is kept even if outside the limits,
            // because only a gap triggers the check.
            runActive = false;

            for (int yo = 0; yo < charHeight; yo++) {
                gap = !charImg.isSet(centerX - runStart, yo);
                if (!gap) {
                    if (!runActive) {
                        runActive = true;
                        if (runIdx + 1 >= runLengths.length) {
                            runLengths = Arrays.copyOf(runLengths, runLengths.length * 2 + 1);
                        }
                        ++runIdx;
                        ++runLengths[runIdx];
                    } else {
                        ++runLengths[runIdx];
                    }
                }
                if (gap && runActive) {
                    runActive = false;
                    // Runs of at least a third or at most an eighth of the height are dropped and
                    // their slot reused; for height 24 only lengths 4 to 7 remain.
                    if (runLengths[runIdx] >= runThreshold || runLengths[runIdx] <= minRunLength) {
                        runLengths[runIdx] = 0;
                        --runIdx;
                    }
                }
            }
        }

        double averageStrokeWidth = 0.0;

        for (int i = 0; i <= runIdx; i++) {
            averageStrokeWidth += (double) runLengths[i];
        }
        // With no accepted run this is 0/0, giving NaN.
        averageStrokeWidth /= (runIdx + 1);
        return averageStrokeWidth;
    }

    /**
     * Average count, per glyph and column, of transitions from an unset to a set pixel
     * within the top and bottom thirds of each glyph.
     */
    public static double computeEdgeDensity(ConnectedComponent component) {
        GlyphRegion[] charSegs = component.getGlyphs();
        BinaryImage parentImg = ImageConverter.toBinaryImage(component.getImage());
        int i = charSegs.length;
        double edgeDensity = 0;
        for (int l = 0; l < i; l++) {
            GlyphRegion charBox = charSegs[l];
            int bboxLeft = charBox.getLeft();
            int bboxTop = charBox.getTop();
            int bboxWidth = charBox.getWidth();
            int bboxHeight = charBox.getHeight();
            // test only bottom and top of image
            double ed = 0;
            // Only rows in the top or bottom third of the glyph box are tested.
            double ROIheight = bboxHeight / 3.0F;
            for (int y = bboxLeft; y < bboxLeft + bboxWidth; y++) {
                // Stops one row early because each test also reads the row below.
                for (int x = bboxTop; x < bboxTop + bboxHeight - 1; x++) {
                    if ((x >= bboxTop && x <= (bboxTop + ROIheight))
                            || (x >= ((bboxTop + bboxHeight) - ROIheight) && x <= (bboxTop + bboxHeight))
                    ) {

                        // isSet takes (x, y); here y holds the column and x the row.
                        if (parentImg.isSet(y, x + 1)) {
                            if (!parentImg.isSet(y, x)) {
                                ed++;
                            }
                        }
                    }
                }
            }
            edgeDensity += ed / bboxWidth;
        }
        // No glyphs gives 0/0, which is NaN.
        edgeDensity /= i;
        return edgeDensity;
    }

    /**
     * Average width of the glyphs with typoclass 3 and shape class 2, or of all glyphs if there are none.
     */
    public static double averageFilteredWidth(ConnectedComponent cc, double avgWidth) {
        // avgWidth is not used.
        GlyphRegion[] digits = LineSegmenter.splitFromLine(cc);
        GlyphRegion digitCandidate;
        double meanDigitWidth = 0.0;
        double meanAllChars = 0.0;
        int nbBlobs = 0;
        int i = 0;

        for (int l = digits.length; i < l; i++) {
            digitCandidate = digits[i];
            int currentWidth = digitCandidate.getWidth();
            int type = digitCandidate.getTypoclass();
            int clsType = digitCandidate.classifyShape();
            boolean digit = false;
            if (type == 3 && clsType == 2) {
                digit = true;
            }
            if (digit) {
                meanDigitWidth += (double) currentWidth;
                ++nbBlobs;
            }
            meanAllChars += (double) currentWidth;
        }
        if (nbBlobs == 0) {
            // With no glyphs at all this is 0/0, giving NaN.
            meanAllChars /= digits.length;
            return meanAllChars;
        } else {
            meanDigitWidth /= nbBlobs;
            return meanDigitWidth;
        }
    }

    /**
     * Average gap between neighbouring glyphs, ignoring gaps wider than the component height.
     */
    public static double averageGap(ConnectedComponent c) {
        GlyphRegion[] pixelSegs = c.getGlyphs();
        int ccHeight = getHeight(c);
        double gapWidth = 0.0;
        int gapCount = 0;

        for (int i = 0; i < pixelSegs.length - 1; i++) {  //calculate gaps between neighbors
            // Overlapping neighbours give a negative distance, which still passes the test and is
            // averaged in.
            double dist = pixelSegs[i + 1].getLeft() - pixelSegs[i].getRight();
            if (dist <= ccHeight) {
                ++gapCount;
                gapWidth += dist;
            }
        }

        if (gapCount == 0) {
            return 0.0;
        } else {
            gapWidth /= gapCount;
            return gapWidth;
        }
    }

    /**
     * For each x, the distance between the lowest and highest set pixel, or 0 if none is set beyond y = 0.
     */
    public static int[] rowExtents(ImageSource imgSrc) {
        BinaryImage input = ImageConverter.toBinaryImage(imgSrc);
        int[] sRet = new int[input.getWidth()];

        for (int x = 0; x < input.getWidth(); ++x) {
            int max = 0;
            int min = Integer.MAX_VALUE;

            for (int y = 0; y < input.getHeight(); ++y) {
                if (input.isSet(x, y)) {
                    if (y > max) {
                        max = y;
                    }

                    if (y < min) {
                        min = y;
                    }
                }
            }

            // A set pixel only at y=0 also gives 0 here, the same as an empty column.
            if (max == 0) {
                sRet[x] = 0;
            } else {
                sRet[x] = max - min;
            }
        }

        return sRet;
    }

    /**
     * Loads the stream as an image; when flag 2 is set, the image is first drawn onto a new
     * bitmap with the same size and resolution.
     */
    public static ImageSource loadImage(IImageStream inputStream) {
        RgbImage ret;
        Bitmap ima = new Bitmap(((ImageStream) inputStream).getStream());

        try {
            // Without flag 2 the stream is decoded directly, and ima is still disposed by the
            // outer finally.
            if ((ima.getFlags() & 2) == 0) {
                return toImage((ImageStream) inputStream);
            }

            Bitmap imaframe = new Bitmap(ima.getWidth(), ima.getHeight());
            try {
                imaframe.setResolution(ima.getHorizontalResolution(), ima.getVerticalResolution());
                Graphics g = Graphics.fromImage(imaframe);
                try {
                    // Clears to the default colour first so areas the drawn image leaves uncovered
                    // have a defined value.
                    g.clear(NamedArgbColor.getDefault().getColor());
                    g.drawImage(ima, 0, 0);
                } finally {
                    if (g != null)
                        g.dispose();
                }
                // Converted before imaframe is disposed, since the finally below releases it.
                ret = ImageConverter.toRgbImage(imaframe);
            } finally {
                if (imaframe != null)
                    imaframe.dispose();
            }
        } finally {
            if (ima != null)
                ima.dispose();
        }
        return ret;
    }
}
