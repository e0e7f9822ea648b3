/*
 * Finds text block rectangles in an image. detectRegions blanks the rectangles in regions, fills
 * dense areas through a coarse down-fill-up pass and boxes the connected components. segmentBlocks
 * adds extraRegions, unions overlapping boxes, joins neighbours whose gap is small next to their
 * average glyph size, drops empty boxes and, when sortEnabled, puts the rest in reading order.
 * segment cuts one Blob per final rectangle out of the blob's image.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.IRecognitionBlock;

public class BlockSegmenter implements RecognitionBlockSource, Segmenter {
    @Override
    public IRecognitionBlock[] getBlocks() {
        return blocks;
    }

    private boolean sortEnabled = true;
    /**
     * Rectangles blanked before detection, with right and bottom used as exclusive edges.
     */
    private final ObjectList<IntRect> regions;

    /**
     * Rectangles appended after detection; null or an empty list adds nothing.
     */
    private final ObjectList<IntRect> extraRegions;
    private IRecognitionBlock[] blocks = null;

    public BlockSegmenter(boolean sortEnabled, ObjectList<IntRect> regions, ObjectList<IntRect> extraRegions) {
        this.sortEnabled = sortEnabled;
        this.regions = regions;
        this.extraRegions = extraRegions;
    }

    public ObjectList<IntRect> detectRegions(BooleanMatrix boolMatrix) {
        ObjectList<IntRect> regs = null;
        BooleanMatrix working = RasterConverter.copyMatrix(boolMatrix );

        // Clear the already known regions before detecting the remaining ones
        for (int i = 0; i < regions.size(); i++) {
            IntRect rect = regions.getItem(i).copy();
            for (int j = rect.getLeft(); j < rect.getRight(); j++) {
                for (int k = rect.getTop(); k < rect.getBottom(); k++) {
                    working.setCell(j, k, false );
                }
            }
        }

        // Two halvings, the inner fill, two more halvings and four doublings bring the mask back
        // to full scale. Each halving floors, so for width 100 the halvings give 50, 25, 12 and 6
        // if the fill keeps the size, the doublings give 96, and padToSameSize widens that back to
        // 100 with false cells.
        BooleanMatrix[] matrices = BitmapUtils.padToSameSize(
                working,
                BitmapUtils.upsample(
                        BitmapUtils.upsample(
                                BitmapUtils.upsample(
                                        BitmapUtils.upsample(
                                                BitmapUtils.downsample(
                                                        BitmapUtils.downsample(
                                                                MorphologyOps.fillInnerComponents(
                                                                        BitmapUtils.downsample(
                                                                                BitmapUtils.downsample(working)))))))))
        );
        BooleanMatrix paddedImage = matrices[0];
        BooleanMatrix paddedMask = matrices[1];

        // ORs the mask into the image so that each filled area forms one component and gets a
        // single box.
        for (int i = 0; i < paddedMask.getWidth(); i++) {
            for (int j = 0; j < paddedMask.getHeight(); j++) {
                if (paddedMask.getCell(i, j )) {
                    paddedImage.setCell(i, j, true );
                }
            }
        }

        regs = BinaryImageUtils.getComponentBoxes((BooleanMatrix)paddedImage.copy(), true );

        return regs;
    }

    public ObjectList<IntRect> segmentBlocks(ArgbRaster image) {
        ObjectList<IntRect> regions;
        ObjectList<IntRect> mergedRegions;
        BooleanMatrix boolMatrix = RasterConverter.toBoolMatrix(image );
        regions = detectRegions(boolMatrix);
        // Extras join after detection, so they were never blanked; mergeRegionList then unions any
        // that touch detected boxes.
        if (extraRegions != null && extraRegions.size() > 0) {
            regions = mergeRegions(regions, extraRegions);
        }
        int[] regionWidth;
        int[] regionHeight;
        mergedRegions = BitmapUtils.mergeRegionList(regions);
        regionWidth = new int[mergedRegions.size()];
        regionHeight = new int[mergedRegions.size()];
        // Average glyph width and height for each box come from ImageAnalysis on the box cut from
        // the full-size matrix.
        for (int i = 0; i < mergedRegions.size(); i += 1) {
            regionWidth[i] = ImageAnalysis.averageWidth(BitmapUtils.cropRegion(boolMatrix, mergedRegions.getItem(i).copy()));
            regionHeight[i] = ImageAnalysis.averageHeight(BitmapUtils.cropRegion(boolMatrix, mergedRegions.getItem(i).copy()));
        }
        for (int i = 0; i < mergedRegions.size(); i += 1) {
            int w = regionWidth[i];
            int h = regionHeight[i];
            IntRect currentRegion = mergedRegions.getItem(i).copy();
            // Box i absorbs others in a single pass, growing currentRegion and recomputing its
            // averages after every union.
            for (int j = 0; j < mergedRegions.size(); j += 1) {
                if (i != j) {
                    int tempWidth = regionWidth[j];
                    int tempHeight = regionHeight[j];
                    // overlapsHorizontally tests shared rows, so this branch joins boxes that sit
                    // side by side: with average widths 10 and 8, a gap of 15 is below 2*8 and
                    // they are joined, but a gap of 16 is not.
                    if (overlapsHorizontally(currentRegion.copy(), mergedRegions.getItem(j).copy())) {
                        if (horizontalGap(currentRegion.copy(), mergedRegions.getItem(j).copy()) < 2 * MathUtil.min(w, tempWidth)) {
                            IntRect.union(currentRegion.copy(), mergedRegions.getItem(j).copy()).copyTo(currentRegion);
                            w = ImageAnalysis.averageWidth(BitmapUtils.cropRegion(boolMatrix, currentRegion.copy()));
                            h = ImageAnalysis.averageHeight(BitmapUtils.cropRegion(boolMatrix, currentRegion.copy()));
                            // The absorbed box becomes a new IntRect and its averages drop to 0,
                            // so later comparisons against it use a zero threshold.
                            mergedRegions.setItem(j, new IntRect());
                            regionWidth[j] = 0;
                            regionHeight[j] = 0;
                        }
                    } else if (overlapsVertically(currentRegion.copy(), mergedRegions.getItem(j).copy())) {
                        if (verticalGap(currentRegion.copy(), mergedRegions.getItem(j).copy()) < MathUtil.min(h, tempHeight)) {
                            IntRect.union(currentRegion.copy(), mergedRegions.getItem(j).copy()).copyTo(currentRegion);
                            w = ImageAnalysis.averageWidth(BitmapUtils.cropRegion(boolMatrix, currentRegion.copy()));
                            h = ImageAnalysis.averageHeight(BitmapUtils.cropRegion(boolMatrix, currentRegion.copy()));
                            mergedRegions.setItem(j, new IntRect());
                            regionWidth[j] = 0;
                            regionHeight[j] = 0;
                        }
                    }
                }
            }
            // Written back so that later boxes compare against the grown rectangle.
            mergedRegions.setItem(i, currentRegion.copy());
            regionWidth[i] = w;
            regionHeight[i] = h;
        }
        ObjectList<IntRect> result = BitmapUtils.filterNonEmpty(mergedRegions);
        if (sortEnabled) {
            result = sortRegions(result);
        }
        return result;
    }

    private ObjectList<IntRect> mergeRegions(ObjectList<IntRect> regions, ObjectList<IntRect> extraRegions) {
        ObjectList<IntRect> result = new ObjectList<>();
        result.addAll((ItemSource) regions);
        for (final IntRect r : extraRegions) {
            result.addItem(r.copy());
        }
        return result;
    }

    private static ObjectList<IntRect> sortRegions(ObjectList<IntRect> regions) {
        // RegionChainSolver runs a backtracking path search, so it is used only below 20 regions.
        if (regions.size() < 20) {
            return RegionChainSolver.reorderRegions(regions);
        }
        // For larger lists each rectangle scores the sum of its positions in the two sorted
        // copies, and a swap sort puts lower scores first; a box that is 1st in one copy and 3rd
        // in the other scores 0+2=2.
        final ObjectList<IntRect> sorted = new ObjectList<IntRect>(regions);
        final ObjectList<IntRect> sortedByColumn = sortByColumn(new ObjectList<IntRect>(regions));
        final ObjectList<IntRect> sortedByRow = sortByRow(new ObjectList<IntRect>(regions));
        for (int i = 0; i < sorted.size() - 1; ++i) {
            for (int j = i + 1; j < sorted.size(); ++j) {
                if (sortedByColumn.indexOf(sorted.getItem(i).copy()) + sortedByRow.indexOf(sorted.getItem(i).copy()) > sortedByColumn.indexOf(sorted.getItem(j).copy()) + sortedByRow.indexOf(sorted.getItem(j).copy())) {
                    final IntRect t = sorted.getItem(i).copy();
                    sorted.setItem(i, sorted.getItem(j).copy());
                    sorted.setItem(j, t.copy());
                }
            }
        }
        return sorted;
    }

    /**
     * Orders by y, then by x; the comparator never returns 0, so equal keys give 1.
     */
    private static ObjectList<IntRect> sortByColumn(ObjectList<IntRect> regions) {
        regions.sort(new ItemComparer<IntRect>() {
            @Override
            public int compare(IntRect i, IntRect j) {
                return (i.getY() <= j.getY() && (i.getY() != j.getY() || i.getX() < j.getX())) ? -1 : 1;
            }
        });
        return regions;
    }

    /**
     * Orders by x, then by y, and returns -1 when both are equal.
     */
    private static ObjectList<IntRect> sortByRow(ObjectList<IntRect> regions) {
        regions.sort(new ItemComparer<IntRect>() {
            @Override
            public int compare(IntRect i, IntRect j) {
                return (i.getX() <= j.getX() && (i.getX() != j.getX() || i.getY() <= j.getY())) ? -1 : 1;
            }
        });
        return regions;
    }

    /**
     * Distance from r1's right edge to r2's left edge, or the reverse when r2 is not to the right;
     * rights at 50 and a left at 60 give 10. Overlapping boxes give zero or less, which the strict
     * < tests accept.
     */
    private static int horizontalGap(IntRect r1, IntRect r2) {
        int gap = r2.getLeft() - r1.getRight();
        if (gap <= 0) {
            gap = r1.getLeft() - r2.getRight();
        }
        return gap;
    }

    private static int verticalGap(IntRect r1, IntRect r2) {
        int gap = r2.getTop() - r1.getBottom();
        if (gap <= 0) {
            gap = r1.getTop() - r2.getBottom();
        }
        return gap;
    }

    /**
     * True when the vertical extents overlap, edges included, i.e. the boxes share at least one
     * row.
     */
    private static boolean overlapsHorizontally(IntRect r1, IntRect r2) {
        return r1.getBottom() >= r2.getTop() && r2.getBottom() >= r1.getTop();
    }

    /**
     * True when the horizontal extents overlap, edges included.
     */
    private static boolean overlapsVertically(IntRect r1, IntRect r2) {
        return r1.getRight() >= r2.getLeft() && r2.getRight() >= r1.getLeft();
    }

    @Override
    public IndexedList<Blob> segment(Blob blob) {
        ArgbRaster srcImage = blob.getImage();
        // Blobs are created in the order segmentBlocks returns.
        Iterable<IntRect> regions = segmentBlocks(srcImage );
        IndexedList<Blob> blocks = new ObjectList<Blob>();
        for (IntRect region : regions) {
            blocks.addItem(BlobFactory.createBlobInRect(srcImage, region ));
        }
        return blocks;
    }
}
