/*
 * Summarises a binary shape as a fixed vector of eleven numbers. These are offsets and spreads
 * about the bounding-box centre, mixed second- and third-order moments, and counts and position
 * sums of background-to-foreground transitions down columns and along rows. Foreground points are
 * gathered once and reused by every moment loop, while the edge counts rescan the whole bitmap.
 */
package com.aspose.ocr.internal;

public class ShapeMomentExtractor
{
	public static double[] computeMoments(BooleanMatrix bitmap)
    {
        // Each collected point is built with the row first and the column second, and below X is
        // paired with image height and Y with width.
        ObjectList<GridPoint> forgroundPixels = collectForegroundPoints(bitmap);

        //resolve shape rectangle bounds
        int startY = Integer.MAX_VALUE;
        int startX = Integer.MAX_VALUE;
        int endY = Integer.MIN_VALUE;
        int endX = Integer.MIN_VALUE;

        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();

        // With no foreground the bounds stay at the integer extremes and surf is 0, which is what
        // the moment guards test.
        for (GridPoint point : forgroundPixels) {
            startX = MathUtil.min(point.getX(), startX);
            startY = MathUtil.min(point.getY(), startY);
            endX = MathUtil.max(point.getX(), endX);
            endY = MathUtil.max(point.getY(), endY);
        }

        //calculate general shape features
        double centerX = (((double)endX) + ((double)startX)) * 0.5;
        double centerY = (((double)endY) + ((double)startY)) * 0.5;

        double centerOfMassX = centerX;
        double centerOfMassY = centerY;

        //width of shape
        int w = (endX - startX) + 1;
        //height of shape
        int h = (endY - startY) + 1;
        //shape surface
        int surf = forgroundPixels.size();

        //mean offset from the shape center
        double meanX = 0.0;
        double meanY = 0.0;
        for (GridPoint point : forgroundPixels) {
            meanX += point.getX() - centerX;
            meanY += point.getY() - centerY;
        }
        // The summed offsets are divided by the box's width and height, not by the pixel count.
        // Set rows 3, 4 and 4 give centre 3.5 and offsets -0.5, 0.5 and 0.5, so meanX is 0.5 / 2 =
        // 0.25.
        meanX /= w;
        meanY /= h;

        //variance relative to the image size
        double varX = 0.0;
        double varY = 0.0;
        for (GridPoint point : forgroundPixels) {
            varX += MathUtil.pow(point.getX() - centerX, 2.0);
            varY += MathUtil.pow(point.getY() - centerY, 2.0);
        }
        // Squared offsets are scaled by the full image size rather than the pixel count, so the
        // same shape scores lower in a larger image.
        varX /= imageHeight;
        varY /= imageWidth;

        //calculate normed central moments 2nd, 3rd order (standartized)
        //normed central moment (ij) order
        double mu11 = 0.0;
        // The surf check keeps the mixed moments at 0 for an empty shape instead of dividing by
        // zero.
        if (surf != 0) {
            for (GridPoint point : forgroundPixels) {
                mu11 += (point.getX() - centerX) * (point.getY() - centerY);
            }
            mu11 /= surf;
        }

        //normed central moments (i + j = 3 order)
        double mu21 = 0.0;
        double mu12 = 0.0;
        if (surf != 0) {
            for (GridPoint point : forgroundPixels) {
                // The third-order terms subtract the centre from each coordinate.
                double tv = (point.getX() - centerX) * (point.getY() - centerY);

                mu21 += (point.getX() - centerX) * tv;
                mu12 += (point.getY() - centerY) * tv;
            }
            mu21 /= surf;
            mu12 /= surf;
        }

        //background pixels followed by a foreground pixel or the last row, scanned down each column
        double verticalEdges = 0.0;
        double verticalEdgeOffsets = 0.0;
        int verticalEdgeCount = 0;
        // A background cell counts when the cell below it is set or when it sits in the last row.
        // A column with set rows 2 and 3 out of 5 counts rows 1 and 4, giving 2, and each count
        // adds the column minus the shape's first column to the offset sum.
        for (int col = 0; col < imageWidth; col++) {
            for (int row = 0; row < imageHeight; row++) {
                if (!bitmap.getCell(row, col)) {
                    if (row == imageHeight - 1) {
                        verticalEdges += 1.0;
                        verticalEdgeOffsets += (double) (col - startY);
                        verticalEdgeCount++;
                    } else if (bitmap.getCell(row + 1, col)) {
                        verticalEdges += 1.0;
                        verticalEdgeOffsets += (double) (col - startY);
                        verticalEdgeCount++;
                    }
                }
            }
        }
        // Only the edge count is normalised, here by image height; the offset sums go out
        // unscaled.
        double verticalEdgeDensity = verticalEdges / imageHeight;

        //background pixels followed by a foreground pixel or the last column, scanned along each row
        double horizontalEdges = 0.0;
        double horizontalEdgeOffsets = 0.0;
        int horizontalEdgeCount = 0;
        // The same scan runs along rows: a background cell counts when its right neighbour is set
        // or it lies in the last column, and it adds its row minus the shape's first row.
        for (int row = 0; row < imageHeight; row++) {
            for (int col = 0; col < imageWidth; col++) {
                if (!bitmap.getCell(row, col)) {
                    if (col == imageWidth - 1) {
                        horizontalEdges += 1.0;
                        horizontalEdgeOffsets += (double) (row - startX);
                        horizontalEdgeCount++;
                    } else if (bitmap.getCell(row, col + 1)) {
                        horizontalEdges += 1.0;
                        horizontalEdgeOffsets += (double) (row - startX);
                        horizontalEdgeCount++;
                    }
                }
            }
        }

        //return computed values
        final double[] extractedMoments = {
            meanX,
            meanY,

            varX,
            varY,
            mu11,

            mu21,
            mu12,

            verticalEdgeDensity,
            verticalEdgeOffsets,
            horizontalEdges / imageWidth,
            horizontalEdgeOffsets,
        };

        // The order is fixed: X and Y means, X and Y variances, mu11, mu21, mu12, then vertical
        // density and offsets, then horizontal density and offsets.
        return extractedMoments;
    }

    /**
     * Scans column by column, so points come out ordered by column and then by row.
     */
    private static ObjectList<GridPoint> collectForegroundPoints(final BooleanMatrix bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        ObjectList<GridPoint> forgroundPixels = new ObjectList<GridPoint>();
        for (int i = 0; i < w; i++)
        {
            for (int j = 0; j < h; j++)
            {
                if (bitmap.getCell(j, i))
                {
                    forgroundPixels.add(new GridPoint(j, i));
                }
            }
        }

        return forgroundPixels;
    }
}
