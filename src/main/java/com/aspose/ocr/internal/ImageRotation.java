package com.aspose.ocr.internal;

/**
 * Rotates an image according specified mode
 */
public class ImageRotation {
    /**
     * Holds the cached angle in radians; it is valid only once computed is true.
     */
    private double rotationAngle;
    private final ImageSource source;
    private final IndexableList<DrawRect> points;
    private final int mode;
    private final double angleDegrees;
    private final int orientation;
    private boolean computed;


    /**
     * ImageRotation constructor
     *
     * @param source       the original image
     * @param points       all points of interest
     * @param mode         angle mode: 0 detects the angle, 1 uses angleDegrees, 2 keeps the image unrotated
     * @param angleDegrees angle in degrees
     * @param orientation  orientation passed to the angle normalization
     */
    public ImageRotation(ImageSource source, IndexableList<DrawRect> points, int mode, double angleDegrees, int orientation) {
        this.source = source;
        this.points = points;
        this.mode = mode;
        this.angleDegrees = angleDegrees;
        this.orientation = orientation;
    }

    /**
     * Converts the mode into an angle in radians. For example, mode 1 with 90 degrees gives π/2.
     * With orientation 0 that becomes 3π/2, which wraps to -π/2. Any mode other than 0, 1 or 2
     * throws.
     */
    private void calculateAngle() {
        double angle;
        switch (mode) {
            case 0:
                angle = detectAngle(source);
                break;
            case 1:
                angle = normalizeAngle(Math.PI * angleDegrees / 180.0, orientation);
                break;
            case 2:
                angle = normalizeAngle(0.0, orientation);
                break;
            default:
                throw new ArgumentOutOfRangeException();
        }
        // This flag is set only after the switch succeeds, so a throw leaves the angle uncomputed
        // and the next call tries again.
        computed = true;
        rotationAngle = angle;
    }

    /**
     * Returns a rotated binary copy of the original image
     *
     * @return rotated image
     */
    public ImageSource rotateImage() {
        if (source == null) {
            return null;
        }
        // mode 2 keeps the original image
        if (mode == 2) {
            return source;
        }
        if (!computed) {
            calculateAngle();
        }

        BinaryImage image = ImageConverter.toBinaryImage(source);

        double rotationAngle = getRotationAngle();
        // Angles under 4e-3 rad (about 0.23 degrees) return the original source, not a binary
        // copy.
        if (MathUtil.abs(rotationAngle) < 4e-3)
            return source;
        // The image is rotated by the negative angle so that the detected skew is undone.
        byte[][] rotatedArray = rotateBitmap(image, -rotationAngle);
        return buildBinaryMask(rotatedArray);
    }

    /**
     * Returns points with coordinates in the rotated image
     *
     * @return rotated points
     */
    public IndexableList<DrawRect> rotatePoints() {
        // The points are rewritten in place, so the caller's collection ends up holding the
        // rotated rectangles.
        if (points == null) {
            return null;
        }
        if (!computed) {
            calculateAngle();
        }

        // The centre uses integer halves; a width of 101 gives x = 50.
        DrawPoint center = new DrawPoint(source.getWidth() / 2, source.getHeight() / 2);

        for (int j = 0; j < points.size(); j++) {
            points.set(j, rotatedBounds(points.get(j).copy(), center.copy(), -getRotationAngle()).copy());

            // Make sure rectangle coordinates are inside the image bounds.
            if (points.get(j).getX() < 0)
                points.set(j, new DrawRect(0, points.get(j).getY(),
                        points.get(j).getWidth() - MathUtil.abs(points.get(j).getX()), points.get(j).getHeight()));

            // Each check reads the rectangle left by the previous one, so the order of the four
            // adjustments matters.
            if (points.get(j).getY() < 0)
                points.set(j, new DrawRect(points.get(j).getX(), 0, points.get(j).getWidth(),
                        points.get(j).getHeight() - MathUtil.abs(points.get(j).getY())));

            if (points.get(j).getRight() > source.getWidth())
                points.set(j, new DrawRect(points.get(j).getX(), points.get(j).getY(),
                        points.get(j).getWidth() - MathUtil.abs(points.get(j).getRight() - source.getWidth()), points.get(j).getHeight()));

            if (points.get(j).getBottom() > source.getHeight())
                points.set(j, new DrawRect(points.get(j).getX(), points.get(j).getY(), points.get(j).getWidth(),
                        points.get(j).getHeight() - MathUtil.abs(points.get(j).getBottom() - source.getHeight())));
        }
        return points;
    }

