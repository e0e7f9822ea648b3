package com.aspose.ocr.internal;

import com.aspose.omr.OmrImage;
import com.aspose.omr.elements.ISpacedArea;

/** 
 Class intended for primary image text processing and some other technical purposes
*/
public class ZoneAnalyzer {

    /** 
     Splits the bounds into several equal parts, shrunk by the space before and after
     of corresponding <see cref="ISpacedArea"/> interface instances
     @param bounds Bounds parameters of the object
     @param areas An array of <see cref="ISpacedArea"/> interface instances, that represent several parts of the object
     @param isVertical Direction of splitting
     @return An array of <see cref="Rectangle4"/> structures, which are the results of splitting
    */
    public static Rectangle4[] splitAreas(
            Rectangle4 bounds,
            ISpacedArea[] areas,
            boolean isVertical
    ) {
        Rectangle4[] result = new Rectangle4[areas.length];
        // Each part gets an equal share. Example: width 100 and 4 areas give 25 each; part i
        // starts at 25 * i.
        double partSize = (double) (
                isVertical
                        ? bounds.getWidth()
                        : bounds.getHeight())
                / areas.length;
        double parts = 0;

        for (int i = 0; i < result.length; i++) {
            ISpacedArea area = areas[i];
            Rectangle4 part = new Rectangle4();
            // Negative spacing counts as 0, and a length that would go below 0 becomes 0.
            double offset = MathUtil.maxFloat(0.0F, area.getSpaceBefore());
            double length = MathUtil.maxDouble(0.0, partSize - (
                    MathUtil.maxFloat(0.0F, area.getSpaceAfter())
                            + offset));

            if (isVertical) {
                part.setX(TypeUtil.toFloat(
                        Double.valueOf((bounds.getX() + parts + offset)), 14));
                part.setY(bounds.getY());
                part.setWidth(TypeUtil.toFloat(Double.valueOf(length), 14));
                part.setHeight(bounds.getHeight());
            } else {
                part.setX(bounds.getX());
                part.setY(TypeUtil.toFloat(
                        Double.valueOf((bounds.getY() + parts + offset)), 14));
                part.setWidth(bounds.getWidth());
                part.setHeight(TypeUtil.toFloat(Double.valueOf(length), 14));
            }
            result[i] = part;
            // Parts advance by the full share, so spacing shrinks a part without moving the next
            // one.
            parts += partSize;
        }
        return result;
    }

    /** 
     Compares the <i>threshold</i> value with the ratio of the amount of column pixels to the square of the glyph to define the <i>column</i> region
     @param image An instance of <see cref="OmrImage"/> class, that contains image information
     @param rectangle A <see cref="Rectangle4"/> structure, which represents the size and orientation of the region to be determined
     @param isVertical The orientation of the region. For vertical region, checks height into height,
     otherwise, checks width into width
     @param threshold The ratio of the number of column pixels to the square of the glyph, which intended to be a threshold, after the comparison
     @return "True", if the <i>threshold</i> value is less than the ratio of the amount of column pixels to the square of the glyph, "False" otherwise
    */
    public static boolean isTextBlock(
            OmrImage image,
            Rectangle4 rectangle,
            boolean isVertical,
            double threshold
    ) {
        double[] relation = {0.0};

        boolean result = isTextBlockWithRelation(
                image,
                rectangle.copy(),
                isVertical,
                threshold,
                relation);
        double s1 = relation[0];
        return result;
    }

