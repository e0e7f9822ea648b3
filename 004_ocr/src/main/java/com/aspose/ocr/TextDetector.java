/*
 * Finds text regions in an image with an ONNX segmentation model and returns them as rectangles in
 * the input image's coordinates. Both detect and detectBoxes first call resizeAndPad, which also
 * sets the scale field. They then call inferBoxes, which runs the model, thresholds its two
 * half-resolution score maps, labels connected components and turns each surviving component into
 * a four-corner box through extractBoxes. Finally scaleBoxes undoes the resizing. detect also
 * drops tiny boxes, applies the inherited filterBoxes and puts the rest into line-by-line reading
 * order; scale is shared instance state that each call rewrites and then reads.
 */
package com.aspose.ocr;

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
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

class TextDetector extends AreaDetector {
    //Parameters
    double scale = 1.0;
    /**
     * The longer side is first enlarged by this factor and then capped at maxSide, so small images
     * are upscaled.
     */
    double maxSideRatio = 1.5;
    int maxSide = 1280;
    /**
     * Cut-off for the first model output channel (text score); maxValueWhere compares the
     * unthresholded values of the same channel against polyThreshold to decide whether a component
     * is kept.
     */
    float textThreshold = 0.4f;
    /**
     * Cut-off for the second model output channel; pixels above it that are not text are cleared
     * from each component mask in extractBoxes.
     */
    float mapThreshold = 0.4f;
    float polyThreshold = 0.4f;

    /**
     * Returns boxes in reading order: lines from top to bottom, each line from left to right.
     */
    @Override
    ArrayList<AreaPair<Integer, Rectangle>> detect(BufferedImage image) throws IOException {

        BufferedImage resized = resizeAndPad(image);
        ArrayList<float[][]> boxPoints = inferBoxes(resized);
        // Map coordinates are at half the padded size, so dividing by scale and multiplying by 2
        // gives input-image pixels; for example map x 100 with scale 1.28 becomes 156.
        scaleBoxes(boxPoints, scale, 2);
        //create Rectangle from points
        ArrayList<AreaPair<Integer, Rectangle>> boxes = new ArrayList<>();
        for (int i = 0; i < boxPoints.size(); i++) {
            // Corner 3 is the top-left and corner 1 the bottom-right after rollRows in
            // extractBoxes; the first pair element is the constant 20 for every box.
            AreaPair<Integer, Rectangle> t = new AreaPair<Integer, Rectangle>(20,
                    new Rectangle((int) boxPoints.get(i)[3][0],
                            (int) boxPoints.get(i)[3][1],
                            (int) (boxPoints.get(i)[1][0] - boxPoints.get(i)[3][0]),
                            (int) (boxPoints.get(i)[1][1] - boxPoints.get(i)[3][1])
                    ));

            boxes.add(t);
        }
        //filter boxes with area less then 5x5
        List<AreaPair<Integer, Rectangle>> filteredBoxes = boxes.stream()
                .filter(box -> box.second.width * box.second.height > 5 * 5)
                .collect(Collectors.toList());

        // The filter is strict, so a 5x5 box (area 25) is dropped while a 5x6 box is kept.
        ArrayList<AreaPair<Integer, Rectangle>> bb = new ArrayList<>(filteredBoxes);
        bb = filterBoxes(bb, image.getHeight(), image.getWidth());


        //sort from left-to-right _ to top-to-bottom
        bb.sort(Comparator.comparingInt((AreaPair<Integer, Rectangle> p) -> p.second.y));
        // An identity map keys boxes by reference, so two boxes with equal contents still get
        // their own line numbers.
        Map<AreaPair<Integer, Rectangle>, Integer> lineOf = new IdentityHashMap<>();
        int lineTop = 0;
        int lineNo = -1;
        for (AreaPair<Integer, Rectangle> p : bb) {
            if (lineNo < 0 || !isNear(p.second.y, lineTop, 10)) {
                lineNo++;
                lineTop = p.second.y;
            }
            lineOf.put(p, lineNo);
        }
        Comparator<AreaPair<Integer, Rectangle>> sortDetect = new Comparator<AreaPair<Integer, Rectangle>>() {

            @Override
            public int compare(AreaPair<Integer, Rectangle> o1, AreaPair<Integer, Rectangle> o2) {
                // Boxes whose top edges lie within 10 pixels of the line's first top edge count as
                // one line and are ordered by x, otherwise by line index.
                int l1 = lineOf.get(o1);
                int l2 = lineOf.get(o2);
                if (l1 == l2)
                    return o1.second.x - o2.second.x;
                else
                    return l1 - l2;
            }
        };
        bb.sort(sortDetect);
        return bb;
    }