    /**
     * Sets a bit where five times the pixel, minus its four neighbours, is below 127 after
     * conversion. In a uniform area the left side equals the pixel value itself. An empty bitmap
     * throws. The column count comes from the first row.
     */
    BinaryImage buildBinaryMask(byte[][] bitmap) {
        int gridinessThreshold = Byte.MAX_VALUE;
        int rows = bitmap.length;
        if (rows == 0)
            throw new BaseException("Cannot process image with null height.");

        int cols = bitmap[0].length;

        BinaryImage binaryImage2 = MatrixFactory.createEmptyBinary(cols, rows);

        // A zero border one pixel wide lets edge pixels read their neighbours without bounds
        // checks.
        byte[][] filterRawData = new byte[rows + 2][];
        for (int i = 0; i < rows + 2; ++i) filterRawData[i] = new byte[cols + 2];
        for (int row = 0; row < rows; row++)
            ArrayUtils.copy(ArrayUtils.checkedArray(bitmap[row]), 0, ArrayUtils.checkedArray(filterRawData[row + 1]), 1, bitmap[row].length);

        for (int row = 1; row <= rows; ++row)
            for (int col = 1; col <= cols; ++col) {
                byte x0y0 = filterRawData[row][col];
                byte x1y0 = filterRawData[row][col - 1];
                byte x02 = filterRawData[row][col + 1];
                byte x10 = filterRawData[row - 1][col];
                byte x20 = filterRawData[row + 1][col];

                boolean result = ((5 * TypeUtil.toInt(Byte.valueOf(x0y0), 6)) - TypeUtil.toInt(Byte.valueOf(x1y0), 6) - TypeUtil.toInt(Byte.valueOf(x02), 6) - TypeUtil.toInt(Byte.valueOf(x10), 6) - TypeUtil.toInt(Byte.valueOf(x20), 6) < TypeUtil.toInt(Byte.valueOf((byte) gridinessThreshold), 6));
                binaryImage2.setBit(col - 1, row - 1, result);
            }
        return binaryImage2;
    }

    /**
     * Rotates an image by the given angle
     *
     * @param image image to rotate
     * @param rad   rotating angle
     * @return Bitmap image inverted and rotated by rad radians
     */
    
    public static byte[][] rotateBitmap(BinaryImage image, double rad) {

        // The output is sized to the bounding box of the rotated image, so corners are not
        // clipped.
        DrawRect largest = rotatedBoundsAtCenter(new DrawRect(0, 0, image.getWidth(), image.getHeight()), rad).copy();

        int w = largest.getWidth();
        int h = largest.getHeight();
        int w2 = image.getWidth();
        int h2 = image.getHeight();

        byte[][] bmp_dest = new byte[h][];
        for (int i = 0; i < bmp_dest.length; i++) {
            bmp_dest[i] = new byte[w];
        }

        // The destination and source centres are computed separately because their sizes differ.
        int hw = w / 2;
        int hh = h / 2;
        int hw2 = w2 / 2;
        int hh2 = h2 / 2;

        double sinA = MathUtil.sin(-rad);
        double cosA = MathUtil.cos(-rad);

        int width = image.getWidth();
        int height = image.getHeight();
        for (int x = 0; x < largest.getWidth(); x++) {
            for (int y = 0; y < largest.getHeight(); y++) {

                // Each destination pixel is mapped back into the source (inverse mapping), so no
                // output pixel is left unfilled.
                double xcBounds = (-hw + x);
                double ycBounds = (-hh + y);

                double x0 = cosA * xcBounds - sinA * ycBounds;
                double y0 = sinA * xcBounds + cosA * ycBounds;

                double xc = (x0 + hw2);
                double yc = (y0 + hh2);

                int xBase = TypeUtil.toInt(Double.valueOf(xc), 14);
                int yBase = TypeUtil.toInt(Double.valueOf(yc), 14);
                double xRemainder = xc - xBase;
                double yRemainder = yc - yBase;

                // Bilinear weights, clamped to the 0..1 range
                double xy = MathUtil.nbMax(MathUtil.nbMin(1 - xRemainder, 1), 0);
                // The clamping keeps each weight within 0..1 whatever the conversion to xBase
                // yields.
                double xby = MathUtil.nbMax(MathUtil.nbMin(xRemainder, 1), 0);
                double bxy = MathUtil.nbMax(MathUtil.nbMin(1 - yRemainder, 1), 0);
                double bxby = MathUtil.nbMax(MathUtil.nbMin(yRemainder, 1), 0);

                double p = 0;
                for (int xFactor = 0; xFactor <= 1; xFactor++) {
                    for (int yFactor = 0; yFactor <= 1; yFactor++) {
                        int xPosition = xBase + xFactor;
                        int yPosition = yBase + yFactor;

                        // Samples outside the source count as unset and add no coverage.
                        if (xPosition >= 0 && yPosition >= 0 && xPosition < width && yPosition < height &&
                                image.isSet(xPosition, yPosition)) {
                            p += 1 * (xFactor == 0 ? xy : xby) * (yFactor == 0 ? bxy : bxby);
                        }
                    }
                }
                // Coverage p lies in 0..1 and is scaled to at most 255.
                byte bob = TypeUtil.toByte(Double.valueOf(MathUtil.nbMin(255 * p, 255)), 14);
                // The value is stored inverted and indexed [y][x], row first.
                bmp_dest[y][x] = (byte) (0xFF - TypeUtil.toInt(Byte.valueOf(bob), 6));
            }
        }
        return bmp_dest;
    }

