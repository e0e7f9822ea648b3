/*
 * Finds text regions in an image with a neural segmentation model run through ONNX Runtime on CUDA
 * device 0, and returns them as rectangles in the input image's pixel coordinates. The image is
 * first resized and padded with white, then the model yields a half-resolution map holding a text
 * score and a link score per cell. These scores are thresholded, combined and labeled into
 * connected regions, and each region that is big and confident enough is dilated and reduced to a
 * four-corner axis-aligned box. The boxes are mapped back by undoing the resize factor kept in the
 * scale field and doubling, then turned into rectangles; detect also filters, refines and orders
 * them into reading order.
 */
package com.aspose.ocr.gpu;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtLoggingLevel;
import ai.onnxruntime.OrtSession;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

class GpuTextDetector extends AreaDetector {


    /**
     * Resize factor set by the last preprocess call; scaleBoxes divides by it, so preprocess must
     * run on the same image before its boxes are scaled back, and another preprocess call in
     * between would overwrite it.
     */
    double scale = 1;
    /**
     * The target longer side is this multiple of the input's longer side, capped at maxSide.
     */
    double sizeFactor = 1.5;
    int maxSide = 1280;
    /**
     * Cutoff applied to the text channel in postProcess.
     */
    float segThreshold = 0.4f;
    /**
     * Cutoff applied to the link channel in postProcess.
     */
    float textThreshold = 0.4f;
    /**
     * A region is kept only if its highest raw text score is at least this value.
     */
    float boxThreshold = 0.4f;

    /**
     * Returns boxes in reading order: boxes of area 25 or less are dropped, refineBoxes is applied
     * with the original image size, then boxes are grouped into lines. Every pair carries the key
     * 20.
     */
    @Override
    ArrayList<Pair<Integer, Rectangle>> detect(BufferedImage image) throws IOException {
        // preprocess sets scale here, before scaleBoxes reads it; inferBoxes yields corners in
        // half-resolution coordinates of the padded image.
        ArrayList<float[][]> boxes = inferBoxes(preprocess(image));
        scaleBoxes(boxes, scale, 2);

        ArrayList<Pair<Integer, Rectangle>> rectBoxes = new ArrayList<>();
        for (int i = 0; i < boxes.size(); i++) {
            // After rollRows in extractBoxes, corner 3 is (minx, miny) and corner 1 is (maxx,
            // maxy), so corner 3 gives the top-left and their difference gives width and height.
            // For example, corners (40,20) and (100,50) give Rectangle(40, 20, 60, 30).
            Rectangle r = new Rectangle((int) boxes.get(i)[3][0],
                    (int) boxes.get(i)[3][1], (int) (boxes.get(i)[1][0] - boxes.get(i)[3][0]),
                    (int) (boxes.get(i)[1][1] - boxes.get(i)[3][1]));
            rectBoxes.add(new Pair<>(20, r));
        }


        List<Pair<Integer, Rectangle>> filteredBoxes = rectBoxes.stream()
                .filter(r -> r.value.width * r.value.height > 25).collect(Collectors.toList());

        ArrayList<Pair<Integer, Rectangle>> sortedBoxes = refineBoxes(new ArrayList<>(filteredBoxes),
                image.getHeight(), image.getWidth());
        // Boxes whose tops differ by less than 10 pixels from the top of the line's first box are
        // treated as one line and ordered left to right. Lines are ordered top to bottom.
        sortedBoxes.sort((a, b) -> Integer.compare(a.value.y, b.value.y));
        // Each line is compared against its first box, not its neighbour. For example, tops of
        // 100, 105, 112 and 200 give the lines [100, 105], [112] and [200], because 112 - 100 = 12
        // is not below 10.
        for (int lineStart = 0; lineStart < sortedBoxes.size(); ) {
            int lineEnd = lineStart + 1;
            while (lineEnd < sortedBoxes.size() && isClose(sortedBoxes.get(lineEnd).value.y, sortedBoxes.get(lineStart).value.y, 10))
                lineEnd++;
            // The subList view writes through, so each line is reordered in place within its own
            // index range of sortedBoxes.
            sortedBoxes.subList(lineStart, lineEnd).sort((a, b) -> Integer.compare(a.value.x, b.value.x));
            lineStart = lineEnd;
        }

        return sortedBoxes;
    }