    /**
     * The range is exclusive, so a difference equal to range counts as not near.
     */
    boolean isNear(int a, int b, int range) {
        return Math .abs(a-b) < range;
    }

    /**
     * Same pipeline as detect up to the rectangles, but returns them without the size filter,
     * filterBoxes or reading-order sort.
     */
    @Override
    ArrayList<AreaPair<Integer, Rectangle>> detectBoxes(BufferedImage image) throws IOException {
        BufferedImage resized = resizeAndPad(image);
        ArrayList<float[][]> boxPoints = inferBoxes(resized);
        scaleBoxes(boxPoints, scale, 2);
        //create Rectangle from points
        ArrayList<AreaPair<Integer, Rectangle>> boxes = new ArrayList<>();
        for (int i = 0; i < boxPoints.size(); i++) {
            AreaPair<Integer, Rectangle> t = new AreaPair<Integer, Rectangle>(20,
                    new Rectangle((int) boxPoints.get(i)[3][0],
                            (int) boxPoints.get(i)[3][1],
                            (int) (boxPoints.get(i)[1][0] - boxPoints.get(i)[3][0]),
                            (int) (boxPoints.get(i)[1][1] - boxPoints.get(i)[3][1])
                    ));

            boxes.add(t);
        }
        return boxes;

    }

    /**
     * Rounds each coordinate toward zero after rescaling, writing the result back into the same
     * arrays.
     */
    void scaleBoxes(ArrayList<float[][]> boxPoints, double scale, int mult) {
        for (float[][] p : boxPoints) {
            for (int i = 0; i < p.length; i++) {
                p[i][0] = (int) (((double) p[i][0] / scale) * mult);
                p[i][1] = (int) (((double) p[i][1] / scale) * mult);
            }

        }
    }