    /**
     * Rotated bounds of a rect
     *
     * @param rect   rect to rotate
     * @param center point to rotate around
     * @param rad    angle
     * @return bounding rectangle of rect rotated by rad radians around center
     */
    public static DrawRect rotatedBounds(DrawRect rect, DrawPoint center, double rad) {
        // All four corners are needed because the extreme x and y can come from any corner once
        // rotated.
        DrawPoint[] corners = (DrawPoint[]) ArrayUtils.checkedArray(ArrayUtils.newArray(TypeUtil.classOf(DrawPoint.class), 4));
        corners[0] = new DrawPoint(rect.getLeft(), rect.getBottom());
        corners[1] = new DrawPoint(rect.getLeft(), rect.getTop());
        corners[2] = new DrawPoint(rect.getRight(), rect.getBottom());
        corners[3] = new DrawPoint(rect.getRight(), rect.getTop());

        // Starting from the opposite extremes means the first corner sets all four bounds.
        int xMax = Integer.MIN_VALUE, xMin = Integer.MAX_VALUE, yMax = Integer.MIN_VALUE, yMin = Integer.MAX_VALUE;

        for (int i = 0; i < corners.length; i++) {
            rotatePoint(corners[i].copy(), center.copy(), rad).copyTo(corners[i]);

            if (xMax < corners[i].getX()) {
                xMax = corners[i].getX();
            }
            if (xMin > corners[i].getX()) {
                xMin = corners[i].getX();
            }

            if (yMax < corners[i].getY()) {
                yMax = corners[i].getY();
            }
            if (yMin > corners[i].getY()) {
                yMin = corners[i].getY();
            }
        }
        return new DrawRect(xMin, yMin, xMax - xMin, yMax - yMin);
    }

    /**
     * Calculate image bounds after rotation with respect to image center
     *
     * @param rect bounds of the original image
     * @param rad  angle
     * @return rotated image bounds
     */
    public static DrawRect rotatedBoundsAtCenter(DrawRect rect, double rad) {

        // The centre is the integer midpoint offset by the rectangle's origin.
        DrawPoint center = new DrawPoint(rect.getWidth() / 2 + rect.getLeft(), rect.getHeight() / 2 + rect.getTop());

        DrawRect largest = rotatedBounds(rect.copy(), center.copy(), rad);
        return largest;
    }

    /**
     * Rotate a point by radians
     *
     * @param point  input point
     * @param center center point
     * @param rad    angle
     * @return return the rotated point int
     */
    private static DrawPoint rotatePoint(DrawPoint point, DrawPoint center, double rad) {
        // This is a standard rotation about center; the results are rounded to whole pixels.
        DrawPoint rotatedPoint = new DrawPoint();
        int translatedX = point.getX() - center.getX();
        int translatedY = point.getY() - center.getY();

        double rotatedX = center.getX() + (MathUtil.cos(rad) * translatedX) - (MathUtil.sin(rad) * translatedY);
        double rotatedY = center.getY() + (MathUtil.sin(rad) * translatedX) + (MathUtil.cos(rad) * translatedY);

        rotatedPoint.setX(TypeUtil.toInt(Double.valueOf(MathUtil.round(rotatedX)), 14));
        rotatedPoint.setY(TypeUtil.toInt(Double.valueOf(MathUtil.round(rotatedY)), 14));

        return rotatedPoint;
    }


    public double getRotationAngle() {
        return rotationAngle;
    }

    /**
     * Detects the rotation angle of the given image
     *
     * @param oriImage image to detect rotation angle
     * @return detected rotation angle in radian
     */
    public double detectAngle(ImageSource oriImage) {
        BinaryImage image2 = ImageConverter.toBinaryImage(oriImage);

        double rotationAngle = AngleDetector.getInstance().detect(image2);
        return normalizeAngle(rotationAngle, orientation);
    }

    /**
     * Normalize angle in radian into Pi and -Pi range, adding Pi for orientation 0
     *
     * @param rotationAngle detected rotation angle
     * @param orient        orientation of the detected angle
     * @return normalized angle
     */
    public static double normalizeAngle(double rotationAngle, int orient) {
        // Roll angle to right
        if (orient == 0) {
            // Orientation 0 flips the angle by half a turn.
            rotationAngle += Math.PI;
        }

        // Normalize range to Pi and -Pi only
        if (rotationAngle > Math.PI)
            rotationAngle -= 2 * Math.PI;
        else if (rotationAngle < -Math.PI)
            rotationAngle += 2 * Math.PI;
        return rotationAngle;
    }
}
