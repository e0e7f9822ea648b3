/*
 * Static helpers on BooleanMatrix images indexed as (column, row): halving by OR or by a
 * threshold, doubling by cell replication, cropping, and zero-padding two images to one size, plus
 * list operations on IntRect regions. Callers chain halvings and doublings, and each halving
 * floors odd sizes, so the round trip can come back smaller; that is why padToSameSize usually
 * follows such chains. mergeRegionList unions touching rectangles in place and then hands the list
 * to filterNonEmpty.
 */
package com.aspose.ocr.internal;

public class BitmapUtils {
    /**
     * Both results take the larger width and the larger height, and cells outside an input's own
     * bounds stay false, so a 3x5 and a 4x2 image both become 4x5 with each original in the
     * top-left corner.
     */
    static BooleanMatrix[] padToSameSize(BooleanMatrix image1, BooleanMatrix image2) {
        int newWidth = MathUtil.max(image1.getWidth(), image2.getWidth());
        int newHeight = MathUtil.max(image1.getHeight(), image2.getHeight());
        boolean[][] smth1 = new boolean[newWidth][newHeight];
        boolean[][] smth2 = new boolean[newWidth][newHeight];
        for (int i = 0; i < newWidth; i++) {
            for (int j = 0; j < newHeight; j++) {
                if (i < image1.getWidth() && j < image1.getHeight()) {
                    smth1[i][j] = image1.getCell(i, j);
                } else {
                    smth1[i][j] = false;
                }
                if (i < image2.getWidth() && j < image2.getHeight()) {
                    smth2[i][j] = image2.getCell(i, j);
                } else {
                    smth2[i][j] = false;
                }
            }
        }
        return new BooleanMatrix[]{MatrixFactory.createBoolMatrix(newWidth, newHeight, smth1), MatrixFactory.createBoolMatrix(newWidth, newHeight, smth2)};
    }

    public static BooleanMatrix cropRegion(BooleanMatrix boolMatrix, IntRect region) {
        // Right and bottom may equal the image size because they act as exclusive edges.
        if (region.getBottom() > boolMatrix.getHeight()) {
            throw new ArgumentOutOfRangeException("region", "Region bottom parameter must be positive and less than image height");
        }
        if (region.getRight() > boolMatrix.getWidth()) {
            throw new ArgumentOutOfRangeException("region", "Region right parameter must be positive and less than image width");
        }
        if (region.getTop() < 0) {
            throw new ArgumentOutOfRangeException("region", "Region top parameter must be positive");
        }
        if (region.getLeft() < 0) {
            throw new ArgumentOutOfRangeException("region", "Region left parameter must be positive");
        }
        int iHeight = region.getHeight();
        // One extra row is taken when rows remain below the region: for image height 10, top 2 and
        // height 5, 5 < 8 so 6 rows are copied, while a region of height 8 already ends at the
        // bottom and stays 8 rows. The width is never extended.
        if (iHeight < boolMatrix.getHeight() - region.getTop()) {
            iHeight++;
        }
        boolean[][] zArr = new boolean[region.getWidth()][];
        for (int i = 0; i < region.getWidth(); i++) {
            zArr[i] = new boolean[iHeight];
            for (int i2 = 0; i2 < iHeight; i2++) {
                zArr[i][i2] = boolMatrix.getCell(region.getLeft() + i, region.getTop() + i2);
            }
        }
        return MatrixFactory.createBoolMatrix(region.getWidth(), iHeight, zArr);
    }

    /**
     * Mutates the given list: each rectangle with positive width absorbs every other rectangle it
     * overlaps or intersects, each absorbed entry is replaced by a new IntRect, and the grown
     * rectangle is written back at its own index. Entries the inner loop has already passed are
     * not checked again against the larger union.
     */
    static ObjectList<IntRect> mergeRegionList(ObjectList<IntRect> regions) {
        int i2, i3;
        IntRect intRect1;
        boolean flag = false;
        for (i2 = 0; i2 < regions.size(); i2++) {
            intRect1 = regions.get(i2);
            if (intRect1.getWidth() <= 0)
                continue;
            for (i3 = 0; i3 < regions.size(); i3++) {
                if (i2 == i3) continue;
                if ((intRect1.overlaps(regions.get(i3)) || intRect1.intersectsWith(regions.get(i3)) || regions.get(i3).intersectsWith(intRect1))
                        && hasContent(regions.get(i3)) && hasContent(intRect1)) {
                    intRect1 = IntRect.union(intRect1, regions.get(i3));
                    flag = true;
                }
                // The flag is reset after every j, so only the entry just absorbed is cleared.
                if (flag) {
                    regions.setItem(i3, new IntRect());
                }
                flag = false;

            }
            regions.set(i2, intRect1);
        }
        return filterNonEmpty(regions);
    }

