/*
 * Static helpers for binary, gray and colour images used in character recognition: thresholding,
 * grayscale conversion, cropping, centring, rotating, scaling, and finding connected groups of set
 * pixels. The class holds no state; each method works only on its arguments. Component search is a
 * breadth-first flood fill over a copy of the image. collectPixelGroups feeds findComponentPoints
 * and groupComponents, and extractDominantBlocks builds on groupComponents. rotatedBoundsOf, which
 * uses rotatePoint, sizes the output canvas for rotateImage and rotateBinary, and cropToContent
 * passes its bounding box to cropRegion.
 */
package com.aspose.ocr.internal;

import java.util.Iterator;

public class ImageProcessing {
    /**
     * Binarises the image and copies its bits onto an empty canvas so the image sits near the
     * middle. Source pixels that land outside the canvas are dropped, so a source larger than the
     * canvas is clipped rather than rejected.
     */
    public static BinaryImage centerOnCanvas(ColorImage image, int canvasWidth, int canvasHeight) {
        BinaryImage bitmap = ImageConverter.toBinaryImage(image);
        BinaryImage result = MatrixFactory.createEmptyBinary(canvasWidth, canvasHeight);
        // The offset is half the spare room minus one, so the image sits one pixel up and left of
        // exact centring. For example, a 10-wide canvas and a 4-wide image give (10 - 4) / 2 - 1 =
        // 2, so source columns 0..3 land on 2..5. The offset is negative when the image is wider
        // than the canvas.
        int xOffset = (canvasWidth - image.getWidth()) / 2 - 1;
        int yOffset = (canvasHeight - image.getHeight()) / 2 - 1;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Skips any target outside the canvas. This matters when an offset is negative or
                // the source is larger than the canvas.
                if (xOffset + x < 0
                        || xOffset + x >= result.getWidth()
                        || yOffset + y < 0
                        || yOffset + y >= result.getHeight()) {
                    continue;
                }
                result.setBit(xOffset + x, yOffset + y, bitmap.isSet(x, y));
            }
        }
        return result;
    }

    /**
     * Finds the bounding box of all set pixels and crops to it with cropRegion. A null source
     * gives null.
     */
    public static BinaryImage cropToContent(ImageSource source) {
        if (source == null) {
            return null;
        }
        BinaryImage bitmap = ImageConverter.toBinaryImage(source);
        int xMin = Integer.MAX_VALUE;
        int xMax = 0;
        int yMin = Integer.MAX_VALUE;
        int yMax = 0;
        int validPixels = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.isSet(x, y)) {
                    if (x < xMin) {
                        xMin = x;
                    }
                    if (x > xMax) {
                        xMax = x;
                    }
                    if (y < yMin) {
                        yMin = y;
                    }
                    if (y > yMax) {
                        yMax = y;
                    }
                    validPixels++;
                }
            }
        }
        // With no set pixels, the box becomes left 0, top 0, width 1, height 0, and cropRegion
        // then returns the single top-left pixel of a non-empty image.
        if (validPixels == 0) {
            yMin = 0;
            xMin = 0;
        }
        // The width includes both ends (xMax - xMin + 1), but the fourth argument, the height, is
        // one short (yMax - yMin). cropRegion adds the missing row back. For example, set rows
        // 3..7 give top 3 and height 4, which becomes 5 rows in cropRegion.
        return cropRegion(
                bitmap,
                new DrawRect(
                        xMin,
                        yMin,
                        xMax - xMin + 1,
                        yMax - yMin));
    }

    /**
     * Copies a rectangle out of a binary image. A region whose bottom or right lies past the
     * image, or whose top or left is negative, throws ArgumentOutOfRangeException.
     */
    static BinaryImage cropRegion(
            BinaryImage image,
            DrawRect region) {
        if (region.getBottom() > image.getHeight()) {
            throw new ArgumentOutOfRangeException(
                    "region",
                    "Region bottom parameter must be positive and less than image height");
        }
        if (region.getRight() > image.getWidth()) {
            throw new ArgumentOutOfRangeException(
                    "region",
                    "Region right parameter must be positive and less than image width");
        }
        if (region.getTop() < 0) {
            throw new ArgumentOutOfRangeException("region", "Region top parameter must be positive");
        }
        if (region.getLeft() < 0) {
            throw new ArgumentOutOfRangeException("region", "Region left parameter must be positive");
        }
        // Adds one row when rows remain below the region. This restores the row that cropToContent
        // leaves out of the height. In the rows 3..7 example, height 4 is less than imageHeight -
        // 3 for any image tall enough to hold row 7, so 5 rows are copied.
        int rowCount = region.getHeight();
        if (rowCount < image.getHeight() - region.getTop()) {
            ++rowCount;
        }
        // The array is indexed [x][y], one inner array per column, which is the layout passed to
        // MatrixFactory.createBinary along with width and row count.
        boolean[][] rows = new boolean[region.getWidth()][];
        for (int x = 0; x < region.getWidth(); x++) {
            rows[x] = new boolean[rowCount];
            for (int y = 0; y < rowCount; y++) {
                rows[x][y] = image.isSet(region.getLeft() + x, region.getTop() + y);
            }
        }
        return MatrixFactory.createBinary(region.getWidth(), rowCount, rows);
    }

    // Otsu's method: picks the gray level that maximizes the between-class variance.
    public static byte otsuThreshold(GrayImage image) {
        // Builds a 256-bin histogram of gray levels. Every pixel lands in exactly one bin.
        int[] histogram = new int[256];
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                histogram[TypeUtil.toInt(image.byteAt(x, y), 6)]++;
            }
        }
        int totalPixels = image.getWidth() * image.getHeight();
        float sumAll = 0.0F;
        for (int i = 0; i < 256; i++) {
            sumAll += (float) (i * histogram[i]);
        }
        float sumBackground = 0.0F;
        int weightBackground = 0;
        float betweenClassVariance = 0.0F;
        int threshold = 0;
        // Each level is tried as the split point: levels up to value form the background and the
        // rest form the foreground. Running sums keep each step constant-time. Leading empty bins
        // are skipped because the background mean would divide by zero.
        for (int value = 0; value < 256; value++) {
            weightBackground += histogram[value];
            if (weightBackground != 0) {
                int weightForeground = totalPixels - weightBackground;
                // Stops once every pixel is in the background. For a one-level image this happens
                // at that level before any variance is recorded, so the result is 0.
                if (weightForeground == 0) {
                    break;
                }
                sumBackground += (float) (value * histogram[value]);
                float meanBackground = sumBackground / weightBackground;
                float meanForeground = (sumAll - sumBackground) / weightForeground;
                float variance = (float) weightBackground * weightForeground * (meanBackground - meanForeground) * (meanBackground - meanForeground);
                // The strict comparison keeps the lowest level among ties.
                if (variance > betweenClassVariance) {
                    betweenClassVariance = variance;
                    threshold = value;
                }
            }
        }
        // Java's byte cast makes levels above 127 negative, for example 200 becomes -56. Callers
        // must read the result as unsigned.
        return (byte) threshold;
    }

    /**
     * Converts a colour to a gray byte using the 0.299, 0.587 and 0.114 luma weights. A null pixel
     * gives 0. For example, pure red (255, 0, 0) gives about 76.2 before conversion.
     */
    public static byte toGray(PixelColor pixel) {
        if (pixel == null) {
            return 0;
        }
        float rgbAverage = 0.299F * pixel.getRed() + 0.587F * pixel.getGreen() + 0.114F * pixel.getBlue();
        byte color = 0;
        // Clamps the ends: 255 or more becomes -1, which is all bits set (255 unsigned), and 0 or
        // less stays 0. Only values in between go through TypeUtil.toByte.
        if (rgbAverage >= 255.0F) {
            color = -1;
        } else if (rgbAverage > 0.0F) {
            color = TypeUtil.toByte(rgbAverage, 13);
        }
        return color;
    }

    /**
     * Uses 8-connectivity, so diagonal neighbours join the same group.
     */
    public static PixelPosition[][] findComponentPoints(BinaryImage image) {
        return findComponentPoints(image, true);
    }

    /**
     * Turns each pixel group from collectPixelGroups into an array of copied points. Groups come
     * in the order their first pixel is met in a column-by-column scan. Points within a group are
     * in breadth-first order from that first pixel.
     */
    public static PixelPosition[][] findComponentPoints(
            BinaryImage image,
            boolean fullConnectivity) {
        ObjectArrayList<ObjectArrayList<PixelPosition>> foundPoints = collectPixelGroups(
                image,
                fullConnectivity);
        PixelPosition[][] resultPoints = new PixelPosition[foundPoints.size()][];
        for (int i = 0; i < foundPoints.size(); i++) {
            ObjectArrayList<PixelPosition> connectedPoints = foundPoints.getItem(i);
            resultPoints[i] = (PixelPosition[]) ArrayUtils.unboxing(
                    ArrayUtils.createInstance(TypeUtil.typeOf(PixelPosition.class), connectedPoints.size()));
            for (int j = 0; j < connectedPoints.size(); j++) {
                resultPoints[i][j] = connectedPoints.getItem(j).copy();
            }
        }
        return resultPoints;
    }

    public static GlyphRegion[] groupComponents(BinaryImage image) {
        return groupComponents(image, true);
    }

    /**
     * Same grouping as findComponentPoints, but each group is wrapped in a GlyphRegion built from
     * copied points.
     */
    public static GlyphRegion[] groupComponents(
            BinaryImage image,
            boolean fullConnectivity) {
        ObjectArrayList<ObjectArrayList<PixelPosition>> foundPoints = collectPixelGroups(
                image,
                fullConnectivity);
        GlyphRegion[] result = new GlyphRegion[foundPoints.size()];
        for (int i = 0; i < foundPoints.size(); i++) {
            ObjectArrayList<PixelPosition> componentPoints = foundPoints.getItem(i);
            PixelPosition[] points = (PixelPosition[]) ArrayUtils.unboxing(
                    ArrayUtils.createInstance(TypeUtil.typeOf(PixelPosition.class), componentPoints.size()));
            for (int j = 0; j < componentPoints.size(); j++) {
                points[j] = componentPoints.getItem(j).copy();
            }
            result[i] = new GlyphRegion(points);
        }
        return result;
    }

    // Flood fill over a copy of the image; components reaching the size limit are dropped.
    private static ObjectArrayList<ObjectArrayList<PixelPosition>> collectPixelGroups(BinaryImage image, boolean fullConnectivity) {
        // Works on a copy because set bits are cleared as pixels are visited, so the caller's
        // image stays unchanged.
        BinaryImage cache = (BinaryImage) image.copy();
        // The first four offsets are the direct up, down, left and right neighbours. The last
        // four, added only with full connectivity, are the diagonals.
        int neighborhoodSize = fullConnectivity ? 8 : 4;
        int[] neighborhoodX = new int[neighborhoodSize];
        int[] neighborhoodY = new int[neighborhoodSize];
        neighborhoodX[0] = 0;
        neighborhoodY[0] = -1;
        neighborhoodX[1] = 0;
        neighborhoodY[1] = 1;
        neighborhoodX[2] = -1;
        neighborhoodY[2] = 0;
        neighborhoodX[3] = 1;
        neighborhoodY[3] = 0;
        if (fullConnectivity) {
            neighborhoodX[4] = 1;
            neighborhoodY[4] = 1;
            neighborhoodX[5] = 1;
            neighborhoodY[5] = -1;
            neighborhoodX[6] = -1;
            neighborhoodY[6] = 1;
            neighborhoodX[7] = -1;
            neighborhoodY[7] = -1;
        }
        ObjectArrayList<ObjectArrayList<PixelPosition>> result = new ObjectArrayList<>();
        for (int x = 0; x < cache.getWidth(); x++) {
            for (int y = 0; y < cache.getHeight(); y++) {
                // Any bit still set here belongs to a group not yet reached, so it seeds a new
                // fill.
                if (cache.isSet(x, y)) {
                    ExtendedQueue<PixelPosition> pending = new ExtendedQueue<>();
                    pending.enqueue(new PixelPosition(x, y));
                    // Bits are cleared when enqueued, not when dequeued, so no pixel is queued
                    // twice even when several neighbours reach it.
                    cache.setBit(x, y, false);
                    ObjectArrayList<PixelPosition> component = new ObjectArrayList<>();

                    while (pending.size() > 0) {
                        PixelPosition point = pending.dequeue().copy();
                        // A group is kept only if it has at most MatrixUtil.BLOCK_LOW points. The
                        // check runs before adding, so the group is dropped when a further point
                        // is dequeued. The break stops the fill, and neighbours not yet queued
                        // keep their bits, so later in the scan they can seed groups of their own.
                        if (component.size() >= MatrixUtil.BLOCK_LOW) {
                            component = null;
                            break;
                        }

                        component.addItem(point.copy());

                        for (int i = 0; i < neighborhoodSize; i++) {
                            PixelPosition neighbor = new PixelPosition(
                                    point.getX() + neighborhoodX[i],
                                    point.getY() + neighborhoodY[i]);
                            if (neighbor.getX() >= 0
                                    && neighbor.getX() < cache.getWidth()
                                    && neighbor.getY() >= 0
                                    && neighbor.getY() < cache.getHeight()) {
                                if (cache.isSet(
                                        neighbor.getX(),
                                        neighbor.getY())) {
                                    cache.setBit(
                                            neighbor.getX(),
                                            neighbor.getY(),
                                            false);
                                    pending.enqueue(neighbor.copy());
                                }
                            }
                        }
                    }
                    if (component != null) {
                        result.addItem(component);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Runs the same breadth-first flood fill as collectPixelGroups but records only each group's
     * bounding box. There is no size limit, so every group yields one rectangle, in the order its
     * first pixel is met column by column.
     */
    public static ObjectArrayList<DrawRect> findComponentBounds(BinaryImage image, boolean fullConnectivity) {
        BinaryImage cache = (BinaryImage) image.copy();
        int k = fullConnectivity ? 8 : 4;
        int[] offsetsX = new int[k];
        int[] offsetsY = new int[k];
        offsetsX[0] = 0;
        offsetsY[0] = -1;
        offsetsX[1] = 0;
        offsetsY[1] = 1;
        offsetsX[2] = -1;
        offsetsY[2] = 0;
        offsetsX[3] = 1;
        offsetsY[3] = 0;
        if (fullConnectivity) {
            offsetsX[4] = 1;
            offsetsY[4] = 1;
            offsetsX[5] = 1;
            offsetsY[5] = -1;
            offsetsX[6] = -1;
            offsetsY[6] = 1;
            offsetsX[7] = -1;
            offsetsY[7] = -1;
        }
        ObjectArrayList<DrawRect> arrayList = new ObjectArrayList<>();
        for (int i = 0; i < cache.getWidth(); i++) {
            for (int j = 0; j < cache.getHeight(); j++) {
                if (cache.isSet(i, j)) {
                    ExtendedQueue<PixelPosition> queue = new ExtendedQueue<>();
                    queue.enqueue(new PixelPosition(i, j));
                    cache.setBit(i, j, false);
                    int minX = Integer.MAX_VALUE;
                    int maxX = Integer.MIN_VALUE;
                    int minY = Integer.MAX_VALUE;
                    int maxY = Integer.MIN_VALUE;
                    while (queue.size() > 0) {
                        PixelPosition point = queue.dequeue().copy();

                        if (point.getX() < minX) {
                            minX = point.getX();
                        }
                        if (point.getX() > maxX) {
                            maxX = point.getX();
                        }
                        if (point.getY() < minY) {
                            minY = point.getY();
                        }
                        if (point.getY() > maxY) {
                            maxY = point.getY();
                        }
                        for (int m = 0; m < k; m++) {
                            PixelPosition point2 = new PixelPosition(point.getX() + offsetsX[m], point.getY() + offsetsY[m]);
                            if (point2.getX() >= 0 && point2.getX() < cache.getWidth() && point2.getY() >= 0 && point2.getY() < cache.getHeight() && cache.isSet(point2.getX(), point2.getY())) {
                                cache.setBit(point2.getX(), point2.getY(), false);
                                queue.enqueue(point2.copy());
                            }
                        }
                    }
                    // The width and height include both ends, so a single pixel at (3, 5) gives
                    // the rectangle (3, 5, 1, 1).
                    arrayList.addItem(new DrawRect(minX, minY, maxX - minX + 1, maxY - minY + 1));
                }
            }
        }
        return arrayList;
    }

    /**
     * Rotates a colour image by angle radians about its centre onto a canvas sized to hold the
     * rotated corners. Uncovered areas come out white.
     */
    public static ColorImage rotateImage(ColorImage image, float angle) {
        // Angles below 1e-5 in magnitude return the same instance, not a copy.
        if (MathUtil.abs(angle) < 1.0E-05) {
            return image;
        }
        Bitmap bitmap = ImageConverter.toHandle(image);
        DrawRect rectangle = rotatedBoundsOf(
                new DrawRect(0, 0, image.getWidth(), image.getHeight()),
                angle).copy();

        // The canvas size comes from rotatedBoundsOf, whose width and height are max minus min of
        // the rotated corners, with no +1.
        Bitmap bitmap2 = new Bitmap(rectangle.getWidth(), rectangle.getHeight());
        Graphics graphics = Graphics.fromImage(Bitmap.toBufferedImage(bitmap2));
        try {
            // The canvas is filled white first, so areas not covered by the rotated image keep
            // that colour.
            graphics.fillRectangle(java.awt.Color.WHITE, 0, 0, bitmap2.getWidth2(), bitmap2.getHeight2());
            // Rotation is about the canvas centre. First translate to it, then rotate (in radians),
            // then shift back by half the source size so that both centres coincide.
            graphics.getGraphics2D().translate(bitmap2.getWidth2() / 2.0F, bitmap2.getHeight2() / 2.0F);
            graphics.getGraphics2D().rotate(angle);
            graphics.getGraphics2D().translate(-bitmap.getWidth2() / 2.0F, -(float) bitmap.getHeight2() / 2.0F);
            graphics.getGraphics2D().drawImage(Bitmap.toBufferedImage(bitmap), 0, 0, null);
        } finally {
            if (graphics != null) {
                graphics.dispose();
            }
        }
        return ImageConverter.fromBitmap(bitmap2);
    }

    // Each target pixel is set when at least 5 of the 3x3 source pixels around its preimage are set.
    public static BinaryImage rotateBinary(BinaryImage image, double angleRad) {
        // Angles below 1e-5 in magnitude return the input instance itself.
        if (MathUtil.abs(angleRad) < 1.0E-05) {
            return image;
        }
        // The output size is the bounding box of the rotated corners, as in rotateImage.
        DrawRect rectangle = rotatedBoundsOf(
                new DrawRect(0, 0, image.getWidth(), image.getHeight()),
                angleRad).copy();
        BinaryImage bitmap = MatrixFactory.createEmptyBinary(rectangle.getWidth(), rectangle.getHeight());
        PixelPosition center = new PixelPosition(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        int centerX = center.getX();
        int centerY = center.getY();
        center = new PixelPosition(image.getWidth() / 2, image.getHeight() / 2);
        int sourceCenterX = center.getX();
        int sourceCenterY = center.getY();
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // Mapping runs backwards: each target pixel is rotated by the negated angle to find its
        // source point. This way every target pixel is visited once and no holes appear.
        angleRad *= -1.0;
        double cos = MathUtil.cos(angleRad);
        double sin = MathUtil.sin(angleRad);
        for (int i = 0; i < bitmapWidth; i++) {
            for (int j = 0; j < bitmapHeight; j++) {
                // Offsets are taken from the target centre and added back around the source
                // centre, both found by integer halving. The target centre therefore samples the
                // source centre.
                int dx = i - centerX;
                int dy = j - centerY;
                double sourceX = cos * dx - sin * dy;
                double sourceY = sin * dx + cos * dy;
                int sampleX = TypeUtil.toInt(MathUtil.round(sourceX), 14);
                int sampleY = TypeUtil.toInt(MathUtil.round(sourceY), 14);
                sampleX += sourceCenterX;
                sampleY += sourceCenterY;
                // Counts set pixels in the 3x3 window around the rounded source point. Neighbours
                // outside the source count as unset, so pixels near the source border need more of
                // the pixels that do lie inside.
                int hits = 0;
                for (int k = -1; k <= 1; k++) {
                    for (int m = -1; m <= 1; m++) {
                        int nx = sampleX + k;
                        int ny = sampleY + m;
                        if (nx >= 0 && ny >= 0 && nx < imageWidth && ny < imageHeight && image.isSet(nx, ny)) {
                            hits++;
                        }
                        // These lines assign sampleX and sampleY their current values again (nx -
                        // k and ny - m), so the window centre stays fixed through both loops.
                        sampleX = nx - k;
                        sampleY = ny - m;
                    }
                }
                // Five of nine is a strict majority, which smooths away isolated pixels and fills
                // single-pixel gaps.
                if (hits >= 5) {
                    bitmap.setBit(i, j, true);
                }
            }
        }
        return bitmap;
    }

    /**
     * Rotates a point about a centre with the standard rotation matrix and rounds to whole pixels.
     * For example, (10, 0) about (0, 0) by π/2 gives (0, 10), because cos is rounded away.
     */
    private static PixelPosition rotatePoint(PixelPosition point, PixelPosition center, double angle) {
        PixelPosition point2 = new PixelPosition();
        int x = point.getX() - center.getX();
        int y = point.getY() - center.getY();
        double rotatedX = center.getX() + x * MathUtil.cos(angle) - y * MathUtil.sin(angle);
        double rotatedY = center.getY() + x * MathUtil.sin(angle) + y * MathUtil.cos(angle);
        int value = TypeUtil.toInt(MathUtil.round(rotatedX), 14);
        int value2 = TypeUtil.toInt(MathUtil.round(rotatedY), 14);
        point2.setX(value);
        point2.setY(value2);
        return point2;
    }

    /**
     * Rotates the four corners about the rectangle's centre and returns their bounding box. For a
     * 4 by 2 rectangle at the origin whose right and bottom are 4 and 2, a π/2 turn about (2, 1)
     * gives corners (3, -1), (1, -1), (3, 3) and (1, 3), and so the rectangle (1, -1, 2, 4).
     */
    public static DrawRect rotatedBoundsOf(DrawRect rectangle, double angle) {
        // Integer division puts the centre on a whole pixel, rounding down for odd sizes.
        PixelPosition center = new PixelPosition(rectangle.getWidth() / 2 + rectangle.getLeft(), rectangle.getHeight() / 2 + rectangle.getTop());
        PixelPosition[] pointArray = (PixelPosition[]) ArrayUtils.unboxing(ArrayUtils.createInstance(TypeUtil.typeOf(PixelPosition.class), 4));
        pointArray[0] = new PixelPosition(rectangle.getLeft(), rectangle.getTop());
        pointArray[1] = new PixelPosition(rectangle.getLeft(), rectangle.getBottom());
        pointArray[2] = new PixelPosition(rectangle.getRight(), rectangle.getTop());
        pointArray[3] = new PixelPosition(rectangle.getRight(), rectangle.getBottom());
        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE;
        for (int i = 0; i < pointArray.length; i++) {
            PixelPosition point = rotatePoint(pointArray[i].copy(), center.copy(), angle);
            point.copyTo(pointArray[i]);

            if (maxX < pointArray[i].getX()) {
                maxX = pointArray[i].getX();
            }
            if (minX > pointArray[i].getX()) {
                minX = pointArray[i].getX();
            }
            if (maxY < pointArray[i].getY()) {
                maxY = pointArray[i].getY();
            }
            if (minY > pointArray[i].getY()) {
                minY = pointArray[i].getY();
            }
        }
        // Width and height are max minus min, without the +1 used in findComponentBounds.
        return new DrawRect(minX, minY, maxX - minX, maxY - minY);
    }

    /**
     * Resizes by nearest-neighbour sampling. Each output pixel (x, y) takes the source pixel at
     * round(x / scale), round(y / scale). A scale of zero or less throws InvalidArgumentException.
     */
    public static BinaryImage scaleBinary(BinaryImage image, double scale) {
        if (scale <= 0.0) {
            throw new InvalidArgumentException("Must be positive.", "scale");
        }
        double inverseScale = 1.0 / scale;
        // Adds 0.99 to the scaled size before converting it to an int.
        int scaledWidth = TypeUtil.toInt((double) image.getWidth() * scale + 0.99, 14);
        int scaledHeight = TypeUtil.toInt((double) image.getHeight() * scale + 0.99, 14);
        // Reading (0, 0) requires a non-empty image. Its value stands in for any sample that is
        // still out of range after the step back below.
        boolean defaultValue = image.isSet(0, 0);
        int[][] count = new int[scaledWidth][scaledHeight];
        int[][] count2 = new int[scaledWidth][scaledHeight];
        for (int x = 0; x < scaledWidth; x++) {
            int sourceX = TypeUtil.toInt(MathUtil.round(inverseScale * x), 14);
            for (int y = 0; y < scaledHeight; y++) {
                int sourceY = TypeUtil.toInt(MathUtil.round(inverseScale * y), 14);
                // A rounded index equal to the width or height is moved back one. sourceX is
                // computed once per column but decremented inside the row loop.
                if (sourceX >= image.getWidth()) {
                    sourceX--;
                }
                if (sourceY >= image.getHeight()) {
                    sourceY--;
                }
                if (sourceX < image.getWidth() && sourceY < image.getHeight()) {
                    if (image.isSet(sourceX, sourceY)) {
                        count[x][y]++;
                    }
                } else if (defaultValue) {
                    count[x][y]++;
                }

                // count2 gets exactly one increment per cell and count at most one, so each ratio
                // is 0 or 1. Each output pixel therefore follows its single sample.
                count2[x][y]++;
            }
        }
        boolean[][] pixels = new boolean[scaledWidth][];
        for (int i = 0; i < scaledWidth; i++) {
            pixels[i] = new boolean[scaledHeight];
            for (int j = 0; j < pixels[i].length; j++) {
                if (TypeUtil.toInt(TypeUtil.toByte(MathUtil.round((count[i][j] + 0.0) / count2[i][j]), 14), 6) >= 0.5) {
                    pixels[i][j] = true;
                } else {
                    pixels[i][j] = false;
                }
            }
        }
        return new BinaryImage(scaledWidth, scaledHeight, pixels);
    }

    /**
     * Filters the image, splits it into one mask per resulting colour, and picks one colour by its
     * component-size statistics. It then keeps that colour's components whose size is typical and
     * paints them into a new mask of the input size.
     */
    public static BinaryImage extractDominantBlocks(ColorImage image, int threshold) {
        ColorImage adaptiveThresholdImage = (ColorImage) FilterFactory.createFilter(threshold).applyFilter(image);
        // Builds one full-size mask per distinct colour of the filtered image. Every pixel is set
        // in exactly one mask.
        HashMapAdapter<PixelColor, BinaryImage> colorMasks = new HashMapAdapter<PixelColor, BinaryImage>();
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                PixelColor color = adaptiveThresholdImage.getPixel(x, y);
                if (!colorMasks.containsKey(color)) {
                    colorMasks.add(color, new BinaryImage(image.getWidth(), image.getHeight()));
                }
                colorMasks.get(color).setBit(x, y, true);
            }
        }
        double minDispersion = Double.MAX_VALUE;
        PixelColor dominantColor = null;
        HashMapAdapter<PixelColor, GlyphRegion[]> componentsByColor = new HashMapAdapter<PixelColor, GlyphRegion[]>();
        HashMapAdapter<PixelColor, Double[]> sizesByColor = new HashMapAdapter<PixelColor, Double[]>();
        // The color whose component sizes have the lowest excess kurtosis is taken as the dominant one.
        for (PixelColor color : colorMasks.keys()) {
            // Components are found with 8-connectivity, so groups larger than MatrixUtil.BLOCK_LOW
            // are already left out of the sizes.
            GlyphRegion[] results = groupComponents(colorMasks.get(color));
            componentsByColor.add(color, results);
            ObjectArrayList<Double> list = new ObjectArrayList<Double>();
            for (int i = 0; i < results.length; i++) {
                list.addItem((double) results[i].getPoints().length);
            }
            Double[] data = list.toArray(new Double[0]);
            sizesByColor.add(color, data);
            double dispersion = Statistics.kurtosis(data);
            // The strict comparison keeps the first colour met among equal values. If no colour's
            // kurtosis is below Double.MAX_VALUE, dominantColor stays null.
            if (minDispersion > dispersion) {
                minDispersion = dispersion;
                dominantColor = color;
            }
        }
        GlyphRegion[] result2 = TypeUtil.cast(componentsByColor.get(dominantColor), GlyphRegion[].class);
        Double[] dispersions = TypeUtil.cast(sizesByColor.get(dominantColor), Double[].class);
        ObjectArrayList<Double> list2 = new ObjectArrayList<Double>();
        // Only components of more than 15 pixels set the size band, but the band is then applied
        // to all of the colour's components, small ones included.
        for (int i = 0; i < dispersions.length; i++) {
            if (dispersions[i] > 15.0) {
                list2.addItem((double) dispersions[i]);
            }
        }
        double[] withoutSmallBlocksDispersions = new double[list2.size()];
        for (int i = 0; i < list2.size(); i++) {
            withoutSmallBlocksDispersions[i] = list2.get(i);
        }
        Double[] withoutSmallBlocksDispersionsComplex = new Double[withoutSmallBlocksDispersions.length];
        for (int i = 0; i < withoutSmallBlocksDispersions.length; i++) {
            // Sizes are compared on a log(size + 1) scale, and the band edges are mapped back with
            // exp(...) - 1. For example, if every counted size is 24, the deviation is 0 and only
            // components of exactly 24 pixels stay.
            withoutSmallBlocksDispersionsComplex[i] = MathUtil.log(withoutSmallBlocksDispersions[i] + 1.0);
        }
        double mean = Statistics.mean(withoutSmallBlocksDispersionsComplex);
        double shift = Statistics.standardDeviation(withoutSmallBlocksDispersionsComplex);
        ObjectArrayList<GlyphRegion> list3 = new ObjectArrayList<GlyphRegion>(ArrayUtils.asList(result2));
        // Out-of-band components are first collected in a second list and removed afterwards, so
        // list3 is never changed while it is being iterated.
        ObjectArrayList<GlyphRegion> list4 = new ObjectArrayList<GlyphRegion>();
        Iterator<GlyphRegion> iterator = list3.iterator();
        try {
            // Components whose size lies outside one standard deviation on the log scale are removed.
            while (iterator.hasNext()) {
                GlyphRegion each = iterator.next();
                if (each.getPoints().length < MathUtil.exp(mean - shift) - 1.0 || each.getPoints().length > MathUtil.exp(mean + shift) - 1.0) {
                    list4.addItem(each);
                }
            }
        } finally {
            // The iterator is disposed only when it implements Disposable. The finally block runs
            // this even if the loop throws.
            if (TypeUtil.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        Iterator<GlyphRegion> iterator2 = list4.iterator();
        try {
            while (iterator2.hasNext()) {
                GlyphRegion each2 = iterator2.next();
                list3.removeItem(each2);
            }
        } finally {
            if (TypeUtil.isInstanceOf(iterator2, Disposable.class)) {
                ((Disposable) iterator2).dispose();
            }
        }
        GlyphRegion[] filteredBlockInfos = list3.toArray(new GlyphRegion[0]);
        // The output mask has the input's dimensions, with every point of the remaining components
        // set.
        BinaryImage dominantBlocksImage = new BinaryImage(image.getWidth(), image.getHeight());
        for (GlyphRegion blockInfo : filteredBlockInfos) {
            for (int j = 0; j < blockInfo.getPoints().length; j++) {
                dominantBlocksImage.setBit(blockInfo.getPoints()[j].getX(), blockInfo.getPoints()[j].getY(), true);
            }
        }
        return (dominantBlocksImage);
    }

    /**
     * Shifts the given points in place and returns the same array, not a copy. Every element must
     * be non-null.
     */
    public static PixelPosition[] offsetPoints(PixelPosition[] points, int xShift, int yShift) {
        for (int i = 0; i < points.length; i++) {
            points[i].setX(points[i].getX() + xShift);
            points[i].setY(points[i].getY() + yShift);
        }
        return points;
    }
}