    /**
     * Returns the boxes in half-resolution map coordinates, or null if inference fails or box
     * extraction throws.
     */
    private ArrayList<float[][]> inferBoxes(BufferedImage image) throws IOException {
        ArrayList<float[][]> boxes = null;
        int h = image.getHeight();
        int w = image.getWidth();

        // The model output is half the input size in each dimension, so both score maps are h/2 by
        // w/2.
        float[][][] textMap = new float[1][h / 2][w / 2];
        float[][][] mapMap = new float[1][h / 2][w / 2];
        try {
            // Create an ONNX execution environment.
            try (OrtEnvironment env = OrtEnvironment.getEnvironment();
                 OrtSession.SessionOptions opts = new OrtSession.SessionOptions()) {
                opts.setOptimizationLevel(OrtSession.SessionOptions.OptLevel.EXTENDED_OPT);
                opts.setSessionLogLevel(OrtLoggingLevel.ORT_LOGGING_LEVEL_FATAL);
                byte[] model = ModelData.data;
                try {
                    // A new session is built from the embedded model bytes on every call and
                    // closed in the finally block below.
                    OrtSession session = env.createSession(model, opts);
                    float[] data = ImageNormalizer.normalize(image);
                    FloatBuffer buffer = FloatBuffer.wrap(data, 0, data.length);
                    String inputName = session.getInputNames().iterator().next();
                    // Shape is batch 1, three colour channels, then height and width of the padded
                    // image.
                    long[] shape = new long[]{1, 3, h, w};
                    try (OnnxTensor tensor = OnnxTensor.createTensor(env, buffer, shape)) {
                        try (OrtSession.Result results = session.run(Collections.singletonMap(inputName, tensor))) {
                            // The output is laid out as [batch][row][column][channel]; channel 0
                            // fills textMap and channel 1 fills mapMap.
                            float[][][] arr = ((float[][][][]) results.get(0).getValue())[0];
                            for (int b = 0; b < 1; b++) {
                                for (int i = 0; i < h / 2; i++) {
                                    for (int j = 0; j < w / 2; j++) {
                                        textMap[b][i][j] = arr[i][j][0];
                                        mapMap[b][i][j] = arr[i][j][1];
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // inference failed: no boxes
                        return boxes;
                    } finally {
                        session.close();
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e.getMessage());
                }
            }

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }

        float[][][] fText = ImageUtils.applyThreshold(textMap, textThreshold, w / 2, h / 2);
        float[][][] fMap = ImageUtils.applyThreshold(mapMap, mapThreshold, w / 2, h / 2);
        // The two thresholded maps are combined into one label grid that is one cell larger in
        // each dimension, which is why rh and rw add 1.
        float[][][] labels = ImageUtils.prepareLabels(ImageUtils.addClamped(fText, fMap, h / 2, w / 2), h / 2, w / 2);
        int rh = h / 2 + 1;
        int rw = w / 2 + 1;
        ImageUtils.labelComponents(labels, rh, rw);
        // After labelling, the extra row and column are stripped, and the decrements restore the
        // h/2 by w/2 size used from here on.
        float[][][] labelMap = ImageUtils.removePadding(labels, rh, rw);

        rh--;
        rw--;
        // Renumbering labels to consecutive values lets extractBoxes use a list position as a
        // label value.
        ImageUtils.relabelSequential(labelMap, rh, rw);
        try {

            boxes = extractBoxes(labelMap, rh, rw, textMap, fMap, fText, image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return boxes;
    }

    /**
     * Scales the longer side to maxSideRatio times its length, capped at maxSide, then pads both
     * sides up to multiples of 32 on a white background.
     */
    private BufferedImage resizeAndPad(BufferedImage image) {
        int h = image.getHeight();
        int w = image.getWidth();
        int sideLength = (int) (maxSideRatio * Math.max(h, w));
        sideLength = sideLength > maxSide ? maxSide : sideLength;
        // Example: a 500x300 image gives 750, under the cap, so scale is 1.5 and the resized image
        // is 750x450.
        scale = (double) sideLength / (double) Math.max(h, w);
        h = (int) (h * scale);
        w = (int) (w * scale);

        BufferedImage resized = ImageUtils.resize(image, w, h);
        // Continuing the example, 450 rounds up to 480 and 750 to 768; sides already divisible by
        // 32 are left unchanged.
        if (h % 32 != 0) {
            h = h + (32 - h % 32);
        }
        if (w % 32 != 0) {
            w = w + (32 - w % 32);
        }
        resized = ImageUtils.drawOnBackground(resized, w, h, Color.WHITE);
        return resized;
    }

    /**
     * Works entirely in map coordinates of size h by w and returns, per kept component, four
     * corners of its dilated mask's bounding box.
     */
    private ArrayList<float[][]> extractBoxes(float[][][] labelMap, int h, int w, float[][][] textMap, float[][][] fMap, float[][][] fText, BufferedImage image) throws Exception {
        ArrayList<Rectangle> boxes2 = new ArrayList<>();
        ArrayList<float[][]> boxes3 = new ArrayList<>();
        ArrayList<TextRegion> detectedComponents = new ArrayList<>();

        // Each distinct label is gathered into a TextRegion holding its bounding box and pixel
        // count.
        float[] regions = ImageUtils.collectDistinctValues(labelMap, h, w);
        for (int i = 0; i < regions.length; i++) {
            AreaPair<ArrayList<Integer>, ArrayList<Integer>> com = findPixels(labelMap, h, w, regions[i]);
            if (com.second.size() == 0)
                continue;
            ArrayList<Integer> x = com.first;
            ArrayList<Integer> y = com.second;
            TextRegion comp = new TextRegion();
            comp.left = Collections.min(x);
            comp.top = Collections.min(y);
            comp.width = Collections.max(x) - Collections.min(x) + 1;
            comp.height = Collections.max(y) - Collections.min(y) + 1;
            comp.pixelCount = x.size();

            detectedComponents.add(comp);

        }

        // The loop index i serves both as the position in detectedComponents and as the label
        // value given to maxValueWhere and fillMask; position 0 is skipped.
        for (int i = 1; i < detectedComponents.size(); i++) {
            float[][][] segmap = new float[1][h][w];
            int size = detectedComponents.get(i).pixelCount;
            // Components with fewer than 10 pixels, or whose peak text score is below
            // polyThreshold, produce no box.
            if (size < 10)
                continue;
            float regionValue = maxValueWhere(textMap, labelMap, h, w, i);
            if (regionValue < polyThreshold)
                continue;

            fillMask(segmap, labelMap, h, w, i);

            for (int b = 0; b < 1; b++) {
                for (int row = 0; row < h; row++) {
                    for (int col = 0; col < w; col++) {
                        // Pixels set in the thresholded second map but not in the thresholded text
                        // map are removed from this component's mask.
                        if (fMap[b][row][col] == 1 && fText[b][row][col] == 0)
                            segmap[b][row][col] = 0;
                    }
                }
            }

            int x = detectedComponents.get(i).left;
            int y = detectedComponents.get(i).top;
            int bw = detectedComponents.get(i).width;
            int bh = detectedComponents.get(i).height;

            // Dilation margin grows with pixel count relative to box area; e.g. 200 pixels in a
            // 40x10 box gives 200*10/400 = 5 by integer division, sqrt 5 is about 2.24, doubled
            // and truncated to 4.
            int w1 = (int) (Math.sqrt(size * Math.min(bw, bh) / (bw * bh)) * 2);
            // The window is widened by w1 on each side and clipped to the map; ex and ey are
            // exclusive ends.
            int sx = x - w1;
            int ex = x + bw + w1 + 1;
            int sy = y - w1;
            int ey = y + bh + w1 + 1;
            sx = sx < 0 ? 0 : sx;
            sy = sy < 0 ? 0 : sy;
            ex = ex >= w ? w : ex;
            ey = ey >= h ? h : ey;

            boxes2.add(new Rectangle(sx * 2, sy * 2, (ex - sx) * 2, (ey - sy) * 2));
            // A square kernel of side 1 + w1 dilates only the cropped window, and the result is
            // pasted back over the same window.
            Kernel kernel = new Kernel(1 + w1, 1 + w1);
            float[][][] crop = crop(segmap, sx, sy, ex, ey);
            float[][][] dilate = ImageUtils.dilateFloat(crop, kernel, ey - sy, ex - sx);
            paste(segmap, dilate, sx, sy, ex, ey);

            ArrayList<Integer> xx = new ArrayList<>();
            ArrayList<Integer> yy = new ArrayList<>();

            // Every non-zero mask pixel becomes an (x, y) point, collected row by row.
            for (int b = 0; b < 1; b++) {
                for (int row = 0; row < h; row++) {
                    for (int col = 0; col < w; col++) {
                        if (segmap[b][row][col] != 0) {
                            xx.add(col);
                            yy.add(row);
                        }
                    }
                }
            }
            float[][] box = new float[xx.size()][2];
            for (int b = 0; b < xx.size(); b++) {
                box[b] = new float[]{xx.get(b), yy.get(b)};
            }
            // The hull construction below needs points ordered by x; the sort is stable, so points
            // with equal x keep their ascending y order.
            try {
                // This block yields no coordinates; a component is dropped only if one of these
                // steps throws.
                sortByX(box);
                ArrayList<float[]> hull = convexHull(box);
                ArrayList<Object[]> box_mini = minAreaRects(hull);
                float[][] corners = smallestAreaCorners(box_mini);
                float ss1 = norm(subtract(corners[0], corners[1]));
                float ss2 = norm(subtract(corners[1], corners[2]));
                double ratio = Math.max(ss1, ss2) / (Math.min(ss1, ss2) + 0.00001);
            } catch (Exception e) {
                // a component whose mask cannot form a hull is skipped
                continue;
            }

            // The box is the axis-aligned extent of the dilated mask points, listed as
            // max-x/min-y, min-x/min-y, min-x/max-y, max-x/max-y.
            float xxx = Collections.min(column(box, 0));
            float mx_xx = Collections.max(column(box, 0));
            float mx_yy = Collections.min(column(box, 1));
            float mx_yyy = Collections.max(column(box, 1));
            float[][] box2 = new float[4][];
            box2[0] = new float[]{mx_xx, mx_yy};
            box2[1] = new float[]{xxx, mx_yy};
            box2[2] = new float[]{xxx, mx_yyy};
            box2[3] = new float[]{mx_xx, mx_yyy};

            // columnSums with 2 fills only entries 0 and 1 (sum of x and sum of y), leaving 2 and
            // 3 at 0; with positive sums argMin returns 2, so the rows are rolled down two places,
            // putting top-left in row 3 and bottom-right in row 1 as detect expects.
            int start_idx = 4 - argMin(columnSums(box2, 2));
            rollRows(box2, start_idx);

            boxes3.add(box2);

        }
        BufferedImage img = ImageUtils.copyImage(image);
        for (Rectangle b : boxes2) {
            ImageUtils.drawRectangle(img, b, Color.red);
        }

        return boxes3;
    }

    /**
     * Compares truncated x values, so 3.2 and 3.9 count as equal; any exception from sorting is
     * ignored.
     */
    private void sortByX(float[][] input) {
        try {
            Arrays.sort(input,
                    new Comparator<float[]>() {
                        public int compare(float[] i1, float[] i2) {
                            return Integer.compare((int) i1[0], (int) i2[0]);
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Returns column indices as the first list and row indices as the second; row 0 and column 0
     * are never scanned.
     */
    private AreaPair<ArrayList<Integer>, ArrayList<Integer>> findPixels(float[][][] labelMap, int h, int w, float
            target) {
        ArrayList<Integer> x = new ArrayList<>();
        ArrayList<Integer> y = new ArrayList<>();
        for (int b = 0; b < 1; b++) {
            for (int row = 1; row < h; row++) {
                for (int col = 1; col < w; col++) {
                    if (labelMap[b][row][col] == target) {
                        x.add(col);
                        y.add(row);
                    }
                }
            }
        }
        return new AreaPair<>(x, y);
    }

    /**
     * Returns 0 when no pixel carries the label, which is below polyThreshold and so drops that
     * component.
     */
    private float maxValueWhere(float[][][] textMap, float[][][] labelMap, int h, int w, float target) {
        ArrayList<Float> values = new ArrayList<>();
        for (int b = 0; b < 1; b++) {
            for (int i = 0; i < h; i++) {
                for (int j = 0; j < w; j++) {
                    if (labelMap[b][i][j] == target) {
                        values.add(textMap[b][i][j]);
                    }
                }
            }
        }
        if (values.size() != 0)
            return Collections.max(values);
        else return 0;
    }

    /**
     * Marks each pixel with the target label as 255 and leaves other pixels as they are.
     */
    private void fillMask(float[][][] segMap, float[][][] inMap, int h, int w, float target) {
        for (int b = 0; b < 1; b++) {
            for (int i = 0; i < h; i++) {
                for (int j = 0; j < w; j++) {
                    if (inMap[b][i][j] == target)
                        segMap[b][i][j] = 255;
                }
            }
        }
    }

    /**
     * Copies the half-open window [sy, ey) by [sx, ex) into a new array starting at index 0.
     */
    private float[][][] crop(float[][][] mask, int sx, int sy, int ex, int ey) {
        float[][][] crop = new float[1][ey - sy][ex - sx];
        for (int b = 0; b < 1; b++) {
            for (int row = sy, m = 0; row < ey; row++, m++) {
                for (int col = sx, n = 0; col < ex; col++, n++) {
                    crop[b][m][n] = mask[b][row][col];
                }
            }
        }
        return crop;
    }

    /**
     * Writes src back over the same half-open window; the returned value is src itself.
     */
    private float[][][] paste(float[][][] target, float[][][] src, int sx, int sy, int ex, int ey) {
        for (int b = 0; b < 1; b++) {
            for (int row = sy, m = 0; row < ey; row++, m++) {
                for (int col = sx, n = 0; col < ex; col++, n++) {
                    target[b][row][col] = src[b][m][n];
                }
            }
        }
        return src;
    }

    /**
     * Monotone-chain hull over points sorted by x: a lower chain left to right, then an upper
     * chain right to left, popping the middle point while the last three do not turn left.
     */
    private ArrayList<float[]> convexHull(float[][] points) {
        ArrayList<float[]> lowerChain = new ArrayList<>();
        // Needs at least two points; fewer makes these index reads throw, which extractBoxes
        // treats as a skipped component.
        lowerChain.add(points[0]);
        lowerChain.add(points[1]);
        int n = points.length;
        for (int b = 2; b < n; b++) {
            lowerChain.add(points[b]);

            while (lowerChain.size() > 2 && !turnsLeft(lowerChain.get(lowerChain.size() - 1), lowerChain.get(lowerChain.size() - 2), lowerChain.get(lowerChain.size() - 3))) {
                lowerChain.remove(lowerChain.size() - 2);
            }
        }
        ArrayList<float[]> upperChain = new ArrayList<>();
        upperChain.add(points[points.length - 1]);
        upperChain.add(points[points.length - 2]);
        for (int k = points.length - 3; k > -1; k--) {
            upperChain.add(points[k]);
            while (upperChain.size() > 2 && !turnsLeft(upperChain.get(upperChain.size() - 1), upperChain.get(upperChain.size() - 2), upperChain.get(upperChain.size() - 3))) {
                upperChain.remove(upperChain.size() - 2);
            }
        }
        // The upper chain's first and last points are the endpoints already in the lower chain, so
        // they are removed before joining.
        upperChain.remove(0);
        upperChain.remove(upperChain.size() - 1);


        ArrayList<float[]> hull = new ArrayList<>();
        hull.addAll(lowerChain);
        hull.addAll(upperChain);
        return hull;
    }

    /**
     * Arguments are the newest point a, then b and c before it; it returns true only when the
     * cross product of (b - a) and (c - a) is strictly positive, so collinear points count as not
     * turning left.
     */
    private boolean turnsLeft(float[] a, float[] b, float[] c) {
        if ((c[1] - a[1]) * (b[0] - a[0]) >= (b[1] - a[1]) * (c[0] - a[0])) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * For each distinct hull edge direction, rotates the hull, takes its extents and records the
     * area, sides, extents, corners and centre of the enclosing rectangle.
     */
    private ArrayList<Object[]> minAreaRects(ArrayList<float[]> hull) {
        int size = hull.size();
        // Edges join consecutive hull points; there is no edge from the last point back to the
        // first.
        float[][] edges = new float[size - 1][2];

        for (int b = 0; b < size - 1; b++) {
            float a1 = (hull.get(b + 1)[0] - hull.get(b)[0]);
            float a2 = (hull.get(b + 1)[1] - hull.get(b)[1]);
            edges[b][0] = a1;
            edges[b][1] = a2;
        }

        Float[] edge_angles = new Float[edges.length];
        for (int b = 0; b < edge_angles.length; b++) {
            edge_angles[b] = (float) Math.atan2(edges[b][1], edges[b][0]);
        }
        for (int b = 0; b < edge_angles.length; b++) {
            // The remainder and absolute value fold every angle into [0, pi/2), since rectangles
            // at angles differing by a quarter turn are the same rectangle.
            edge_angles[b] = (float) Math.abs(edge_angles[b] % (Math.PI / 2.0));
        }
        // The set drops only exactly equal float angles, so nearly parallel edges are still tried
        // separately.
        Set<Float> uniqueEdges = new HashSet<Float>();
        java.util.Collections.addAll(uniqueEdges, edge_angles);
        edge_angles = new Float[uniqueEdges.size()];
        uniqueEdges.toArray(edge_angles);

        ArrayList<Object[]> box_minis = new ArrayList<>();

        for (int b = 0; b < edge_angles.length; b++) {
            // Since cos(t - pi/2) = sin t and cos(t + pi/2) = -sin t, this is the matrix [[cos t,
            // sin t], [-sin t, cos t]].
            float[][] rotations = {
                    {(float) Math.cos(edge_angles[b]), (float) Math.cos(edge_angles[b] - (Math.PI / 2))},
                    {(float) Math.cos(edge_angles[b] + (Math.PI / 2)), (float) Math.cos(edge_angles[b])}
            };
            ArrayList<Float>[] product = products(rotations, toMatrix(hull, hull.size(), 2));
            float min_x = Collections.min(product[0]);
            float max_x = Collections.max(product[0]);
            float min_y = Collections.min(product[1]);
            float max_y = Collections.max(product[1]);

            float width = max_x - min_x;
            float height = max_y - min_y;
            float area = width * height;
            float[] center = multiply(new float[][]{{(min_x + max_x) / 2.0f, (min_y + max_y) / 2.0f}}, rotations)[0];

            float[][] corners = new float[4][];

            corners[0] = (multiply(new float[][]{{max_x, min_y}}, rotations))[0];
            corners[1] = (multiply(new float[][]{{min_x, min_y}}, rotations))[0];
            corners[2] = (multiply(new float[][]{{min_x, max_y}}, rotations))[0];
            corners[3] = (multiply(new float[][]{{max_x, max_y}}, rotations))[0];
            // smallestAreaCorners reads area at index 1 and corners at index 8, so the order of
            // these entries must stay fixed.
            box_minis.add(new Object[]{edge_angles[b], area, width, height, min_x, max_x, min_y, max_y, corners, center});
        }
        return box_minis;
    }

    /**
     * Euclidean length: square root of the sum of squared components.
     */
    private float norm(Float[] array) {
        float sum = (float) Arrays.stream(array).mapToDouble(Float::floatValue).reduce(0, (subtotal, element) -> subtotal + Math.pow(element, 2));
        float ss = (float) Math.sqrt(sum);
        return ss;
    }

    private ArrayList<Float> column(float[][] array, int index) {
        ArrayList<Float> column = new ArrayList<>();
        for (int b = 0; b < array.length; b++) {
            column.add(array[b][index]);
        }
        return column;
    }

    /**
     * Transposes a list of rows points into a columns-by-rows matrix, so n hull points become 2
     * rows of n values.
     */
    private float[][] toMatrix(ArrayList<float[]> in, int rows, int columns) {
        float[][] out = new float[columns][rows];
        for (int i = 0; i < rows; i++) {
            for (int b = 0; b < columns; b++) {
                out[b][i] = in.get(i)[b];
            }
        }
        return out;
    }

    private ArrayList<Float>[] products(float[][] m1, float[][] m2) {
        int m1rows = m1.length;
        int m1cols = m1[0].length;
        int m2rows = m2.length;
        int m2cols = m2[0].length;
        int sharedDim = m1cols;
        ArrayList<Float>[] c = new ArrayList[m1rows];

        for (int b = 0; b < m1rows; b++) {
            (c[b]) = new ArrayList<Float>();
            for (int i = 0; i < m2cols; i++) {
                for (int j = 0; j < sharedDim; j++) {
                    c[b].add(m1[b][j] * m2[j][i]);
                }
            }
        }
        return c;
    }

    /**
     * Standard matrix product; with a single row [x, y] and the rotation matrix it gives [x cos t
     * - y sin t, x sin t + y cos t].
     */
    private float[][] multiply(float[][] m1, float[][] m2) {
        int m1rows = m1.length;
        int m1cols = m1[0].length;
        int m2rows = m2.length;
        int m2cols = m2[0].length;
        int sharedDim = m1cols;
        float[][] c = new float[m1rows][];

        for (int b = 0; b < m1rows; b++) {
            (c[b]) = new float[m2cols];
            for (int i = 0; i < m2cols; i++) {
                for (int j = 0; j < sharedDim; j++) {
                    c[b][i] += m1[b][j] * m2[j][i];
                }
            }
        }
        return c;
    }

    /**
     * On equal areas the first entry wins, because the comparison is strict.
     */
    private float[][] smallestAreaCorners(ArrayList<Object[]> box_minis) {
        float smallest = (float) box_minis.get(0)[1];
        int idx = 0;
        for (int b = 0; b < box_minis.size(); b++) {
            if ((float) box_minis.get(b)[1] < smallest) {
                smallest = (float) box_minis.get(b)[1];
                idx = b;
            }
        }
        float[][] minCorner = (float[][]) box_minis.get(idx)[8];
        return minCorner;
    }

    /**
     * Throws on unequal lengths; the caller's try block turns that into a skipped component.
     */
    private Float[] subtract(float[] x1, float[] x2) throws Exception {
        if (x1.length != x2.length) {
            throw new Exception("array length not equal");
        }
        Float[] out = new Float[x2.length];
        for (int i = 0; i < x2.length; i++) {
            out[i] = x1[i] - x2[i];
        }
        return out;
    }

    /**
     * Returns the first index of the smallest value when several are equal.
     */
    private int argMin(float[] array) {
        float min = array[0];
        int index = 0;
        for (int b = 0; b < array.length; b++) {
            if (array[b] < min) {
                min = array[b];
                index = b;
            }
        }
        return index;
    }

    /**
     * Output has one slot per row of data, but only the first column slots are filled; each holds
     * the total of that column over all rows.
     */
    private float[] columnSums(float[][] data, int column) {
        float sum = 0;
        float[] outputs = new float[data.length];
        for (int b = 0; b < column; b++) {
            for (int i = 0; i < data.length; i++) {
                outputs[b] += data[i][b];
            }
        }
        return outputs;
    }

    /**
     * Shifts rows down by start_idx places, wrapping the last row to the top each step, one column
     * at a time.
     */
    private void rollRows(float[][] box, int start_idx) {

        int rows = box.length;
        int cols = box[0].length;
        float temp = 0;

        if (start_idx < 0) {
            for (int b = 0; b < start_idx; b++) {
                for (int i = 0; i < cols; i++) {
                    temp = box[0][i];
                    for (int j = 1; j < rows; j++) {
                        box[j - 1][i] = box[j][i];
                    }
                    box[rows - 1][i] = temp;
                }
            }
        } else {
            for (int b = 0; b < start_idx; b++) {
                for (int i = 0; i < cols; i++) {
                    temp = box[rows - 1][i];
                    for (int j = rows - 1; j > 0; j--) {
                        box[j][i] = box[j - 1][i];
                    }
                    box[0][i] = temp;
                }
            }
        }
    }
}