    /**
     * True when either side is positive, so a wide rectangle of zero height still counts, unlike
     * in filterNonEmpty.
     */
    private static boolean hasContent(IntRect intRect) {
        if (intRect.getWidth() > 0 || intRect.getHeight() > 0)
            return true;
        return false;
    }

    /**
     * Builds a new list of copies of the rectangles whose width and height are both positive, and
     * leaves the source list as it is.
     */
    static ObjectList<IntRect> filterNonEmpty(ObjectList<IntRect> sourceRegions) {
        IntRect intRect1;
        ObjectList<IntRect> outRegions = new ObjectList<IntRect>();
        for (int i = 0; i < sourceRegions.size(); i += 1) {
            intRect1 = sourceRegions.getItem(i).copy();
            if (intRect1.getWidth() > 0 && intRect1.getHeight() > 0) {
                outRegions.addItem(intRect1.copy());
            }
        }
        return outRegions;
    }

    static BooleanMatrix downsample(BooleanMatrix m) {
        // srcWidth holds the height and srcHeight the width, so the output is width/2 by height/2.
        // Each cell is the OR of its 2x2 source block, and an odd last column or row is dropped,
        // e.g. 5x7 gives 2x3.
        int srcWidth = m.getHeight();
        int srcHeight = m.getWidth();
        boolean[][] smth = new boolean[srcHeight / 2][];
        for (int i = 0; i < srcHeight / 2; i++) {
            smth[i] = new boolean[srcWidth / 2];
            for (int j = 0; j < srcWidth / 2; j++) {
                smth[i][j] = m.getCell(2*i, 2*j) || m.getCell(2*i, 2*j+1) || m.getCell(2*i+1, 2*j) || m.getCell(2*i+1, 2*j+1);
            }
        }
        return MatrixFactory.createBoolMatrix(srcHeight / 2, srcWidth / 2, smth);
    }

    // A target cell is set when at least b of its four source cells are set
    static BooleanMatrix downsampleThreshold(BooleanMatrix bArr, byte b) {
        // Halves with flooring like downsample; the four cells count as 0 or 1 each, and the low
        // byte of the scaled sum is compared with b as an unsigned value.
        int height = bArr.getHeight();
        int width = bArr.getWidth();
        boolean[][] oArr = new boolean[width / 2][height / 2];
        for (int i = 0; i < width / 2; i++) {
            for (int i2 = 0; i2 < height / 2; i2++) {
                if ((ObjectUtils.scaleDown(Integer.valueOf(
                        (toByte(bArr.getCell(2 * i, 2 * i2)) & 255) +
                                (toByte(bArr.getCell(2 * i, 2 * i2 + 1)) & 255) +
                                (toByte(bArr.getCell(2 * i + 1, 2 * i2)) & 255) +
                                (toByte(bArr.getCell(2 * i + 1, 2 * i2 + 1)) & 255)), 9
                ) & 255) >= (b & 255)) {
                    oArr[i][i2] = true;
                } else {
                    oArr[i][i2] = false;
                }
            }
        }
        return MatrixFactory.createBoolMatrix(width / 2, height / 2, oArr);
    }

    static BooleanMatrix upsample(final BooleanMatrix m) {
        // Every source cell fills a 2x2 block, so a 3x2 image becomes exactly 6x4; the variable
        // names are swapped as in downsample.
        int srcWidth = m.getHeight();
        int srcHeight = m.getWidth();
        boolean[][] smth = new boolean[2*srcHeight][2*srcWidth];
        for (int i = 0; i < srcHeight; i++) {
            for (int j = 0; j < srcWidth; j++) {
                smth[2*i][2*j] = m.getCell(i, j);
                smth[2*i][2*j+1] = m.getCell(i, j);
                smth[2*i+1][2*j] = m.getCell(i, j);
                smth[2*i+1][2*j+1] = m.getCell(i, j);
            }
        }
        return MatrixFactory.createBoolMatrix(2*srcHeight, 2*srcWidth, smth);
    }

    /**
     * Lets downsampleThreshold add set cells as numbers.
     */
    static byte toByte(boolean b) {
        if (b) {
            return 1;
        }
        return 0;
    }
}