    /** 
     Compares the threshold value with the ratio of the amount of column pixels to the square of the glyph to define the column region
     @param image An instance of the <see cref="OmrImage"/> class, that contains image information
     @param rectangle A <see cref="Rectangle4"/> structure, which represents the size and orientation of the region to be determined
     @param isVertical The orientation of the region. For vertical region, checks height into height,
     otherwise, checks width into width
     @param threshold The ratio of the number of column pixels to the square of the glyph, which intended to be a threshold, after the comparison
     @param relation Receives in its first element the ratio of the main glyph points to the main glyph area
     @return "True", if the <i>threshold</i> value is less than the ratio of the amount of column pixels to the square of the glyph, "False" otherwise
    */
    public static boolean isTextBlockWithRelation(
            OmrImage image,
            Rectangle4 rectangle,
            boolean isVertical,
            double threshold,
            double[] relation
    ) {
        DrawRect bounds = toPixels(rectangle.copy(), image.getResolution())
                .copy();
        // Only horizontal regions are shrunk to their dark content before measuring.
        DrawRect minBounds = isVertical
                ? bounds
                : tightenBounds(bounds.copy(), image).copy();
        BinaryImage cell = BitmapConverter.toBinaryMatrix(
                BitmapConverter.cropImage(image, minBounds));
        GlyphRegion region = GlyphRegion.selectMain(ImageProcessing
                .findRegions(cell));

        int area = region == null
                ? 0
                : region.getHeight() * region.getWidth();
        // f is the share of the cell covered by the main region's box; f2 is how densely the
        // region's points fill that box.
        double f = area / TypeUtil.toDouble(minBounds.getWidth() * minBounds.getHeight(), 9);
        double f2 = area == 0
                ? 0
                : region.getPoints().length / TypeUtil.toDouble(area, 9);

        relation[0] = f2;

        // When the tightened cell still covers more than half the original, a fill of 0.17 is
        // enough; otherwise 0.4 is required.
        if (minBounds.getWidth() * minBounds.getHeight() / TypeUtil.toDouble(bounds.getWidth() * bounds.getHeight(), 9) > .5)
            return f > .17 && f2 > threshold;
        else
            return f > .400000 && f2 > threshold;
    }

    /** 
     Retrieves the size of the structure, presented in millimeters, in pixels
     @param area A <see cref="Rectangle4"/> structure to be changed
     @param resolution Image resolution
     @return A rectangle in pixels
    */
    public static DrawRect toPixels(Rectangle4 area, double resolution) {
        DrawRect target = new DrawRect();
        // Resolution is cut to an integer before dividing by 25.4 mm per inch. Example: 300 gives
        // 11.81 pixels per mm, so 10 mm becomes 118.
        double scale = (int) resolution / 25.4;

        // Half-even rounding sends exact halves to the even neighbour.
        target.setX(TypeUtil.toInt(Double
                .valueOf(RoundingUtil
                        .roundHalfEven(area.getX() * scale)), 14));
        target.setY(TypeUtil.toInt(Double
                .valueOf(RoundingUtil
                        .roundHalfEven(area.getY() * scale)), 14));
        target.setWidth(TypeUtil.toInt(Double
                .valueOf(RoundingUtil
                        .roundHalfEven(area.getWidth() * scale)), 14));
        target.setHeight(TypeUtil.toInt(Double
                .valueOf(RoundingUtil
                        .roundHalfEven(area.getHeight() * scale)), 14));

        return target;
    }

    /** 
     Adjusts the dimensions of a given block so they fit into an original image
     @param area A rectangle block
     @param image Original image
     @return Updated block area
    */
    public static DrawRect clampToImage(
            DrawRect area,
            OmrImage image
    ) {
        // The origin is first limited to the image, then width and height are cut so the area ends
        // at the image edge.
        area.setX(MathUtil.maxInt(0, MathUtil.minInt(area.getX(), image.getWidth())));
        area.setY(MathUtil.maxInt(0, MathUtil.minInt(area.getY(), image.getHeight())));

        if (area.getRight() > image.getWidth())
            area.setWidth(image.getWidth() - area.getX());

        if (area.getBottom() > image.getHeight())
            area.setHeight(image.getHeight() - area.getY());

        return area;
    }