    /**
     * True only when the difference is strictly below threshold; isClose(110, 100, 10) is false.
     */
    boolean isClose(int x, int y, int threshold) {
        return Math.abs(x - y) < threshold;
    }


    /**
     * Same extraction as detect, but the rectangles are returned in extraction order with no area
     * filter, refinement or sorting.
     */
    @Override
    ArrayList<Pair<Integer, Rectangle>> detectRaw(BufferedImage image) throws IOException {
        image = preprocess(image);
        ArrayList<float[][]> boxes = inferBoxes(image);
        scaleBoxes(boxes, scale, 2);

        ArrayList<Pair<Integer, Rectangle>> rectBoxes = new ArrayList<>();
        for (int i = 0; i < boxes.size(); i++) {
            Rectangle r = new Rectangle((int) boxes.get(i)[3][0],
                    (int) boxes.get(i)[3][1], (int) (boxes.get(i)[1][0] - boxes.get(i)[3][0]),
                    (int) (boxes.get(i)[1][1] - boxes.get(i)[3][1]));
            rectBoxes.add(new Pair<Integer, Rectangle>(20, r));
        }
        return rectBoxes;
    }

    /**
     * Maps coordinates from the half-resolution map back to the original image: divide by the
     * resize factor, multiply by val (2 here), then truncate to a whole number. For example, x =
     * 30 with scale 1.5 becomes 30 / 1.5 * 2 = 40. The boxes are changed in place.
     */
    void scaleBoxes(ArrayList<float[][]> boxes, double scale, int val) {
        for (float[][] box : boxes) {
            for (int i = 0; i < box.length; i++) {
                box[i][0] = (int) ((box[i][0] / scale) * val);
                box[i][1] = (int) ((box[i][1] / scale) * val);
            }
        }
    }

    /**
     * The image must be the padded one, so that its halved sizes match the model's output map.
     */
    private ArrayList<float[][]> inferBoxes(BufferedImage image) throws IOException {
        float[][][] map = runModel(image);
        return postProcess(map, image);
    }

