/*
 * Image helpers built on the binary path, including luma grayscale and Otsu thresholding, which
 * PixelConverter calls while ImageConverter.toBinary reduces an image. The other helpers centre a
 * glyph on its centre of mass, label 4-connected components and rescale binary images with a
 * weighted kernel. They also create glyphs at a fixed font size, crop images and count set pixels
 * per row. centerGlyph and computeVerticalProfile first pass their input through
 * ImageConverter.toBinary. createGlyph relies on resample, and findComponents on labelComponents,
 * which sends its input back through the thresholding path to get a working copy.
 */
package com.aspose.ocr.imaging;

import com.aspose.ms.system.Rounding;
import com.aspose.ms.a.collections.ListHelper;
import com.aspose.ocr.geometry.DrColor;
import com.aspose.ocr.geometry.Point;
import com.aspose.ocr.geometry.Rect;

import java.util.ArrayList;
import java.util.LinkedList;

public class ImageProcessor {
    static int counter = 0;

    /**
     * Convert bitmap image to binary image and place it, centred on its centre of mass,
     * into a bitmap of the requested size
     *
     * @param pixelBitmap source image
     * @param width width of the result
     * @param height height of the result
     * @return centred binary image, or null on failure
     */
    public static BinaryBitmap centerGlyph(Bitmap pixelBitmap, int width, int height) {
        // Any exception below is printed, and the method then returns null instead of throwing.
        try {
            BinaryBitmap image = ImageConverter.toBinary(pixelBitmap);
            int centerX, centerY, count;

            // the centre of mass of the set pixels is used as the centre
            centerX = 0;
            centerY = 0;
            count = 0;
            // Sums the coordinates of set pixels; integer division later gives the centre.
            // Example: set pixels only at x = 2 and x = 5 give centerX = 7 / 2 = 3.
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    if (image.isSet(x, y)) {
                        centerX += x;
                        centerY += y;
                        count++;
                    }
                }
            }

            BinaryBitmap bitmap = BitmapFactory.createEmptyBinary(width, height);

            for (int x = 0; x < bitmap.getWidth(); x++) {
                for (int y = 0; y < bitmap.getHeight(); y++) {
                    bitmap.set(x, y, false);
                }
            }


            // An image without set pixels yields the all-clear target, which also avoids dividing
            // by zero.
            if (count == 0) return bitmap;
            centerX /= count;
            centerY /= count;