    /** 
     Adjusts the boundaries of the rectangular block to the contents of the image
     @param area A rectangle block
     @param image The original image
     @return - Updated block area
    */
    private static DrawRect tightenBounds(
            DrawRect area,
            OmrImage image
    ) {
        // Extremes start inverted so any dark pixel replaces them; with none, w and h become zero
        // or less.
        int lx = area.getRight(), rx = area.getLeft(), minY = area.getBottom(), maxY = area.getTop();

        for (int y = area.getTop(); y < area.getBottom(); y++)
            for (int x = area.getLeft(); x < area.getRight(); x++)
                if ((image.getBuffer()[3 * (x + image.getWidth() * y)] & 0xFF) == 0) {
                    lx = MathUtil.minInt(lx, x);
                    minY = MathUtil.minInt(minY, y);
                    rx = MathUtil.maxInt(rx, x);
                    maxY = MathUtil.maxInt(maxY, y);
                }

        // A size below the threshold, including the no-dark-pixel case, keeps the original area.
        int w = rx - lx + 1;
        int h = maxY - minY + 1;
        // 2 mm threshold
        int t = minBlockSize(image);

        return
                w < t || h < t
                        ? area
                        : new DrawRect(lx, minY, w, h);
    }

    /** 
     Calculates the threshold for identifying zero-sized blocks
     @param image The original image
     @return Threshold in pixels
    */
    private static int minBlockSize(OmrImage image) {
        // 2 mm in pixels, truncated. Example: resolution 300 gives 23.
        return TypeUtil.toInt(Double
                .valueOf(2 * (image.getResolution() / 25.4)), 14);
    }

    /** 
     Calculates the average brightness based on the R-color parameter
     @param image The original image
     @param area Source region
     @return The average brightness of the region
    */
    static double averageBrightness(OmrImage image, DrawRect area) {
        byte[] buffer = image.getBuffer();
        int xLimit;
        int yLimit = area.getY() + area.getHeight();

        // Limits are cut to the image; the start is not, so the area origin must lie inside the
        // image.
        if (yLimit >= image.getHeight())
            yLimit = image.getHeight();

        xLimit = area.getX() + area.getWidth();

        if (xLimit >= image.getWidth())
            xLimit = image.getWidth();
        int step = image.getWidth();
        int sum = 0;
        int counter = 0;

        for (int h = area.getY(); h < yLimit; h++) {
            int line = h * step;

            for (int w = area.getX(); w < xLimit; w++) {
                // Only the first byte of each pixel is read, as an unsigned value 0 to 255.
                sum += buffer[(w + line) * 3] & 0xFF;
                counter++;
            }
        }

        // An area with no pixels gives 0 / 0, which is NaN.
        return 1.0 * sum / counter;
    }

    /** 
     Calculates the brightness deviation of the rectangular region
     @param image Source image
     @param area Source region
     @param average Value of the averaged brightness
     @return Square root of the brightness variance
    */
    static double brightnessVariance(
            OmrImage image,
            DrawRect area,
            double average
    ) {
        byte[] buffer = image.getBuffer();
        int xLimit;
        int yLimit = area.getY() + area.getHeight();

        if (yLimit >= image.getHeight())
            yLimit = image.getHeight();

        xLimit = area.getX() + area.getWidth();

        if (xLimit >= image.getWidth())
            xLimit = image.getWidth();

        int stride = image.getWidth();
        int counter = 0;
        double sum = 0.0;

        for (int h = area.getY(); h < yLimit; h++) {
            int line = h * stride;

            for (int w = area.getX(); w < xLimit; w++) {
                int colorshift = (w + line) * 3;

                sum += (
                        TypeUtil.toDouble(buffer[colorshift], 6)
                                - average)
                        * (TypeUtil
                        .toDouble(buffer[colorshift], 6) - average);
                counter++;
            }
        }
        // The square root of the mean squared deviation, that is the standard deviation; an empty
        // area gives NaN.
        return MathUtil.sqrt(sum / counter);
    }
}