    /**
     * Takes the model output indexed [row][column][channel] and the padded image, whose halved
     * height and width give the map size; channel 0 is the text score and channel 1 the link
     * score.
     */
    ArrayList<float[][]> postProcess(float[][][] map, BufferedImage img) throws IOException {
        ArrayList<float[][]> boxes = null;

        int h = img.getHeight();
        int w = img.getWidth();
        float[][][] res = map;

        float[][] textScore = new float[h / 2][w / 2];
        float[][] linkScore = new float[h / 2][w / 2];

        for (int i = 0; i < h / 2; i++)
            for (int j = 0; j < w / 2; j++) {
                textScore[i][j] = res[i][j][0];
                linkScore[i][j] = res[i][j][1];
            }

        // The thresholded text and link maps are kept separately because extractBoxes uses them to
        // drop link-only pixels; their clamped sum is the map that gets labeled.
        float[][] score_text = ImageUtils.thresholdMatrix(textScore, segThreshold, w / 2, h / 2);
        float[][] score_link = ImageUtils.thresholdMatrix(linkScore, textThreshold, w / 2, h / 2);
        float[][] segmap = ImageUtils.addClamped(score_text, score_link, h / 2, w / 2);
        // The padded map is one row and one column larger, as the h/2 + 1 and w/2 + 1 sizes passed
        // to labelRegions and removeBorder show; later calls use h/2 by w/2 again.
        segmap = ImageUtils.padMatrix(segmap, h / 2, w / 2);

        ImageUtils.labelRegions(segmap, h / 2 + 1, w / 2 + 1);
        segmap = ImageUtils.removeBorder(segmap, h / 2 + 1, w / 2 + 1);

        // extractBoxes uses each region's position in its list as the label value to match, so
        // labels are expected to run consecutively from 0.
        ImageUtils.relabelComponents(segmap, h / 2, w / 2);

        // If extraction throws, the stack trace is printed and the method returns null.
        try {
            boxes = extractBoxes(segmap, h / 2, w / 2, textScore, score_link, score_text, img);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return boxes;
    }

    /**
     * Builds a session from the bundled model bytes on every call and runs the image as one planar
     * RGB tensor of shape [1, 3, height, width]. It returns the first output with its batch
     * dimension removed. Any failure becomes a RuntimeException, and the outer handlers keep only
     * the message.
     */
    private float[][][] runModel(BufferedImage img) {
        int imgHeight = img.getHeight();
        int imageWidth = img.getWidth();
        float[][][] output = null;
        try (OrtEnvironment env = OrtEnvironment.getEnvironment();
             OrtSession.SessionOptions sessionOptions = new OrtSession.SessionOptions()) {
            sessionOptions.setOptimizationLevel(OrtSession.SessionOptions.OptLevel.EXTENDED_OPT);
            sessionOptions.setSessionLogLevel(OrtLoggingLevel.ORT_LOGGING_LEVEL_FATAL);
            sessionOptions.addCUDA(0);
            byte[] model;
            model = ModelResources.Bundled.dynamicCraftModel;
            try (OrtSession session = env.createSession(model, sessionOptions)) {

                float[] res = ImageConverter.toNormalizedRgbPlanes(img);

                java.nio.FloatBuffer inputBuffer = FloatBuffer.wrap(res, 0, res.length);

                // The model is fed through its first declared input, whatever that input is
                // called.
                String inputName = session.getInputNames().iterator().next();

                long[] shape = new long[]{1, 3, imgHeight, imageWidth};

                try (OnnxTensor test = OnnxTensor.createTensor(env, inputBuffer, shape);
                     OrtSession.Result results = session.run(Collections.singletonMap(inputName, test))) {
                    // The first output is read as four-dimensional float data, and [0] selects the
                    // single batch item, leaving [row][column][channel] as postProcess indexes it.
                    output = ((float[][][][]) results.get(0).getValue())[0];

                    return output;
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            } catch (Exception ex) {
                throw new RuntimeException(ex.getMessage());
            }

        } catch (Exception ex) {
            throw new

                    RuntimeException(ex.getMessage());
        }
    }

    /**
     * Resizes so that the longer side becomes sizeFactor times itself, capped at maxSide, stores
     * that factor in scale, then pads with white. Example: 400 by 300 gives a target of 600, scale
     * 1.5 and a 600 by 450 image, padded to 608 by 480. With the defaults, a longer side of 854 or
     * more hits the 1280 cap.
     */
    private BufferedImage preprocess(BufferedImage image) {
        int imgHeight = image.getHeight();
        int imageWidth = image.getWidth();
        int targetSize = (int) (sizeFactor * Math.max(imgHeight, imageWidth));
        targetSize = targetSize > maxSide ? maxSide : targetSize;
        scale = (double) targetSize / Math.max(imgHeight, imageWidth);
        int height = (int) (imgHeight * scale);
        int width = (int) (imageWidth * scale);
        image = ImageUtils.resizeTo(image, width, height);
        int paddedHeight = height, paddedWidth = width;
        // Rounds each side up to the next multiple of 32, so halving gives whole-number map sizes;
        // sides that are already multiples of 32 stay unchanged.
        if (height % 32 != 0) {
            paddedHeight = height + (32 - height % 32);
        }
        if (width % 32 != 0) {
            paddedWidth = width + (32 - width % 32);
        }
        image = ImageUtils.createFilledImage(image, paddedWidth, paddedHeight, Color.WHITE);
        return image;
    }

    /**
     * textMap is the labeled map, textScoreMap the raw text scores, and linkScoreMap and
     * textScoreMapOnly the thresholded link and text maps; h and w are the map sizes. Returns one
     * four-corner box per accepted region, in map coordinates.
     */
    private ArrayList<float[][]> extractBoxes(float[][] textMap, int h, int w, float[][] textScoreMap, float[][] linkScoreMap, float[][] textScoreMapOnly, BufferedImage image) throws Exception {
        ArrayList<Rectangle> boxes = new ArrayList<>();
        ArrayList<Margins> textMargins = new ArrayList<>();
        float[] ret = null;
        float[][] out1 = textScoreMap;
        // Each distinct label gets a Margins record holding left, top, width (in right), height
        // (in bottom) and pixel count (in depth); a label with no pixels outside row 0 and column
        // 0 adds no record.
        ret = ImageUtils.distinctSortedValues(textMap, h, w);
        for (int i = 0; i < ret.length; i++) {
            Pair<ArrayList<Integer>, ArrayList<Integer>> pixels = findPixels(textMap, h, w, ret[i]);

            if (pixels.value.size() != 0) {
                ArrayList<Integer> pixelX = pixels.key;
                ArrayList<Integer> pixelY = pixels.value;
                Margins margins = new Margins();
                margins.left = Collections.min(pixelX);
                margins.top = Collections.min(pixelY);
                margins.right = Collections.max(pixelX) - Collections.min(pixelX) + 1;
                margins.bottom = Collections.max(pixelY) - Collections.min(pixelY) + 1;
                margins.depth = pixelX.size();
                textMargins.add(margins);
            }
        }
        ArrayList<float[][]> polyBoxes = new ArrayList<>();
        // Starts at 1, so the first record, that of the first value in ret, is never boxed; the
        // label value passed to the helpers is i itself.
        for (int i = 1; i < textMargins.size(); i++) {
            // A fresh mask for each region, so after fillMask it holds only this region's pixels.
            float[][] segmap = new float[h][w];
            int size = textMargins.get(i).depth;
            if (size < 10) {
                continue;
            }
            // maxMaskedValue returns 0 for a label with no pixels, which is below the default
            // boxThreshold, so such a label is skipped.
            float maxi = maxMaskedValue(out1, textMap, h, w, i);
            if (maxi < boxThreshold) {
                continue;
            }
            fillMask(segmap, textMap, h, w, i);
            for (int x = 0; x < h; x++) {
                for (int y = 0; y < w; y++) {
                    // drop pixels that are link only
                    if (linkScoreMap[x][y] == 1 && textScoreMapOnly[x][y] == 0) {
                        segmap[x][y] = 0;
                    }
                }
            }
            int x = textMargins.get(i).left;
            int y = textMargins.get(i).top;
            int w1 = textMargins.get(i).right;
            int h1 = textMargins.get(i).bottom;
            // The quotient inside the square root uses integer division. With size 200, width 40
            // and height 10 it is 200 * 10 / 400 = 5, so niter = 2 * sqrt(5) ≈ 4.47. The window
            // then grows by 4 on the near sides and 5 on the far sides before clamping.
            double niter = Math.sqrt(size * Math.min(w1, h1) / (w1 * h1)) * 2;
            int sx = x - (int) niter;
            int ex = x + w1 + (int) niter + 1;
            int sy = y - (int) niter;
            int ey = y + h1 + (int) niter + 1;
            // clamp to the map bounds
            sx = sx < 0 ? 0 : sx;
            sy = sy < 0 ? 0 : sy;
            ex = ex >= w ? w : ex;
            ey = ey >= h ? h : ey;
            boxes.add(new Rectangle(sx * 2, sy * 2, (ex - sx) * 2, (ey - sy) * 2));
            // The kernel side is 1 + niter, 5 in the example above; only the clamped window is
            // dilated, and the result is written back into segmap in place.
            int kernelSize = 1 + (int) niter;
            Kernel structuringElement = new Kernel(kernelSize, kernelSize);
            pasteRegion(segmap,
                    ImageUtils.dilateMatrix(cropRegion(segmap, sx, sy, ex, ey), structuringElement, ey - sy, ex - sx),
                    sx, sy, ex, ey);
            // Lists to store the coordinates of non-zero elements
            ArrayList<Integer> xList = new ArrayList<>();
            ArrayList<Integer> yList = new ArrayList<>();

            // Iterate through the segmap to find non-zero elements and their coordinates
            for (int a = 0; a < h; a++) {
                for (int b = 0; b < w; b++) {
                    if (segmap[a][b] != 0) {
                        xList.add(b);
                        yList.add(a);
                    }
                }
            }
            // Convert the coordinate lists to a 2D array
            float[][] np_contours = new float[xList.size()][2];
            for (int j = 0; j < xList.size(); j++) {
                np_contours[j] = new float[]{xList.get(j), yList.get(j)};
            }

            // Arrays.sort on objects is stable and the points were collected row by row, so points
            // with equal x stay ordered by y; convexHull walks the points in this order.
            sortByColumn(np_contours);
            float[][] box;
            float[][] contours = np_contours;
            ArrayList<float[]> contour_hull;
            contour_hull = convexHull(contours);
            // One candidate box for each distinct hull edge angle; minAreaBox keeps the one with
            // the smallest area, and the side lengths come from its first three corners.
            ArrayList<Object[]> rotatedbox = minAreaRects(contour_hull);
            box = minAreaBox(rotatedbox);
            float w3 = norm(subtract(box[0], box[1]));
            float h2 = norm(subtract(box[1], box[2]));
            double ratio = Math.max(w3, h2) / (Math.min(w3, h2) + 0.00001);
            float minx, maxx, miny, maxy;
            minx = Collections.min(column(np_contours, 0));
            maxx = Collections.max(column(np_contours, 0));
            miny = Collections.min(column(np_contours, 1));
            maxy = Collections.max(column(np_contours, 1));

            // The box returned for the region is the axis-aligned extent of every non-zero pixel
            // in the dilated mask, with corners (maxx,miny), (minx,miny), (minx,maxy) and
            // (maxx,maxy).
            float[][] polyBox = new float[4][];
            polyBox[0] = new float[]{maxx, miny};
            polyBox[1] = new float[]{minx, miny};
            polyBox[2] = new float[]{minx, maxy};
            polyBox[3] = new float[]{maxx, maxy};
            // sumColumns fills only entries 0 and 1 (the sum of x and the sum of y) and leaves
            // entries 2 and 3 at 0. With positive sums, indexOfMin returns 2 and the rows roll by
            // 2, giving (minx,maxy), (maxx,maxy), (maxx,miny), (minx,miny), the order that detect
            // relies on.
            int startidx = indexOfMin(sumColumns(polyBox, 2));
            rollRows(polyBox, 4 - startidx);
            polyBoxes.add(polyBox);
        }

        BufferedImage img1 = ImageUtils.copyImage(image);
        for (Rectangle box : boxes) {
            ImageUtils.drawRectangle(img1, box, Color.red);
        }

        return polyBoxes;
    }

    /**
     * Sorts the points in place by their x value truncated to int.
     */
    private void sortByColumn(float[][] arr) {
        try {
            Arrays.sort(arr, new Comparator<float[]>() {
                @Override
                public int compare(float[] entry1, float[] entry2) {
                    return Integer.compare((int) entry1[0], (int) entry2[0]);
                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * Returns the x (column) coordinates as key and the y (row) coordinates as value for every
     * cell equal to f; row 0 and column 0 are not scanned.
     */
    private Pair<ArrayList<Integer>, ArrayList<Integer>> findPixels(float[][] textMap, int h, int w, float f) {
        ArrayList<Integer> columns = new ArrayList<>(), rows = new ArrayList<>();
        for (int i = 1; i < h; i++) {
            for (int j = 1; j < w; j++) {
                if (textMap[i][j] == f) {
                    columns.add(j);
                    rows.add(i);
                }
            }
        }
        return new Pair<>(columns, rows);
    }

    /**
     * Returns the highest value of arr over the cells where maskArr equals maskValue, or 0 when
     * there are none.
     */
    private float maxMaskedValue(float[][] arr, float[][] maskArr, int h, int w, float maskValue) {
        // Use a List to store the masked values
        ArrayList<Float> maskedValues = new ArrayList<>();

        // Iterate through the arrays and add values that satisfy the mask condition to the list
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                if (maskArr[i][j] == maskValue) {
                    maskedValues.add(arr[i][j]);
                }
            }
        }

        // Check if the maskedValues list is empty and return the maximum value or 0 if empty
        if (maskedValues.size() == 0) {
            return 0;
        } else {
            return Collections.max(maskedValues);
        }
    }

    /**
     * Sets to 255 each cell of segmap whose label in textScoreMap equals i; all other cells keep
     * their values.
     */
    static void fillMask(float[][] segmap, float textScoreMap[][], int h, int w, float i) {
        for (int j = 0; j < h; j++) {
            for (int k = 0; k < w; k++) {
                if (textScoreMap[j][k] == i) {
                    segmap[j][k] = 255;
                }
            }
        }
    }

    /**
     * Copies rows j to j1 - 1 and columns i to i1 - 1, so i and i1 are x bounds and j and j1 are y
     * bounds. For example, i = 2, j = 3, i1 = 7, j1 = 5 gives a 2 by 5 array.
     */
    static float[][] cropRegion(float arr[][], int i, int j, int i1, int j1) {
        float[][] cropArr = new float[j1 - j][i1 - i];
        int x = 0;
        int y = 0;
        for (int k = j; k < j1; k++) {
            y = 0;
            for (int l = i; l < i1; l++) {
                cropArr[x][y] = arr[k][l];
                y++;
            }
            x++;
        }
        return cropArr;
    }


    /**
     * Inverse of cropRegion: writes arr1 over the same window of arr in place, so arr1 must be at
     * least (j1 - j) by (i1 - i). Returns the patch, not arr.
     */
    static float[][] pasteRegion(float[][] arr, float arr1[][], int i, int j, int i1, int j1) {
        int x = 0;
        int y = 0;
        for (int k = j; k < j1; k++) {
            y = 0;
            for (int l = i; l < i1; l++) {
                arr[k][l] = arr1[x][y];
                y++;
            }
            x++;
        }
        return arr1;
    }

    // Implement the convexHull method to find the convex hull of a set of points
    private ArrayList<float[]> convexHull(float[][] points) {
        // Monotone-chain hull over points sorted by x: the upper pass goes left to right and the
        // lower pass right to left. Each pass removes the middle of the last three points while
        // they fail isConvexTurn. At least two points are needed.
        ArrayList<float[]> upper = new ArrayList<>();
        upper.add(points[0]);
        upper.add(points[1]);
        int n = points.length;
        for (int i = 2; i < n; i++) {
            upper.add(points[i]);
            while (upper.size() > 2 && !isConvexTurn(upper.get(upper.size() - 1), upper.get(upper.size() - 2), upper.get(upper.size() - 3)))
                upper.remove(upper.size() - 2);
        }

        ArrayList<float[]> bottomList = new ArrayList<>();
        {
            bottomList.add(points[n - 1]);
            bottomList.add(points[n - 2]);
        }
        for (int i = n - 3; i > -1; i--) {
            bottomList.add(points[i]);
            while (bottomList.size() > 2 && (!isConvexTurn(bottomList.get(bottomList.size() - 1), bottomList.get(bottomList.size() - 2), bottomList.get(bottomList.size() - 3))))
                bottomList.remove(bottomList.size() - 2);
        }
        // The lower chain begins with the last point and ends with the first, and both are already
        // in the upper chain, so dropping its two ends keeps them from appearing twice.
        bottomList.remove(0);
        bottomList.remove(bottomList.size() - 1);
        ArrayList<float[]> hull = new ArrayList<>();
        hull.addAll(upper);
        hull.addAll(bottomList);
        return hull;
    }

    /**
     * True only when the cross product, with the sign as written, is negative; zero counts as not
     * convex, so collinear middle points are removed.
     */
    private boolean isConvexTurn(float[] p0, float[] p1, float[] p2) {
        float crossProduct = (p2[1] - p0[1]) * (p1[0] - p0[0]) - (p1[1] - p0[1]) * (p2[0] - p0[0]);
        return !(crossProduct >= 0);
    }


    /**
     * For each distinct hull edge angle, rotates the hull by that angle and measures its
     * axis-aligned extent. Each result is an Object[] whose index 1 holds the area and index 8 the
     * four corners, the positions minAreaBox reads.
     */
    private ArrayList<Object[]> minAreaRects(ArrayList<float[]> contour_hull) {

        int lenPoints = contour_hull.size();
        float[][] edges = new float[lenPoints - 1][2];
        for (int i = 0; i < lenPoints - 1; i++) {
            float dx = contour_hull.get(i + 1)[0] - contour_hull.get(i + 0)[0];
            float dy = contour_hull.get(i + 1)[1] - contour_hull.get(i + 0)[1];
            edges[i][0] = dx;
            edges[i][1] = dy;

        }
        Float[] edge_angles = new Float[edges.length];
        for (int i = 0; i < edge_angles.length; i++)
            edge_angles[i] = (float) Math.atan2(edges[i][1], edges[i][0]);
        for (int i = 0; i < edge_angles.length; i++)
            edge_angles[i] = (float) Math.abs(edge_angles[i] % (Math.PI / 2));
        Set uniques = new HashSet();
        Collections.addAll(uniques, edge_angles);
        edge_angles = new Float[uniques.size()];
        uniques.toArray(edge_angles);
        ArrayList<Object[]> bounding_boxes = new ArrayList<>();
        for (int i1 = 0; i1 < edge_angles.length; i1++) {
            // Equal to [[cos a, sin a], [-sin a, cos a]], written with shifted cosines.
            float[][] R = new float[][]{{(float) Math.cos(edge_angles[i1]), (float) Math.cos(edge_angles[i1] - (Math.PI / 2))}, {(float) Math.cos(edge_angles[i1] + (Math.PI / 2)), (float) Math.cos(edge_angles[i1])}};
            // multiply R by contour_hull
            float[][] b = toMatrix(contour_hull, contour_hull.size(), 2);
            // Each term source[i][k] * target[k][j] goes into row i's list, so each list holds 2n
            // terms, and the minima and maxima below are taken over those terms.
            ArrayList<Float>[] rot_points = productLists(R, b);
            // min/max x
            float min_x = Collections.min(rot_points[0]);
            float max_x = Collections.max(rot_points[0]);
            // min/max y
            float min_y = Collections.min(rot_points[1]);
            float max_y = Collections.max(rot_points[1]);
            float width = max_x - min_x;
            float height = max_y - min_y;
            float area = width * height;
            // Multiplying a row vector by R applies the inverse rotation, mapping the centre here,
            // and the four corners below, back to the unrotated frame.
            float[] center = matMul(new float[][]{new float[]{(min_x + max_x) / 2.0f, (min_y + max_y) / 2.0f}}, R)[0];
            // Calculate corner coordinates and create a list of corners
            float[][] corner_points = new float[4][];
            corner_points[0] = matMul(new float[][]{{max_x, min_y}}, R)[0];
            corner_points[1] = matMul(new float[][]{{min_x, min_y}}, R)[0];
            corner_points[2] = matMul(new float[][]{{min_x, max_y}}, R)[0];
            corner_points[3] = matMul(new float[][]{{max_x, max_y}}, R)[0];

            Object[] boundingBoxInfo = new Object[]{
                    edge_angles[i1], // Angle
                    area,            // Area
                    width,           // Width
                    height,          // Height
                    min_x,           // Min x
                    max_x,           // Max x
                    min_y,           // Min y
                    max_y,           // Max y
                    corner_points,   // Box corners
                    center           // Center coordinates
            };

            bounding_boxes.add(boundingBoxInfo);
        }
        return bounding_boxes;
    }

    /**
     * Euclidean length of the vector.
     */
    private float norm(Float[] array) {
        return (float) Math.sqrt((float) Arrays.stream(array).mapToDouble(Float::floatValue).reduce(0, (val, b) -> val + Math.pow(b, 2)));
    }


    /**
     * Boxes one coordinate (0 for x, 1 for y) of every point into a list so that Collections.min
     * and max can be used on it.
     */
    private ArrayList<Float> column(float[][] np_points, int id) {
        ArrayList<Float> col = new ArrayList<>();
        for (int i = 0; i < np_points.length; i++) {
            col.add(np_points[i][id]);
        }
        return col;
    }

    /**
     * Transposes n points of dim coordinates into a dim by n matrix.
     */
    private float[][] toMatrix(ArrayList<float[]> contour_hull, int n, int dim) {
        float[][] mat = new float[dim][n];
        for (int i = 0; i < n; i++)
            for (int j = 0; j < dim; j++) {
                mat[j][i] = contour_hull.get(i)[j];
            }
        return mat;
    }

    private ArrayList<Float>[] productLists(float[][] source, float[][] target) {
        int rows = source.length;
        int cols = target[0].length;
        int common = source[0].length;

        ArrayList<Float>[] result = new ArrayList[rows];

        // Collect every single product of the row-by-column multiplication
        for (int i = 0; i < rows; i++) {
            result[i] = new ArrayList<>();
            for (int j = 0; j < cols; j++) {
                for (int k = 0; k < common; k++) {
                    float product = source[i][k] * target[k][j];
                    result[i].add(product);
                }
            }
        }

        return result;
    }

    /**
     * Ordinary matrix product; new float arrays start at 0, so accumulating with += needs no
     * reset. The column count of source must equal the row count of target.
     */
    private float[][] matMul(float[][] source, float[][] target) {
        int rows = source.length;
        int cols = target[0].length;
        int common = source[0].length; // Assumes source and target have compatible dimensions

        float[][] result = new float[rows][];

        // Perform matrix multiplication
        for (int i = 0; i < rows; i++) {
            result[i] = new float[cols];
            for (int j = 0; j < cols; j++) {
                for (int k = 0; k < common; k++) {
                    result[i][j] += source[i][k] * target[k][j];
                }
            }
        }

        return result;
    }

    /**
     * Takes the entry with the smallest area (index 1), keeping the first one on ties, and returns
     * its corners (index 8); an empty list fails on get(0).
     */
    private float[][] minAreaBox(ArrayList<Object[]> rotatedbox) {
        // Initialize variables to keep track of the minimum area box
        float minArea = (float) rotatedbox.get(0)[1];
        int minAreaBoxIndex = 0;

        // Iterate through the list to find the box with the minimum area
        for (int i = 0; i < rotatedbox.size(); i++) {
            float area = (float) rotatedbox.get(i)[1];
            if (area < minArea) {
                minArea = area;
                minAreaBoxIndex = i;
            }
        }

        // Return the corners of the minimum area box
        return (float[][]) rotatedbox.get(minAreaBoxIndex)[8];
    }

    /**
     * Element-wise a - b as boxed floats for norm; unequal lengths raise a checked Exception,
     * which is why extractBoxes declares throws Exception.
     */
    private Float[] subtract(float[] a, float[] b) throws Exception {
        // The subtract method subtracts array b. b should be of the same length as a
        if (!(a.length == b.length)) {
            throw new Exception("array length not equal");
        }
        Float[] f = new Float[b.length];
        for (int i = 0; i < b.length; i++) {
            f[i] = a[i] - b[i];
        }
        return f;
    }

    /**
     * The strict comparison keeps the earliest index on ties; for example, [5, 3, 0, 0] gives 2.
     */
    private int indexOfMin(float[] array) {
        // Initialize variables to keep track of the minimum value and its index
        float min = array[0];
        int minIndex = 0;

        // Iterate through the array to find the minimum value and its index
        for (int i = 0; i < array.length; i++) {
            if (array[i] < min) {
                min = array[i];
                minIndex = i;
            }
        }

        return minIndex; // Return the index of the minimum value
    }

    /**
     * Entry i, for i < n, holds the sum of column i over all rows; the result has one entry per
     * row, and entries from n on stay 0.
     */
    private float[] sumColumns(float[][] matrix, int n) {
        float sum = 0;
        float[] res = new float[matrix.length];

        // Sum the first 'n' columns of the matrix
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < matrix.length; j++) {
                res[i] += matrix[j][i];
            }
        }

        return res;
    }

    /**
     * Rotates rows downward by n positions in place, one position per pass; with n = 2 on four
     * rows, the new rows are old rows 2, 3, 0 and 1.
     */
    static void rollRows(float[][] array, int n) {
        int h = array.length;
        int w = array[0].length;

        if (n < 0) {
            for (int i = 0; i < n; i++) {
                for (int col = 0; col < w; col++) {
                    float temp = array[0][col];
                    for (int row = 1; row < h; row++) {
                        array[row - 1][col] = array[row][col];
                    }
                    array[h - 1][col] = temp;
                }
            }
        } else {
            // In each pass, every column saves its last value, shifts the others down by one row
            // and puts the saved value in row 0.
            for (int i = 0; i < n; i++) {
                for (int col = 0; col < w; col++) {
                    float temp = array[h - 1][col];
                    for (int row = h - 1; row > 0; row--) {
                        array[row][col] = array[row - 1][col];
                    }
                    array[0][col] = temp;
                }
            }
        }
    }
}