            // Each source pixel is shifted by (midX - centerX, midY - centerY). Example: width 20
            // and centerX 3 give midX 10, so source column 3 lands in column 10.
            int midX = width / 2;
            int midY = height / 2;

            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    // Pixels shifted outside the target are dropped, so a glyph larger than the
                    // target is clipped around its centre.
                    if (midX - centerX + x >= 0 && midX - centerX + x < bitmap.getWidth())
                        if (midY - centerY + y >= 0 && midY - centerY + y < bitmap.getHeight())
                            bitmap.set(midX - centerX + x, midY - centerY + y, image.isSet(x, y));
                }
            }

            return bitmap;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Convert colorful pixel to grayscale
     *
     * @param pixel
     * @return gray level of the pixel
     */
    public static byte toGray(DrColor pixel) {
        // luma weights, summing to 1; float rounding can still pass 255, so the result is clamped
        float gray = 0.299f * pixel.getRed() + 0.587f * pixel.getGreen() + 0.114f * pixel.getBlue();
        // Sums of 0 or less stay 0. Between 0 and 255 the cast truncates and wraps into a signed
        // byte: 200.7 becomes 200, stored as -56, which callers read back as 200 by masking with
        // 0xFF.
        byte gr = 0;
        if (gray >= 255f)
            gr = (byte) 0xFF;
        else if (gray > 0f) {
            gr = (byte) gray;
        }
        return gr;
    }

    /**
     * Find all connected components in binary image
     *
     * @param bitmap
     * @return connected components in binary image
     */
    public static Point[][] findComponents(BinaryBitmap bitmap) {
        // Copies the lists into arrays in the labeller's order: components by the column-major
        // position of their first pixel, and points in breadth-first visit order.
        ArrayList components = labelComponents(bitmap);
        Point[][] result = new Point[components.size()][];
        for (int i = 0; i < components.size(); i++) {
            ArrayList component = (ArrayList) components.get(i);
            result[i] = new Point[component.size()];
            for (int j = 0; j < component.size(); j++) {
                result[i][j] = (Point) component.get(j);
            }
        }
        return result;
    }

    /**
     * Implementation of OTSU Threshold algorithm
     *
     * @param bitmap
     * @return calculated threshold value, based on histogram of grayscaled image
     */
    public static byte otsuThreshold(GrayscaleBitmap bitmap) {
        int[] histogram = new int[256];
        int histLength = 256;

        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixelValue = (0x00FF & bitmap.getGray(x, y));
                histogram[pixelValue]++;
            }
        }


        // The total pixel count and intensity sum let each candidate split derive the foreground
        // side as a remainder, so the bins are scanned only once more.
        int histogramSum = bitmap.getWidth() * bitmap.getHeight();
        int i;
        float sum = 0f;
        for (i = 0; i < histLength; i++)
            sum += i * histogram[i];

        float sumBackRegion = 0.0f;
        int pixelCountBackRegion = 0;
        int pixelCountForegroundRegion = 0;
        float meanBackRegion = 0.0f;
        float meanForegroundRegion = 0.0f;
        float maxBetweenClassVariance = 0.0f;
        float actualBetweenClassVariance = 0.0f;
        int threshold = 0;


        // For split i, levels up to i form the back region and the rest the foreground. The
        // product of the two counts and the squared difference of their means scores the split,
        // and the first i with the highest score wins. Example: with half the pixels at 10 and
        // half at 200, the score peaks first at i = 10. Splits up to 199 only tie, and a tie does
        // not replace it. At i = 200 the foreground is empty and the loop stops.
        for (i = 0; i < histLength; i++) {
            pixelCountBackRegion += histogram[i];
            if (pixelCountBackRegion == 0)
                continue;
            pixelCountForegroundRegion = histogramSum - pixelCountBackRegion;

            if (pixelCountForegroundRegion == 0)
                break;
            sumBackRegion += i * histogram[i];
            meanBackRegion = sumBackRegion / pixelCountBackRegion;
            meanForegroundRegion = (sum - sumBackRegion) / pixelCountForegroundRegion;
            actualBetweenClassVariance = (float) pixelCountBackRegion * pixelCountForegroundRegion *
                    (meanBackRegion - meanForegroundRegion) *
                    (meanBackRegion - meanForegroundRegion);

            if (actualBetweenClassVariance > maxBetweenClassVariance) {
                maxBetweenClassVariance = actualBetweenClassVariance;
                threshold = i;
            }
        }

        // Stays 0 when the image is empty or every pixel has the same level, since no split then
        // leaves both regions non-empty.
        return (byte) threshold;
    }

    private static ArrayList labelComponents(BinaryBitmap bitmap) {
        // Copies the input through colours into a fresh bitmap, so clearing visited pixels leaves
        // the caller's bitmap unchanged; the colour constructor re-thresholds this black and white
        // copy.
        DrColor[][] pixels = new DrColor[bitmap.getWidth()][bitmap.getHeight()];
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                pixels[x][y] = bitmap.getPixel(x, y);
            }
        }

        BinaryBitmap unvisited = new BinaryBitmap(bitmap.getWidth(), bitmap.getHeight(), pixels);

        // Offsets of the four edge neighbours. Diagonals are not joined, so two pixels that touch
        // only at a corner form separate components.
        int[] dx = new int[4];
        int[] dy = new int[4];
        dx[0] = 0;
        dy[0] = -1;
        dx[1] = 0;
        dy[1] = 1;
        dx[2] = -1;
        dy[2] = 0;
        dx[3] = 1;
        dy[3] = 0;


        ArrayList components = new ArrayList();

        for (int x = 0; x < unvisited.getWidth(); x++) {
            for (int y = 0; y < unvisited.getHeight(); y++) {
                // Each pixel still set here seeds a breadth-first search that collects one whole
                // component.
                if (unvisited.isSet(x, y)) {
                    LinkedList<Point> queue = new LinkedList<Point>();
                    queue.addLast(new Point(x, y));

                    // Pixels are cleared when queued rather than when dequeued, so each pixel
                    // enters a queue at most once and lands in exactly one component.
                    unvisited.set(x, y, false);

                    ArrayList currentCpt = new ArrayList();
                    while (queue.size() > 0) {
                        Point point = queue.removeFirst();
                        ListHelper.appendAndGetIndex(currentCpt, point.copy());
                        for (int i = 0; i < 4; i++) {
                            Point np = new Point(point.getX() + dx[i], point.getY() + dy[i]);
                            // Bounds are checked before isSet, so off-grid neighbours are skipped
                            // without reaching its exception handler.
                            if (np.getX() >= 0 && np.getX() < unvisited.getWidth() && np.getY() >= 0 && np.getY() < unvisited.getHeight() && unvisited.isSet(np.getX(), np.getY())) {
                                unvisited.set(np.getX(), np.getY(), false);
                                queue.addLast(np.copy());
                            }
                        }

                    }

                    components.add(currentCpt);
                }

            }
        }

        return components;
    }

    public static BinaryBitmap resample(BinaryBitmap bitmap, double scale) {
        if (scale <= 0.0)
            throw new IllegalArgumentException("Must be positive.\r\nParameter name: scale");

        final int LOBE = 3;

        double inverseScale = 1.0 / scale;
        // The output size is scale times the source size, rounded up except that fractions below
        // 0.01 are dropped: width 10 at scale 0.45 gives (int) 5.49 = 5.
        int resizeWidth = (int) (scale * bitmap.getWidth() + 0.99);
        int resizeHeight = (int) (scale * bitmap.getHeight() + 0.99);
        double[][] resizeImage = new double[resizeWidth][resizeHeight];
        double[][] count = new double[resizeWidth][resizeHeight];
        int x, y, xdest, ydest, i, j;
        double weight;


        // Kernel weights are stored at offset + LOBE; the weight for offset 0 is never read, since
        // the centre weight is fixed at 1 below.
        double[] resampleFilter = new double[LOBE * 2 + 2];
        for (i = -LOBE; i <= LOBE; i++)
            resampleFilter[i + LOBE] = Math.sin(Math.PI * i) * Math.sin(Math.PI * i / LOBE) / (Math.PI * Math.PI * i * i);

        for (x = 0; x < resizeWidth; x++) {
            for (y = 0; y < resizeHeight; y++) {
                // Nearest source pixel found by truncation. Example: scale 2, x = 5 gives xdest 2.
                xdest = (int) (inverseScale * x);
                ydest = (int) (inverseScale * y);
                // Around the nearest source pixel, offsets from 1 - LOBE to LOBE on each axis are
                // weighted, clipped at the source edges. count accumulates the total weight, and
                // resizeImage the weight falling on set pixels.
                if (xdest >= 0 && xdest < bitmap.getWidth() && ydest >= 0 && ydest < bitmap.getHeight())
                    for (i = 1 - LOBE; i <= LOBE; i++)
                        for (j = 1 - LOBE; j <= LOBE; j++)
                            if (xdest + i >= 0 && xdest + i < bitmap.getWidth() && ydest + j >= 0 && ydest + j < bitmap.getHeight()) {
                                double factor1 = 1.0;
                                // Non-centre offsets use the kernel value times LOBE, and the
                                // weight is the product of the two axis factors.
                                if (i != 0)
                                    factor1 = LOBE * resampleFilter[i + LOBE];
                                double factor2 = 1.0;
                                if (j != 0)
                                    factor2 = LOBE * resampleFilter[j + LOBE];
                                weight = factor1 * factor2;
                                count[x][y] += weight;
                                if (bitmap.isSet(xdest + i, ydest + j))
                                    resizeImage[x][y] += weight;
                            }


            }
        }

        boolean[][] pixels = new boolean[resizeWidth][resizeHeight];
        for (x = 0; x < resizeWidth; x++) {
            for (y = 0; y < resizeHeight; y++) {
                // The ratio of set weight to total weight is rounded by Rounding.round and cast to
                // a byte; the output pixel stays set unless that yields 0.
                byte color = (byte) (int) Rounding.round((resizeImage[x][y] + 0.0) / count[x][y]);
                pixels[x][y] = true;
                if ((0xFF & color) < 0.5)
                    pixels[x][y] = false;


            }
        }

        return new BinaryBitmap(resizeWidth, resizeHeight, pixels);
    }

    /**
     * Picks the nearest supported font size and scales the bitmap to it.
     */
    public static Glyph createGlyph(BinaryBitmap bitmap, float fontSize) {
        Glyph glyph = new Glyph();
        // With a single supported size the search always picks 32, so the scale is 32 / fontSize
        // and a 16-point glyph is doubled. A negative fontSize gives a negative scale, which
        // resample rejects.
        float[] sizes = new float[]{32f};
        int bestDimension = 0;
        float min = Float.MAX_VALUE;
        for (int i = 0; i < sizes.length; i++) {
            if (Math.abs(fontSize - sizes[i]) < min) {
                min = Math.abs(fontSize - sizes[i]);
                bestDimension = i;
            }

        }
        BinaryBitmap scaled = resample(bitmap, sizes[bestDimension] / fontSize);
        // The glyph records the target size, not the fontSize it was given.
        glyph.setFontSize(sizes[bestDimension]);
        glyph.setBitmap(scaled);


        return glyph;
    }

    /**
     * Copies the part of the bitmap inside the box; parts of the box outside the bitmap are white.
     *
     * @param bitmap source image
     * @param box area to copy, in source coordinates
     * @return bitmap of the box's size
     */
    public static Bitmap cropImage(Bitmap bitmap, Rect box) {
        // Negative box sizes clamp to 0 and give an empty result.
        int width = Math.max(box.getWidth(), 0);
        int height = Math.max(box.getHeight(), 0);
        DrColor[][] pixels = new DrColor[width][height];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int sx = box.getX() + x;
                int sy = box.getY() + y;
                // Example: a box at x = -2 with width 5 fills result columns 0 and 1 with white
                // and copies columns 2 to 4 from source columns 0 to 2.
                if (sx >= 0 && sx < bitmap.getWidth() && sy >= 0 && sy < bitmap.getHeight())
                    pixels[x][y] = bitmap.getPixel(sx, sy);
                else
                    pixels[x][y] = DrColor.WHITE;
            }
        }
        return BitmapFactory.createColorBitmap(width, height, pixels);
    }

    /**
     * Projects the set pixels of the binarized bitmap onto the vertical axis.
     *
     * @param bitmap source image
     * @return for each row y, the count of set pixels in that row
     */
    public static int[] computeVerticalProfile(Bitmap bitmap) {
        // Unless the input is already binary, it is thresholded with Otsu, so darker pixels count.
        // Example: a 3 by 3 image whose middle row alone is dark gives the profile [0, 3, 0].
        BinaryBitmap image = ImageConverter.toBinary(bitmap);
        int[] profile = new int[image.getHeight()];
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (image.isSet(x, y))
                    profile[y]++;
            }
        }
        return profile;
    }
}
