/*
 * Computes a straight-line Hough transform for square single-byte images of one fixed side length
 * and reports the strongest line's angle. The constructor checks the size and fills two
 * fixed-point lookup tables. transform casts a vote from every nonzero pixel into an
 * angle-by-distance accumulator, stores the cell with the most votes as peakPoint, and returns the
 * accumulator rescaled to 0..255 gray. toAngle then turns the angle index of such a peak into
 * degrees, using the same size the transform ran with.
 */
package com.aspose.ocr;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.util.ArrayList;

class HoughTransform {
    /**
     * Gets peak point.
     *
     * @return the peak point
     */
    Point getPeakPoint() {
        // Holds the accumulator cell (x = angle index, y = distance) of the last transform that
        // found votes; it is null before that.
        return peakPoint;
    }

    private int size;
    /**
     * Size rounded down to an even number, so 101 becomes 100; it sets the angle step of
     * pi/evenSize and the distance offset of evenSize/2.
     */
    private int evenSize;
    private int[][] xTable;
    private int[][] yTable;
    private static final double sqrt2 = Math.sqrt(2.0);
    private Point peakPoint;

    /**
     * Creates a Hough transform for square images of the given size.
     *
     * @param size the size
     */
    public HoughTransform(int size) {
        if (size <= 0) {
            throw new IllegalArgumentException("Invalid arguments given to this function.");
        }
        this.size = size;
        this.evenSize = size - size % 2;
        Point center = new Point(this.size / 2, this.size / 2);
        xTable = new int[this.size][this.size];
        yTable = new int[this.size][this.size];

        ArrayList<Double> Xcos = new ArrayList<Double>();
        ArrayList<Double> Xsin = new ArrayList<Double>();
        // Fixed-point scale of 2^16. Each table carries half of the evenSize/2 offset through
        // halfBias, so xTable[x][k] + yTable[y][k] is 65536 times the rho that transform computes
        // for pixel (x, y) and angle k.
        double bias = 1.0 * 65536;

        for (int i = 0; i < this.size; i++) {
            // Angles run from 0 up to just under pi when size is even, and up to exactly pi at the
            // last k when size is odd.
            double radianAngle = i * Math.PI / evenSize;
            Xcos.add(bias * Math.cos(radianAngle) / sqrt2);
            Xsin.add(bias * Math.sin(radianAngle) / sqrt2);
        }

        double halfBias = (bias * evenSize) / 4;

        for (int x = 0; x < this.size; x++) {
            int diffFromCenterX = x - (int) center.getX();
            for (int k = 0; k < this.size; k++) {
                xTable[x][k] = (int) (diffFromCenterX * Xcos.get(k) + halfBias);
            }
        }

        for (int y = 0; y < this.size; y++) {
            int diffFromCenterY = y - (int) center.getY();
            for (int k = 0; k < this.size; k++) {
                yTable[y][k] = (int) (diffFromCenterY * Xsin.get(k) + halfBias);
            }
        }
    }

    /**
     * Builds the normalized Hough accumulator image and records its peak point.
     *
     * @param image the image
     * @return the accumulator image, or null if the image has no set pixels
     */
    BufferedImage transform(BufferedImage image) {
        if (image.getWidth() != size || image.getHeight() != size) {
            throw new IllegalArgumentException("Invalid size for HoughTransform.");
        }
        // Raster bytes are read directly with index y*size+x, so the image is expected to be
        // backed by a DataBufferByte with one byte per pixel, laid out row by row.
        byte[] sourcePixels = ((java.awt.image.DataBufferByte) image.getRaster().getDataBuffer()).getData();
        int[][] outputMatrix = new int[size][size];
        Rectangle rectangle = new Rectangle(0, 0, size, size);
        int maxValue = 0;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                byte pixel = sourcePixels[y * size + x];

                // Zero pixels cast no votes. Other pixels add their unsigned value (1..255), so
                // brighter pixels weigh more.
                if (pixel == 0) {
                    continue;
                }

                Point center = new Point(rectangle.width / 2, rectangle.height / 2);
                double rho;

                int diffFromCenterX = x - (int) center.getX();
                int diffFromCenterY = y - (int) center.getY();
                for (int k = 0; k < size; k++) {
                    double t = (k * Math.PI) / evenSize;
                    // Dividing by sqrt2 shrinks the largest distance from the center, at a corner,
                    // to about half the size, and adding evenSize/2 shifts it to an index. With
                    // size 100 and k 25 (45 degrees), pixel (99,99) gives 49 + 50 = 99 and pixel
                    // (0,0) gives -50 + 50 = 0.
                    rho = (diffFromCenterX * Math.cos(t) + diffFromCenterY * Math.sin(t)) / sqrt2 + (double) evenSize / 2;
                    Point thetaRho = new Point(k, (int) rho);

                    int thetaRhoX = (int) thetaRho.getX();
                    int thetaRhoY = (int) thetaRho.getY();
                    outputMatrix[thetaRhoX][thetaRhoY] += pixel & 0xff;

                    // The strict comparison means that, on a tie, the first cell to reach the top
                    // count stays the peak.
                    if (outputMatrix[thetaRhoX][thetaRhoY] > maxValue) {
                        peakPoint = thetaRho;
                        maxValue = outputMatrix[thetaRhoX][thetaRhoY];
                    }
                }
            }
        }

        // An all-zero image leaves maxValue at 0; returning here also avoids dividing by maxValue
        // below.
        if (maxValue == 0) {
            return null;
        }
        BufferedImage localOutputImage = new BufferedImage(size, size, BufferedImage.TYPE_BYTE_GRAY);
        byte[] targetPixels = ((java.awt.image.DataBufferByte) localOutputImage.getRaster().getDataBuffer()).getData();

        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // The accumulator [angle][distance] is written transposed, so angle runs along the
                // horizontal axis and distance down the rows. A cell with 30 votes when the peak
                // has 120 becomes 30*255/120 = 63.
                targetPixels[x * size + y] = (byte) (outputMatrix[y][x] * 255 / maxValue);
            }
        }
        return localOutputImage;
    }

    /**
     * Converts a peak point to an angle in degrees.
     *
     * @param peakPoint the peak point
     * @return the angle
     */
    double toAngle(Point peakPoint) {
        Point center = new Point(size / 2, size / 2);
        // The angle index is measured from the center column at 180/evenSize degrees per step:
        // with size 100, index 75 gives 180*25/100 = 45 and index 50 gives 0.
        return ((180 * (peakPoint.getX() - center.getX())) / evenSize);
    }
}
