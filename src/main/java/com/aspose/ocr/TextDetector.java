/*
 * Finds text lines in a page image and turns each one into a straightened line image for
 * recognition. recognize scales and pads the page, then runs detect under a lock, because detect
 * writes instance fields. detect runs two ONNX models whose half-resolution region and link maps
 * feed connected-component labelling. Each component becomes a four-corner box, and fitPolygons
 * tries to replace the box with a 14-point polygon that follows a curved line. Lines are ordered
 * top to bottom, and each polygon is unwarped strip by strip with affine maps, cropped to its ink
 * and optionally inverted. The matrix, hull and perspective helpers further down are small
 * dense-array routines serving these steps.
 */
package com.aspose.ocr;

import com.aspose.ocr.gpu.Pair;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtException;
import ai.onnxruntime.OrtLoggingLevel;
import ai.onnxruntime.OrtSession;


import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The static tuning values below are shared by every instance, while resizedImage and
 * normalizedInput are per-instance scratch that detect and predictMap overwrite on each call.
 */
class TextDetector extends LayoutAnalyzer {

    /**
     * Vertical white margin, in detection pixels, that resizeForDetection adds to the canvas;
     * recognize subtracts it again from each box's top edge.
     */
    static int padding = 96;
    /**
     * Upper bound on the longer image side before detection; larger pages are scaled down so that
     * side equals it, and smaller ones keep ratio 1.
     */
    static int maxSideLength = 1800;
    /**
     * Fraction of the average polygon height by which balanceEdges lifts the first half of a
     * polygon's points; with a 40-pixel average the shift is (int)(40 * 0.23) = 9.
     */
    float shiftRatio = 0.23f;
    /**
     * Minimum peak region score a labelled component needs in findBoxes; a component whose highest
     * region-map value is below 0.4 is dropped.
     */
    static float scoreThreshold = 0.4f;

    /**
     * Scratch copies of the last image given to detect or predictMap and of its normalized tensor;
     * because they are instance fields, recognize serializes detect on lock.
     */
    BufferedImage resizedImage = null;
    private float[] normalizedInput = null;

    /**
     * Guards detect, so that two recognize calls on one instance cannot overwrite each other's
     * normalizedInput and resizedImage partway through a run.
     */
    private final Object lock = new Object();

    /**
     * Returns one line model per usable detected line, numbered in top-to-bottom order; all of
     * them share one paragraph region spanning the whole input image. Any exception along the way
     * is logged and rethrown as the OCR exception in the signature, carrying the original message.
     * This includes the failure that follows when detect returns null.
     */
    @Override
    ArrayList<RecognizeDataModelLine> recognize(BufferedImage bufferedImage, RecognitionSettings recognitionSettings, int resizeFactor) throws IOException, AsposeOCRException {
        ArrayList<RecognizeDataModelLine> rd1 = new ArrayList<>();

        try {
            // scale is the down-scaling ratio (at most 1); it is used later to map each line
            // rectangle back out of detection coordinates.
            Pair<BufferedImage, Double> input = resizeForDetection(bufferedImage);
            BufferedImage resized = input.key;
            Double scale = input.value;

            List<float[][]> boxes = null;
            List<float[][]> polys = null;

            // detect writes instance fields, so only one thread at a time may run it on this
            // detector.
            synchronized (lock) {
                DetectionResult detectionResult = this.detect(resized);
                // get boxes
                polys = detectionResult.polygons;
                boxes = detectionResult.boxes;
            }


            // word detected extract individual image
            BufferedImage copyImage = ImageUtils.copyImage(resized);
            // i counts only the lines that pass the size checks, so line indices stay consecutive
            // when crops are skipped.
            int i = 0;
            RecognizeDataModelDsr recognizeDataModelDsr = new RecognizeDataModelDsr(0);
            // The paragraph region covers the original, unscaled image, not the padded detection
            // canvas.
            recognizeDataModelDsr.fragmentDsr = new Pair<>(RegionTypes.PARAGRAPH, new Rectangle(0, 0, bufferedImage.getWidth(), bufferedImage.getHeight()));
            // Sorting by the topmost vertex orders lines from top to bottom; each poly is sorted
            // together with its box.
            List<Pair<float[][], float[][]>> lines = new ArrayList<>();
            // buildRegions keeps polys and boxes index-aligned, so pairing them by k keeps each
            // polygon with the box it came from.
            for (int k = 0; k < polys.size(); k++)
                lines.add(new Pair<>(polys.get(k), boxes.get(k)));
            lines.sort(Comparator.comparingDouble(p -> minY(p.key)));

            for (Pair<float[][], float[][]> line : lines) {
                float[][] poly = line.key;
                // Crops are cut from copyImage, which is made from the resized canvas. The polygon
                // coordinates were already doubled to full detection resolution in buildRegions,
                // so they index this image directly.
                BufferedImage crop = rectifyCrop(copyImage, poly);

                // stitchStrips returns null when the strip has no width or height. Crops under 4
                // by 3 are also skipped, because the trim below removes 3 columns and 2 rows and
                // would otherwise leave nothing.
                if (crop == null || crop.getWidth() < 4 || crop.getHeight() < 3)
                    continue;

                // Trims 2 columns on the left, 1 on the right and 1 row at top and bottom; for
                // example, a 100 by 30 crop becomes the 97 by 28 region starting at (2, 1).
                BufferedImage img = ImageUtils.copyImage(crop.getSubimage(2, 1, crop.getWidth() - 3, crop.getHeight() - 2));
                BufferedImage lineBitmapInt = ImageUtils.binarizeToBytes(img, true, 0);
                Rectangle bb = ImageUtils.findBoundingBox(lineBitmapInt);
                // The ink bounds are grown by one pixel left and up (unless already at 0) and by
                // two in width and height, then clipped to the image. For example, bb (10, 5, 20,
                // 8) in a 97 by 28 image becomes (9, 4, 22, 10), while x 0 with width 97 grows to
                // 99 and is clipped back to 97.
                bb.x = bb.x > 0 ? bb.x - 1 : bb.x;
                bb.y = bb.y > 0 ? bb.y - 1 : bb.y;
                bb.width = bb.width + 2;
                bb.width = (bb.width > (img.getWidth() - bb.x)) ? (img.getWidth() - bb.x) : bb.width;
                bb.height = bb.height + 2;
                bb.height = (bb.height > (img.getHeight() - bb.y)) ? (img.getHeight() - bb.y) : bb.height;
                img = ImageUtils.copyImage(img.getSubimage(bb.x, bb.y, bb.width, bb.height));

                // invert the text image
                if (recognitionSettings.getAutomaticColorInversion() && ImageUtils.isInverted(img, false)) {
                    // After inversion the line is binarized again, so inverted lines end up
                    // binarized while other lines keep the unbinarized pixels cropped above.
                    ImageUtils.invertInts(img);
                    img = ImageUtils.binarizeToInts(img, false, 0);
                }

                // the box paired with this poly when the lines were sorted
                float[][] box = line.value;

                // The stored rectangle comes from the four-corner contour box, not the curved
                // polygon, so it is that box's axis-aligned extent in detection coordinates.
                float top = Collections.min(column(box, 1));
                float bottom = Collections.max(column(box, 1));
                float left = Collections.min(column(box, 0));
                float right = Collections.max(column(box, 0));

                // The top edge is moved up by padding, the margin resizeForDetection adds. All
                // four values are truncated to whole pixels before the rectangle is built.
                Rectangle re = new Rectangle((int) left, (int) top - padding, (int) (right - left), (int) (bottom - top));

                // Rectangles are first scaled by the detection ratio and then by resizeFactor, so
                // the stored line rectangle is in the caller's coordinate space.
                re = BoundsUtils.scaleRectangle(re, scale);
                RecognizeDataModelLine recognizeDataModelLine = new RecognizeDataModelLine(i);
                recognizeDataModelLine.dsr = recognizeDataModelDsr;
                recognizeDataModelLine.language = recognitionSettings.getLanguage();
                recognizeDataModelLine.resizeFactor = resizeFactor;
                recognizeDataModelLine.rectangleLine = BoundsUtils.scaleRectangle(re, resizeFactor);
                recognizeDataModelLine.imageLine = img;
                rd1.add(recognizeDataModelLine);
                i = i + 1;
            }
        } catch (Exception e) {
            Logging.logError(ErrorMessages.RECOGNIZE_ERROR);
            throw new AsposeOCRException(e.getMessage());
        }

        return rd1;
    }

    /**
     * Returns the smallest y among points that have a y coordinate. An empty polygon yields
     * Float.MAX_VALUE, so it sorts after every real line.
     */
    private static double minY(float[][] polygon) {
        float minY = Float.MAX_VALUE;
        for (float[] point : polygon) {
            if (point.length > 1)
                minY = Math.min(minY, point[1]);
        }
        return minY;
    }

    /*
        Runs the detection models on the image and builds the text polygons and their boxes.
    */
    DetectionResult detect(BufferedImage image) throws IOException {
        // Returns null instead of throwing when any step fails; the error is only logged here.
        DetectionResult detectionResult = null;
        try {
            normalizedInput = normalizeImage(image);
            resizedImage = image;
            float[] inputTensor = this.normalizedInput;
            int height = image.getHeight();
            int width = image.getWidth();
            // Both score maps are half the image size with integer division, matching the size
            // runOnnx copies model output into; for example, a 1800 by 1392 canvas gives 696 rows
            // by 900 columns.
            float[][] regionMap = new float[height / 2][width / 2];
            float[][] affinityMap = new float[height / 2][width / 2];
            TextDetector.runOnnx(regionMap, affinityMap, image, inputTensor);
            detectionResult = buildRegions(image, regionMap, affinityMap, false);
        } catch (Exception e) {
            Logging.logError(ErrorMessages.DETECT_ERROR);
        }

        return detectionResult;
    }

    DetectionResult buildRegions(BufferedImage imageToRender, float[][] regionMap, float[][] affinityMap, boolean useRotation) throws Exception {
        // lowTextThreshold is the cut-off applied to the region map and linkThreshold the one
        // applied to the refined link map before labelling.
        float textThreshold = 0.7f, linkThreshold = 0.4f, lowTextThreshold = 0.4f;
        DetectionResult detectionResult = extractPolygons(imageToRender, regionMap, affinityMap, textThreshold, linkThreshold, lowTextThreshold, useRotation);
        List<float[][]> bboxes = detectionResult.boxes;
        List<float[][]> polys = detectionResult.polygons;

        for (int k = 0; k < polys.size(); k++) {
            // A null polygon means fitPolygons rejected the region, so it is replaced by a deep
            // copy of its four-corner box. The copy matters because both lists are scaled in place
            // below, and a shared array would be doubled twice, ending at four times its size.
            if (polys.get(k) == null) {
                float[][] tempArray = bboxes.get(k);
                polys.set(k, new float[tempArray.length][]);

                for (int i = 0; i < tempArray.length; i++) {
                    {
                        polys.get(k)[i] = new float[tempArray[i].length];
                        for (int j = 0; j < tempArray[i].length; j++) {
                            polys.get(k)[i][j] = tempArray[i][j];
                        }
                    }
                }
            }
        }

        // With ratio 1 and resizer 2, each coordinate is simply doubled, lifting map coordinates
        // to image coordinates; for example, (120.5, 40) becomes (241, 80).
        Double imageToRenderRatio = 1.0;
        float resizerRatio = 2.0f;
        // Scale polygons from the half-resolution score maps back to image coordinates
        scalePolygons(polys, imageToRenderRatio, resizerRatio);
        scalePolygons(bboxes, imageToRenderRatio, resizerRatio);
        return new DetectionResult(polys, bboxes);
    }

    /**
     * Divides every x and y by imageToRenderRatio and multiplies by resizerRatio, in place. A null
     * entry would throw, so buildRegions fills nulls before calling this.
     */
    static void scalePolygons(List<float[][]> polys, Double imageToRenderRatio, float resizerRatio) {
        for (float[][] poly : polys) {
            for (int i = 0; i < poly.length; i++) {
                poly[i][0] = (float) (poly[i][0] / imageToRenderRatio * resizerRatio);
                poly[i][1] = (float) (poly[i][1] / imageToRenderRatio * resizerRatio);
            }
        }
    }

    /**
     * Pairs the fitted polygons with the contour boxes: entry k of polygons is either a fitted
     * polygon or null, and it belongs to contour k.
     */
    static DetectionResult extractPolygons(BufferedImage imageToRender, float[][] regionScores, float[][] affinityScores, float textThreshold, float linkThreshold, float lowTextThreshold, boolean useRotation) throws Exception {
        ContourResult result = extractContours(imageToRender, regionScores, affinityScores, textThreshold, linkThreshold, lowTextThreshold);
        ArrayList<float[][]> contours = result.contours;
        ArrayList<float[][]> polys = fitPolygons(contours, result.mask, result.labels);

        if (polys.size() == 0) {
            for (float[][] contour : contours) {
                polys.add(null);
            }
        }

        return new DetectionResult(polys, contours);
    }

    /**
     * The thresholded region and link maps are merged with addClamped and labelled by findBoxes.
     * The raw regionScores go along too, so findBoxes can reject components by their peak score.
     */
    private static ContourResult extractContours(BufferedImage imageToRender, float[][] regionScores, float[][] affinityScores, float textThreshold, float linkThreshold, float lowTextThreshold) throws Exception {
        int width = imageToRender.getWidth();
        int height = imageToRender.getHeight();

        // nx and ny must match the half-size maps built in detect, since every helper called here
        // indexes by them.
        int nx = width / 2;
        int ny = height / 2;
        float[][] textScore = ImageUtils.thresholdMatrix(regionScores, lowTextThreshold, nx, ny);
        float[][] linkScore = ImageUtils.thresholdMatrix(affinityScores, linkThreshold, nx, ny);
        float[][] textScoreComb = ImageUtils.addClamped(textScore, linkScore, ny, nx);
        return TextDetector.findBoxes(textScoreComb, regionScores, textScore, linkScore, ny, nx);
    }

    /**
     * Labels the connected components of the combined map. Each component with at least 10 pixels
     * and a peak origImg score of at least scoreThreshold gets a minimum-area box around a dilated
     * mask of it. Boxes are in map coordinates, and the result also carries the label map and the
     * label of each kept box.
     */
    static ContourResult findBoxes(float[][] image, float[][] origImg, float[][] upperImg, float[][] lowerImg, int ny, int nx) throws Exception {
        // The map is padded by one row and column for labelComponents and then cropped back, so
        // labels has the same ny by nx shape as the input.
        float[][] padded = ImageUtils.padMatrix(image, ny, nx);
        ImageUtils.labelComponents(padded, ny + 1, nx + 1);
        float[][] labels = ImageUtils.cropMatrix(padded, ny + 1, nx + 1);
        ImageUtils.countLabels(labels, ny, nx);

        ArrayList<Rectangle> boundaries = new ArrayList<>();
        ArrayList<PixelBox> pb = new ArrayList<>();
        // uniq holds each label value once, in ascending order. A PixelBox is built for each value
        // that occurs outside row 0 and column 0.
        float[] uniq = ImageUtils.uniqueSortedValues(labels, ny, nx);
        // findPixelsEqual skips row 0 and column 0.
        for (int i = 0; i < uniq.length; i++) {
            Pair<ArrayList<Integer>, ArrayList<Integer>> nz = findPixelsEqual(labels, ny, nx, uniq[i]);
            ArrayList<Integer> nzX = nz.key;
            ArrayList<Integer> nzY = nz.value;

            if (nz.value.size() == 0)
                continue;

            PixelBox pixelBox = new PixelBox();
            pixelBox.left = Collections.min(nzX);
            pixelBox.top = Collections.min(nzY);
            pixelBox.width = Collections.max(nzX) - Collections.min(nzX) + 1;
            pixelBox.height = Collections.max(nzY) - Collections.min(nzY) + 1;
            // pixelCount is the number of matching pixels, not the box area; it drives both the
            // size filter and the dilation amount below.
            pixelBox.pixelCount = nzX.size();
            pb.add(pixelBox);
        }
        ArrayList<float[][]> contours = new ArrayList<>();
        List<Integer> items = new ArrayList<>();
        // The loop starts at 1, so pb[0], the box of the smallest label, never becomes a contour.
        // k serves both as the index into pb and as the label value given to maxValueWhere and
        // fillMask.
        for (int k = 1; k < pb.size(); k++) {
            float[][] x = new float[ny][nx];
            int size = pb.get(k).pixelCount;

            // Components under 10 pixels are dropped as noise.
            if (size < 10)
                continue;

            if (origImg != null && maxValueWhere(origImg, labels, ny, nx, k) < scoreThreshold)
                continue;

            // x starts as the mask of label k. The loop below clears pixels where lowerImg holds 1
            // and upperImg holds 0; from extractContours, those are the link map and the text map.
            TableLineDetector.fillMask(x, labels, ny, nx, k);
            // If upperImg is null the label map stands in for it, and the reassigned parameter
            // keeps that value for later components.
            if (upperImg == null)
                upperImg = labels;

            for (int hh = 0; hh < 1; hh++)
                for (int ii = 0; ii < ny; ii++)
                    for (int jj = 0; jj < nx; jj++) {
                        if (lowerImg == null) {
                            if (upperImg[ii][jj] == 0) {
                                x[ii][jj] = 0;
                            }
                        } else {
                            if (lowerImg[ii][jj] == 1 && (upperImg[ii][jj] == 0)) {
                                x[ii][jj] = 0;
                            }
                        }
                    }

            int sx = pb.get(k).left;
            int sy = pb.get(k).top;
            int w = pb.get(k).width;
            int h = pb.get(k).height;

            // niter grows with how densely the component fills its box, and size*min(w,h)/(w*h) is
            // integer division done before the square root. For example, 200 pixels in a 40 by 10
            // box give 200*10/400 = 5; sqrt(5)*2 is about 4.47, so niter is 4 and the kernel is 5
            // by 5.
            int niter = (int) (Math.sqrt(size * Math.min(w, h) / (w * h)) * 2);
            int x_s = sx - niter;
            int x_e = sx + w + niter + 1;
            int y_s = sy - niter;
            int y_e = sy + h + niter + 1;

            // The dilation window is the box grown by niter on each side, plus one more at the far
            // edges, clamped to the map.
            if (x_s < 0)
                x_s = 0;
            if (y_s < 0)
                y_s = 0;
            if (x_e >= nx)
                x_e = nx;
            if (y_e >= ny)
                y_e = ny;
            int _x_e = x_e - x_s;
            int _y_e = y_e - y_s;
            boundaries.add(new Rectangle(x_s * 2, y_s * 2, _x_e * 2, _y_e * 2));
            Kernel kernel = new Kernel(1 + niter, 1 + niter);
            // Dilation runs only inside the window, and the result is pasted back, so the rest of
            // x keeps this component's undilated mask.
            float[][] crop = TableLineDetector.crop(x, x_s, y_s, x_e, y_e);
            float[][] dilated = ImageUtils.dilateMatrix(crop, kernel, _y_e, _x_e);
            TableLineDetector.paste(x, dilated, x_s, y_s, x_e, y_e);
            ArrayList<Integer> where_x = new ArrayList<>();
            ArrayList<Integer> where_y = new ArrayList<>();
            // Every nonzero pixel of the dilated mask becomes an (x, y) point, collected row by
            // row.
            for (int x_ii = 0; x_ii < ny; x_ii++)
                for (int x_jj = 0; x_jj < nx; x_jj++) {
                    if (x[x_ii][x_jj] != 0) {
                        where_x.add(x_jj);
                        where_y.add(x_ii);
                    }
                }
            float[][] selectedPoints = new float[where_x.size()][2];

            for (int gg = 0; gg < where_x.size(); gg++)
                selectedPoints[gg] = new float[]{(float) (int) where_x.get(gg), (float) (int) where_y.get(gg)};

            // The monotone-chain hull below needs points in ascending x order; the sort is stable,
            // so points with equal x keep their ascending y order.
            sortByX(selectedPoints);
            // The minimum-area rectangle is searched only over the directions of the hull's edges.
            ArrayList<float[]> hull = convexHull(selectedPoints);
            ArrayList<RotatedRect> boxes = minAreaRects(hull);
            RotatedRect startidx = smallestArea(boxes);
            float[][] box = startidx.corners;
            // w1 and w2 are two adjacent side lengths, so ratio is the long side over the short
            // side; the 1e-5 keeps a zero-length side from dividing by zero.
            float w1 = norm(diffArray(box[0], box[1]));
            float w2 = norm(diffArray(box[1], box[2]));
            double ratio = Math.max(w1, w2) / ((Math.min(w1, w2) + 1e-5));

            // flipVertical reverses the order of the four corners from minAreaRects.
            float[][] boxFlipped = flipVertical(box);

            // nearly square regions use the axis-aligned bounds of the points
            if (Math.abs(1 - ratio) <= 0.1) {
                // For example, sides 30 and 32 give ratio 1.067, within 0.1 of 1. The rotated box
                // is then replaced by the points' right-top, left-top, left-bottom and
                // right-bottom corners.
                float l = (float) Collections.min(column(selectedPoints, 0));
                float r = (float) Collections.max(column(selectedPoints, 0));
                float t = (float) Collections.min(column(selectedPoints, 1));
                float b = (float) Collections.max(column(selectedPoints, 1));
                boxFlipped = new float[4][];
                boxFlipped[0] = new float[]{r, t};
                boxFlipped[1] = new float[]{l, t};
                boxFlipped[2] = new float[]{l, b};
                boxFlipped[3] = new float[]{r, b};
            }
            // sumColumns over 2 columns gives x + y for each corner, so argMin finds the corner
            // nearest the top-left. The corner rows are shifted by 4 minus that index, which fixes
            // where the sequence starts.
            TableLineDetector.shiftRows(boxFlipped, 4 - argMin(sumColumns(boxFlipped, 2)));
            // contours and items grow together, so items.get(n) is the label of contour n;
            // fitPolygons relies on this.
            contours.add(boxFlipped);
            items.add(k);
        }
        ContourResult cr = new ContourResult();
        cr.contours = contours;
        cr.labels = items;
        cr.mask = labels;
        return cr;
    }

    /**
     * For each contour box, warps the label map into an upright r by s rectangle and samples the
     * component's vertical extent in 11 equal column segments. It then builds a polygon from cross
     * lines at the 5 odd segments, plus two end lines pushed outward until they leave the text.
     * The output has one entry per contour: either a 14-point polygon in map coordinates or null
     * when a check rejects the region.
     */
    private static ArrayList<float[][]> fitPolygons(ArrayList<float[][]> contours, float[][] labels, List<Integer> items) throws Exception {
        int reserved = 5;
        float region_threshold = 0.8f;
        float tolerance = 1.45f;
        float max_side_ratio = 25f;
        float side_ratio_step = 0.2f;
        int min_region_width = 10;
        int min_region_height = 10;

        ArrayList<float[][]> polys = new ArrayList<>();
        // number tracks the contour index, so that contour's label can be read from items.
        int number = -1;

        for (float[][] item : contours) {
            number += 1;
            // r is the length of the first edge and s of the second, each plus one and truncated;
            // for example, edges of 59.6 and 19.2 give r 60 and s 20.
            int r = (int) (norm(diffArray(item[0], item[1])) + 1.0f);
            int s = (int) (norm(diffArray(item[1], item[2])) + 1.0f);

            // A region under 10 in either dimension gets null and later falls back to its box in
            // buildRegions.
            if (r < min_region_width || s < min_region_height) {
                polys.add(null);
                continue;
            }

            float[][] pointsOrig = new float[4][];
            pointsOrig[0] = new float[]{0f, 0f};
            pointsOrig[1] = new float[]{(float) r, 0f};
            pointsOrig[2] = new float[]{(float) r, (float) s};
            pointsOrig[3] = new float[]{0f, (float) s};
            float[][] srcPoints = item;
            // m maps the box corners onto the upright rectangle from (0, 0) to (r, s); its
            // inverse, pointsNew, maps the final points back into map coordinates.
            float[][] m = computePerspective(srcPoints, pointsOrig);

            // footprint has s rows and r columns, so the column index runs along the text and the
            // row index across it.
            float[][] footprint = resampleGrid(labels, m, s, r);
            float[][] dilatedFoot = ImageUtils.dilateMatrix(footprint, new Kernel(2, 2), footprint.length, footprint[0].length);
            float[][] pointsNew = null;
            try {
                // A matrix that cannot be inverted makes only this region fall back to its box,
                // instead of failing the whole page.
                pointsNew = invertMatrix(m);
            } catch (Exception e) {
                polys.add(null);
                continue;
            }

            int cvlabel = items.get(number);
            // Pixels of neighbouring components that land in the rectangle are cleared by keeping
            // only this contour's label; whatever remains is set to 1.
            for (int x = 0; x < dilatedFoot.length; x++)
                for (int y = 0; y < dilatedFoot[0].length; y++) {
                    if (Math.round(dilatedFoot[x][y]) != cvlabel) {
                        dilatedFoot[x][y] = 0;
                    }
                    if (dilatedFoot[x][y] > 0)
                        dilatedFoot[x][y] = 1;
                }

            List<float[]> vertical = new ArrayList<>();
            float maxWidth = -1;

            // For each column with at least two set pixels, vertical records the column index and
            // the first and last set rows. maxWidth is the largest such extent, counted first to
            // last inclusive.
            for (int y = 0; y < r; y++) {
                ArrayList<Float> yy = column(dilatedFoot, y);
                List<Integer> ind = new ArrayList<>();
                int loopIndex = 0;
                for (float x : yy) {
                    if (x != 0)
                        ind.add(loopIndex);
                    loopIndex += 1;
                }
                if (ind.size() >= 2) {
                    vertical.add(new float[]{y, ind.get(0), ind.get(ind.size() - 1)});
                    float candi = ind.get(ind.size() - 1) - ind.get(0) + 1;
                    if (candi > maxWidth)
                        maxWidth = candi;
                }
            }

            // If the text spans more than 80% of the rectangle's height in any column (for
            // example, more than 16 rows when s is 20), the region is left to its box.
            if (s * region_threshold < maxWidth) {
                polys.add(null);
                continue;
            }

            // The r columns are split into calWindowSize = 11 segments, each roundLength columns
            // wide. Even segments supply centroids, and odd segments 1, 3, 5, 7 and 9 supply the
            // five sample points in verticalShrink; for example, r 110 gives segments 10 columns
            // wide.
            int calWindowSize = reserved * 2 + 1;
            float roundLength = (float) r / calWindowSize;

            Point2[] verticalShrink = new Point2[reserved];

            for (int i = 0; i < verticalShrink.length; i++) {
                verticalShrink[i] = null;
            }

            float[][] centroids = new float[calWindowSize][2];
            float[] intervalLengths = new float[reserved];
            float centerAcc = 0;
            float prevLength = -1;
            int currentStep = 0;
            for (int i = 0; i < vertical.size(); i++) {
                float[] item1 = vertical.get(i);
                float x = item1[0];
                float y0 = item1[1];
                float y1 = item1[2];
                // Crossing into the next segment turns the current segment's sums into an average.
                // currentStep advances by one per crossing, even when a gap between columns skips
                // several segments.
                if ((currentStep + 1) * roundLength <= x
                        && currentStep <= calWindowSize) {

                    // centerAcc is zero here only when the first recorded column already lies past
                    // segment 0. The scan then stops with no sample points, and the null check
                    // below rejects the region.
                    if (centerAcc == 0)
                        break;

                    centroids[currentStep][0] = centroids[currentStep][0] / centerAcc;
                    centroids[currentStep][1] = centroids[currentStep][1] / centerAcc;
                    centerAcc = 0;
                    currentStep += 1;
                    prevLength = -1;
                }
                float yc = (y0 + y1) * 0.5f;
                float currentLength = (y1 - y0 + 1);
                centroids[currentStep][0] = centroids[currentStep][0] + x;
                centroids[currentStep][1] = centroids[currentStep][1] + yc;
                centerAcc = centerAcc + 1;
                // Only odd segments record a sample point: the column with the strictly largest
                // vertical extent, its centre and that extent.
                if (currentStep % 2 == 0)
                    continue;
                if (prevLength < currentLength) {
                    verticalShrink[(currentStep - 1) / 2] = new Point2(x, yc);
                    intervalLengths[(currentStep - 1) / 2] = currentLength;
                    prevLength = currentLength;
                }
            }

            if (centerAcc != 0) {
                centroids[centroids.length - 1][0] = centroids[centroids.length - 1][0] / centerAcc;
                centroids[centroids.length - 1][1] = centroids[centroids.length - 1][1] / centerAcc;
            }

            // Rejects the region if any odd segment lacked a sample point, or if the segments are
            // narrower than a quarter of the tallest sampled extent. For example, roundLength 10
            // with a 44-row extent fails, since 10 < 11.
            if (hasNullEntry(verticalShrink) || roundLength < maxOf(intervalLengths) * 0.25) {
                polys.add(null);
                continue;
            }

            // startHLen is half of 1.45 times the mean sampled extent; a mean of 20 gives 14.5, so
            // each cross line is 29 long.
            float startHLen = mean(intervalLengths) * tolerance / 2;
            List<float[]> startLines = new ArrayList<>();
            for (int r1 = 0; r1 < verticalShrink.length; r1++) {
                Point2 tempPoint = verticalShrink[r1];
                float vx = tempPoint.x;
                float vy = tempPoint.y;
                // The local direction at sample r1 comes from the centroids of the even segments
                // on either side of its odd segment, 2*r1 and 2*r1+2.
                float m1 = centroids[r1 * 2 + 2][0] - centroids[r1 * 2][0];
                float m2 = centroids[r1 * 2 + 2][1] - centroids[r1 * 2][1];
                if (m1 == 0)
                    startLines.add(new float[]{vx, vy - startHLen, vx, vy + startHLen});
                else {
                    // The endpoints (vx - y0, vy - x0) and (vx + y0, vy + x0) lie along (sin θ,
                    // cos θ), perpendicular to (m1, m2). For level text θ is 0, and the line runs
                    // straight from vy - startHLen to vy + startHLen.
                    float theta = (float) -Math.atan2(m2, m1);
                    float x0 = (float) (startHLen * Math.cos(theta));
                    float y0 = (float) (startHLen * Math.sin(theta));
                    startLines.add(new float[]{vx - y0, vy - x0, vx + y0, vy + x0});
                }
            }

            int endFlaogLeft = 0;
            int endFlagRight = 0;

            // tRec1 adds the slopes between the first three sample points and tRec2 those between
            // the last three. Each end line is moved vertically by its tRec times the horizontal
            // shift, so it follows the slant at that end.
            float tRec1 = (verticalShrink[1].y - verticalShrink[0].y)
                    / (verticalShrink[1].x - verticalShrink[0].x)
                    + (verticalShrink[2].y - verticalShrink[1].y)
                    / (verticalShrink[2].x - verticalShrink[1].x);
            int shind = verticalShrink.length;
            float tRec2 = (verticalShrink[shind - 2].y - verticalShrink[shind - 1].y)
                    / (verticalShrink[shind - 2].x - verticalShrink[shind - 1].x)
                    + (verticalShrink[shind - 3].y - verticalShrink[shind - 2].y)
                    / (verticalShrink[shind - 3].x - verticalShrink[shind - 2].x);
            float[] idx2 = null;
            float[] idx3 = null;
            // box_height steps by 0.2 from 0.5, moving each end line outward by
            // 2*startHLen*box_height. An end is fixed at the first step where the moved line
            // touches no footprint pixel, or once box_height + 0.4 reaches 25. With startHLen 14.5
            // the margins run 14.5, 20.3, 26.1 and so on.
            for (float box_height = 0.5f; box_height < max_side_ratio; box_height += side_ratio_step) {
                float margin = 2 * startHLen * box_height;
                if (endFlaogLeft == 0) {
                    float[][] cropLeftImg = new float[dilatedFoot.length][dilatedFoot[0].length];
                    float adj = tRec1 * margin;
                    // The left end is the first cross line shifted left by margin and vertically
                    // by adj; the right end below is the last cross line shifted the other way.
                    float[] line = subtractArrays(startLines.get(0), new float[]{margin, adj, margin, adj});
                    // Each candidate line is drawn on a fresh blank matrix, so the AND with the
                    // footprint counts only this line's overlap.
                    if (countTrue(andMask(dilatedFoot, ImageUtils.drawLineOnMatrix(cropLeftImg, line[0], line[1], line[2], line[3]))) == 0
                            || box_height + 2 * side_ratio_step >= max_side_ratio) {
                        endFlaogLeft = 1;
                        idx2 = line;
                    }
                }
                if (endFlagRight == 0) {
                    float[][] cropRightImg = new float[dilatedFoot.length][dilatedFoot[0].length];
                    float adj = tRec2 * margin;
                    float[] line = addArrays(startLines.get(startLines.size() - 1), new float[]{margin, adj, margin, adj});
                    if (countTrue(andMask(dilatedFoot, ImageUtils.drawLineOnMatrix(cropRightImg, line[0], line[1], line[2], line[3]))) == 0
                            || box_height + 2 * side_ratio_step >= max_side_ratio) {
                        endFlagRight = 1;
                        idx3 = line;
                    }
                }

                if (endFlaogLeft != 0 && endFlagRight != 0) {
                    break;
                }
            }
            // The polygon walks out along one side and back along the other. It visits the left
            // end's start, the five cross-line starts, the right end's start and end, the five
            // cross-line ends in reverse, then the left end's end: 14 points, each mapped back
            // through pointsNew.
            if (endFlaogLeft != 0 && endFlagRight != 0) {
                List<float[]> detected = new ArrayList<>();
                detected.add(transformPoint(pointsNew, new float[]{idx2[0], idx2[1]}));
                for (float[] item2 : startLines) {
                    detected.add(transformPoint(pointsNew, new float[]{item2[0], item2[1]}));
                }
                detected.add(transformPoint(pointsNew, new float[]{idx3[0], idx3[1]}));
                detected.add(transformPoint(pointsNew, new float[]{idx3[2], idx3[3]}));
                for (int i = startLines.size() - 1; i >= 0; i--) {
                    detected.add(transformPoint(pointsNew, new float[]{startLines.get(i)[2], startLines.get(i)[3]}));
                }
                detected.add(transformPoint(pointsNew, new float[]{idx2[2], idx2[3]}));
                float[][] fs = new float[detected.size()][];
                detected.toArray(fs);
                polys.add(fs);
            } else {
                polys.add(null);
            }
        }

        return polys;
    }

    /**
     * Runs the detection model on the normalized 1×3×height×width tensor and copies channel 0 of
     * its first output into heatMap1. It then feeds both channels of that output, plus the second
     * output as features, to the refine model, and copies channel 0 of the refine result into
     * heatMap2. Both sessions are built from model bytes on every call. If the detection run
     * fails, the method returns with the maps untouched; errors creating sessions or running the
     * refine model are wrapped in the OCR exception and logged here.
     */
    static void runOnnx(float[][] heatMap1, float[][] heatMap2, BufferedImage input, float[] inputTensor) {
        int height = input.getHeight();
        int width = input.getWidth();
        float[][] linkMap = new float[height / 2][width / 2];

        try {
            try (OrtEnvironment env = OrtEnvironment.getEnvironment()) {
                try (OrtSession.SessionOptions sessionOptions = new OrtSession.SessionOptions()) {
                    try {
                        // Errors setting options are only logged, and session creation goes on
                        // with whatever options were applied.
                        sessionOptions.setOptimizationLevel(OrtSession.SessionOptions.OptLevel.EXTENDED_OPT);
                        sessionOptions.setSessionLogLevel(OrtLoggingLevel.ORT_LOGGING_LEVEL_FATAL);
                    } catch (OrtException ortException) {
                        Logging.logError(ErrorMessages.DETECT_ERROR);
                    }

                    byte[] yModelBuffer = ModelResources.getRegionsCurvedModel();
                    byte[] ysmlModelBuffer = ModelResources.Bundled.refineModel;
                    try {
                        OrtSession session = env.createSession(yModelBuffer, sessionOptions);
                        FloatBuffer floatBufferInputs = FloatBuffer.wrap(inputTensor, 0, inputTensor.length);
                        String inputName = session.getInputNames().iterator().next();
                        long[] shape = {1, 3, height, width};
                        float[][][] yres;
                        float[][][] features;
                        try (OnnxTensor test = OnnxTensor.createTensor(env, floatBufferInputs, shape);
                             OrtSession.Result results = session.run(Collections.singletonMap(inputName, test))) {
                            // Output 0 is read as [rows][cols][2] at half resolution, and its
                            // channel 0 is the region map; output 1 supplies the features for the
                            // refine model.
                            yres = ((float[][][][]) results.get(0).getValue())[0];
                            features = ((float[][][][]) results.get(1).getValue())[0];
                            for (int j = 0; j < 1; j++) {
                                for (int r = 0; r < height / 2; r++) {
                                    for (int c = 0; c < width / 2; c++) {
                                        heatMap1[r][c] = yres[r][c][0];
                                        linkMap[r][c] = yres[r][c][1];
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // the detection model could not run: the maps are left as they are
                            return;
                        } finally {
                            // The detection session is closed in finally, after its results are
                            // copied out, whether or not the run succeeded.
                            session.close();
                        }

                        try {
                            OrtSession refineSession = env.createSession(ysmlModelBuffer, sessionOptions);
                            // The refine model's inputs are named maps and features. maps is yres
                            // flattened to 1×h/2×w/2×2, and features is flattened in its own index
                            // order under shape 1×32×h/2×w/2, which fits only if that output is 32
                            // × h/2 × w/2.
                            long[] yshape = {1, height / 2, width / 2, 2};
                            long[] feature_shape = {1, 32, height / 2, width / 2};
                            String map_input_name = "maps", feature_input_name = "features";

                            float[] arrmaps = flatten3d(yres);
                            float[] arrfeatures = flatten3d(features);
                            FloatBuffer floatBufmaps = FloatBuffer.wrap(arrmaps, 0, arrmaps.length);
                            FloatBuffer floatBuffeatures = FloatBuffer.wrap(arrfeatures, 0, arrfeatures.length);

                            // The two input tensors are closed with the result by the
                            // try-with-resources below.
                            OnnxTensor inputMaps = OnnxTensor.createTensor(env, floatBufmaps, yshape);
                            OnnxTensor inputfeatures = OnnxTensor.createTensor(env, floatBuffeatures, feature_shape);
                            Map<String, OnnxTensor> inputTensors = new HashMap<>();
                            inputTensors.put(map_input_name, inputMaps);
                            inputTensors.put(feature_input_name, inputfeatures);
                            try (OnnxTensor mapsTensor = inputMaps;
                                 OnnxTensor featuresTensor = inputfeatures;
                                 OrtSession.Result results = refineSession.run(inputTensors)) {
                                // Only channel 0 of the refine output is kept, in heatMap2, which
                                // detect passes to buildRegions as the affinity map.
                                float[][][] ysml = ((float[][][][]) results.get(0).getValue())[0];
                                for (int j = 0; j < 1; j++) {
                                    for (int r = 0; r < height / 2; r++) {
                                        for (int c = 0; c < width / 2; c++) {
                                            heatMap2[r][c] = ysml[r][c][0];
                                        }
                                    }
                                }
                                refineSession.close();
                            }
                        } catch (Exception e) {
                            throw new RuntimeException(e.getMessage());
                        }
                    } catch (Exception e) {
                        throw new AsposeOCRException(e.getMessage());
                    }
                }
            }
        } catch (AsposeOCRException asposeOCRException) {
            Logging.logError(ErrorMessages.DETECT_ERROR);
        }
    }

    /**
     * Runs only the detection model and returns its first output as [h/2][w/2][2], or null if the
     * run fails; it writes the same scratch fields as detect. A failure creating the session is
     * rethrown as RuntimeException, since the final catch handles only the OCR exception.
     */
    float[][][] predictMap(BufferedImage image) {
        normalizedInput = normalizeImage(image);
        resizedImage = image;
        float[] inputTensor = this.normalizedInput;
        int height = image.getHeight();
        int width = image.getWidth();
        float[][] heatMap = new float[height / 2][width / 2];

        float[][][] yres = null;

        try (OrtEnvironment env = OrtEnvironment.getEnvironment()) {
            try (OrtSession.SessionOptions sessionOptions = new OrtSession.SessionOptions()) {
                try {
                    sessionOptions.setOptimizationLevel(OrtSession.SessionOptions.OptLevel.EXTENDED_OPT);
                    sessionOptions.setSessionLogLevel(OrtLoggingLevel.ORT_LOGGING_LEVEL_FATAL);
                } catch (OrtException ortException) {
                    Logging.logError(ErrorMessages.DETECT_ERROR);
                }

                byte[] yModelBuffer = ModelResources.getRegionsCurvedModel();
                byte[] ysmlModelBuffer = ModelResources.Bundled.refineModel;
                try {
                    OrtSession session = env.createSession(yModelBuffer, sessionOptions);
                    FloatBuffer floatBufferInputs = FloatBuffer.wrap(inputTensor, 0, inputTensor.length);
                    String inputName = session.getInputNames().iterator().next();
                    long[] shape = {1, 3, height, width};
                    try (OnnxTensor test = OnnxTensor.createTensor(env, floatBufferInputs, shape);
                         OrtSession.Result results = session.run(Collections.singletonMap(inputName, test))) {
                        yres = ((float[][][][]) results.get(0).getValue())[0];
                    } catch (Exception e) {
                        // the detection model could not run: return what was produced so far
                        return yres;
                    } finally {
                        session.close();
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e.getMessage());
                }
            }
        } catch (AsposeOCRException asposeOCRException) {
            Logging.logError(ErrorMessages.DETECT_ERROR);
        }
        return yres;
    }

    /**
     * Works on a copy of the polygon, so balanceEdges leaves the caller's polygon unchanged, then
     * unwarps it into a straight image; returns null when stitchStrips finds no area.
     */
    BufferedImage rectifyCrop(BufferedImage image, float[][] crop) throws Exception {
        float[][] cropImg = copyMatrix(crop);
        balanceEdges(cropImg);
        return stitchStrips(image, cropImg);
    }

    /**
     * Treats the polygon as pairs of points facing each other across the line: point t on the
     * first side faces point n-1-t. Each neighbouring pair of pairs forms a quadrilateral strip,
     * and the strips are laid left to right in the output, each as two triangles warped by affine
     * maps. A 14-point polygon gives 6 strips; a 4-point box gives 1.
     */
    BufferedImage stitchStrips(BufferedImage image, float[][] cropImg) throws Exception {
        int strips = (cropImg.length / 2) - 1;
        int crop_w = 0;
        int crop_h = 0;

        for (int t = 0; t < strips; t++) {
            float[][] coords = new float[4][];
            coords[0] = cropImg[t];
            coords[1] = cropImg[t + 1];
            coords[2] = cropImg[cropImg.length - t - 2];
            coords[3] = cropImg[cropImg.length - t - 1];

            // Each strip's width is the average of its top and bottom edges; bbw below uses the
            // same formula, so the strips tile crop_w exactly.
            crop_w += (int) ((norm(diffArray(coords[0], coords[1])) +
                    norm(diffArray(coords[2], coords[3]))) / 2);
            // crop_h sums the inner edge lengths between cropImg[t+1] and cropImg[n-t-2], and the
            // integer division below averages them over the strips. For example, 6 strips of 30,
            // 31, 29, 30, 32 and 30 give 182/6 = 30.
            crop_h += (int) (norm(diffArray(coords[1], coords[2])));
        }

        if (crop_h <= 0 || crop_w <= 0)
            return null;
        crop_h = crop_h / strips;
        BufferedImage target = new BufferedImage(crop_w, crop_h, BufferedImage.TYPE_INT_RGB);
        int[] tint = ((DataBufferInt) target.getRaster().getDataBuffer()).getData();
        float fill = 0;
        for (int t = 0; t < strips; t++) {
            float[][] coords = new float[4][];
            coords[0] = cropImg[t];
            coords[1] = cropImg[t + 1];
            coords[2] = cropImg[cropImg.length - t - 2];
            coords[3] = cropImg[cropImg.length - t - 1];

            float bbw = ((norm(diffArray(coords[0], coords[1])) +
                    norm(diffArray(coords[2], coords[3]))) / 2);
            float[][] pts1 = new float[3][coords[0].length];
            for (int i = 0; i < 3; i++)
                for (int j = 0; j < coords[0].length; j++) {
                    pts1[i][j] = coords[i][j];
                }
            float[][] pts2 = new float[3][2];
            pts2[0][0] = fill;
            pts2[0][1] = (float) 0;
            pts2[1][0] = fill + bbw - 1;
            pts2[1][1] = (float) 0;
            pts2[2][0] = fill + bbw - 1;
            pts2[2][1] = (float) crop_h - 1;

            // The first triangle maps corners t, t+1 and n-t-2 to the strip's top-left, top-right
            // and bottom-right. The second maps t, n-t-2 and n-t-1 to top-left, bottom-right and
            // bottom-left, so together they cover the strip on both sides of its diagonal.
            float[][] M = computeAffine(pts1, pts2);
            // The whole source image is projected for each triangle, and a filled white triangle
            // mask then chooses which projected pixels are copied into target.
            BufferedImage dst = remapImage(image, M, crop_w, crop_h);

            BufferedImage target2 = new BufferedImage(crop_w, crop_h, BufferedImage.TYPE_INT_RGB);
            target2 = drawPolygon(target2, pts2, 1, 255, 1);
            applyMask(target, dst, target2);

            pts1 = new float[3][];
            pts1[0] = coords[0];
            pts1[1] = coords[2];
            pts1[2] = coords[3];
            pts2 = new float[3][2];
            pts2[0][0] = fill;
            pts2[0][1] = (float) 0;
            pts2[1][0] = fill + bbw - 1;
            pts2[1][1] = (float) crop_h - 1;
            pts2[2][0] = fill;
            pts2[2][1] = (float) crop_h - 1;

            M = computeAffine(pts1, pts2);
            dst = remapImage(image, M, crop_w, crop_h);
            target2 = new BufferedImage(crop_w, crop_h, BufferedImage.TYPE_INT_RGB);
            target2 = drawPolygon(target2, pts2, 1, 255, 1);
            applyMask(target, dst, target2);
            // fill advances by the unrounded strip width, so the next strip starts where this one
            // ended.
            fill += bbw;
        }

        return target;
    }

    /**
     * Copies dst pixels into target wherever the mask image holds Color.white's RGB value; all
     * three images must be int-backed and of the same size.
     */
    private void applyMask(BufferedImage target, BufferedImage dst, BufferedImage target2) {
        int[] intTarget = ((DataBufferInt) target.getRaster().getDataBuffer()).getData();
        int[] intDst = ((DataBufferInt) dst.getRaster().getDataBuffer()).getData();
        int[] intTarget2 = ((DataBufferInt) target2.getRaster().getDataBuffer()).getData();
        for (int c = 0; c < 3; c++)
            for (int i = 0; i < intDst.length; i++) {
                if (intTarget2[i] == Color.white.getRGB()) {
                    intTarget[i] = intDst[i];
                }
            }
    }

    /**
     * Draws the closed outline of pts in white (for fill_color 255) or black, then fills each row
     * between its leftmost and rightmost white pixels. This fills a convex shape such as the
     * triangles stitchStrips draws. Coordinates past the right or bottom edge are clamped inside
     * pts itself.
     */
    private BufferedImage drawPolygon(BufferedImage image, float[][] pts, int thickness, int fill_color, int automation) throws IOException {
        int width = image.getWidth();
        int height = image.getHeight();
        for (int i = 0; i < pts.length; i++) {
            if ((int) pts[i][0] >= width) {
                pts[i][0] = width - 1;
            }
            if ((int) pts[i][0] <= 0) {
            }
            if ((int) pts[i][1] >= height) {
                pts[i][1] = height - 1;
            }
            if ((int) pts[i][1] <= 0) {
            }
        }

        Color color = Color.black;
        if (fill_color == 255) {
            color = Color.white;
        }

        for (int j = 0; j < pts.length - 1; j++) {
            ImageUtils.drawLine(image, (int) pts[j][0], (int) pts[j][1], (int) pts[j + 1][0], (int) pts[j + 1][1], color);
        }
        ImageUtils.drawLine(image, (int) pts[0][0], (int) pts[0][1], (int) pts[pts.length - 1][0], (int) pts[pts.length - 1][1], color);
        int[] intTarget = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();

        for (int i = 0; i < image.getHeight(); i++) {
            int startCur = 0;
            int endCur = width - 1;
            for (int k = 0; k < width; k++) {
                if (intTarget[i * width + k] == Color.white.getRGB()) {
                    startCur = k;
                    break;
                }
            }
            for (int w = width - 1; w >= 0; w--) {
                if (intTarget[i * width + w] == Color.white.getRGB()) {
                    endCur = w;
                    break;
                }
            }
            fillRow(intTarget, startCur, endCur, i, Color.WHITE.getRGB(), width);
        }
        return image;
    }

    /**
     * Sets columns from startCur up to, but not including, endCur in one row of a row-major int
     * buffer; the end pixel is already white from the outline.
     */
    void fillRow(int[] image, int startCur, int endCur, int currentRowIndex, int rgb, int stride) {
        for (int i = startCur; i < endCur; i++) {
            image[currentRowIndex * stride + i] = rgb;
        }
    }

    /**
     * Forward-maps each source pixel through the 2×3 affine m into a w by h image that starts all
     * black, truncating to whole pixels. Pixels that no source lands on are filled from the
     * nearest mapped pixels to their left and right in the same row. The coordinate matrix covers
     * the whole source, so the cost grows with the source size, not the output size.
     */
    BufferedImage remapImage(BufferedImage src, float[][] m, int w, int h) throws IOException {
        int height = src.getHeight();
        int width = src.getWidth();
        int mode = 3;
        int[] data = ((DataBufferInt) src.getRaster().getDataBuffer()).getData();

        BufferedImage target = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] tint = ((DataBufferInt) target.getRaster().getDataBuffer()).getData();
        boolean[] tVisited = new boolean[tint.length];
        for (int x = 0; x < tint.length; x++) {
            tint[x] = 0;
        }

        int[][] y = new int[height][width];
        int[][] x = new int[height][width];
        for (int i = 0; i < height; i++)
            for (int j = 0; j < width; j++) {
                y[i][j] = i;
                x[i][j] = j;
            }
        float[][] u = new float[3][height * width];
        for (int i = 0; i < height; i++)
            for (int j = 0; j < width; j++) {
                u[0][j + i * width] = x[i][j];
                u[1][j + i * width] = y[i][j];
                u[2][j + i * width] = 1;
            }
        float[][] p = multiply(m, u);
        //  p is vector of 2 x h+w

        for (int i = 0; i < height; i++)
            for (int j = 0; j < width; j++) {
                int mx = (int) (p[0][j + i * width]);
                int my = (int) (p[1][j + i * width]);

                // A target pixel reached by several sources keeps the last one in row-major source
                // order.
                if (mx <= w && my <= h && mx >= 0 && my >= 0) {
                    int ind = my * w + mx;
                    if (ind < tVisited.length && ind >= 0) {
                        tint[(my * w + mx)] = data[i * width + j];
                        tVisited[(my * w + mx)] = true;
                    }
                }
            }

        // fill unmapped pixels from the nearest mapped neighbours on the same row
        for (int i = 0; i < target.getHeight() - 1; i++) {
            for (int j = 0; j < target.getWidth() - 1; j++) {
                int currnetInfex = i * w + j;
                if (!tVisited[currnetInfex]) {

                    int start = j - 1;
                    int end = j + 1;
                    // Gaps are filled only in columns 2 through w-2 of rows above the last, and
                    // only when mapped pixels exist on both sides. The fill takes the larger
                    // packed RGB int of the two.
                    if (start > 0 && end < w) {
                        int startInd = i * w + start;
                        while (start > 0 && !tVisited[startInd]) {
                            start--;
                            startInd = i * w + start;
                        }
                        int endInd = i * w + end;
                        while (end < w && !tVisited[endInd]) {
                            end++;
                            endInd = i * w + end;
                        }
                        if (tVisited[startInd] && tVisited[endInd]) {
                            tint[currnetInfex] = Math.max(tint[startInd], tint[endInd]);
                        }
                    }

                }
            }
        }

        return target;
    }

    /**
     * Solves a 6×6 linear system for a, b, c, d, e and f, with u = a*x + b*y + c and v = d*x + e*y
     * + f at the three point pairs, and returns [[a, b, c], [d, e, f]]. The three source points
     * must not be collinear, or A is singular.
     */
    float[][] computeAffine(float[][] pts1, float[][] pts2) throws Exception {
        float[][] A = new float[6][6];
        float x0 = pts1[0][0];
        float y0 = pts1[0][1];
        float x1 = pts1[1][0];
        float y1 = pts1[1][1];
        float x2 = pts1[2][0];
        float y2 = pts1[2][1];
        float u0 = pts2[0][0];
        float v0 = pts2[0][1];
        float u1 = pts2[1][0];
        float v1 = pts2[1][1];
        float u2 = pts2[2][0];
        float v2 = pts2[2][1];

        A[0][0] = x0;
        A[0][1] = y0;
        A[1][0] = x1;
        A[1][1] = y1;
        A[2][0] = x2;
        A[2][1] = y2;
        A[0][2] = 1;
        A[1][2] = 1;
        A[2][2] = 1;
        float[][] B = new float[6][1];
        B[0][0] = u0;
        B[1][0] = u1;
        B[2][0] = u2;
        B[3][0] = v0;
        B[4][0] = v1;
        B[5][0] = v2;

        A[3][3] = x0;
        A[3][4] = y0;
        A[4][3] = x1;
        A[4][4] = y1;
        A[5][3] = x2;
        A[5][4] = y2;
        A[3][5] = 1;
        A[4][5] = 1;
        A[5][5] = 1;

        float[][] X = invertMatrix(A);
        X = multiply(X, B);
        float[][] M = new float[2][3];
        M[0][0] = X[0][0];
        M[0][1] = X[1][0];
        M[0][2] = X[2][0];
        M[1][0] = X[3][0];
        M[1][1] = X[4][0];
        M[1][2] = X[5][0];
        return M;
    }

    /**
     * Deep copy that sizes every row from the length of row 0.
     */
    float[][] copyMatrix(float[][] a) {
        float[][] x = new float[a.length][];
        for (int i = 0; i < a.length; i++) {
            x[i] = new float[a[0].length];
            for (int j = 0; j < a[0].length; j++) {
                x[i][j] = a[i][j];
            }
        }
        return x;
    }

    /**
     * Pairs point i with point n-1-i across the line and averages their y distance over the first
     * half. It then moves every first-half point up by shiftRatio of that average, truncated; an
     * average of 40 lifts them by 9 pixels. Only y changes, and the array is modified in place.
     */
    void balanceEdges(float[][] cropImg) {
        int left_edge = cropImg.length / 2;
        int len1 = cropImg[0].length;
        int len2 = cropImg.length;
        float[][] left_edge_data = new float[left_edge][len1];
        float[][] right_edge_data = new float[left_edge][len1];

        for (int i = 0; i < left_edge; i++) {
            for (int j = 0; j < len1; j++) {
                left_edge_data[i][j] = cropImg[i][j];
                right_edge_data[i][j] = cropImg[len2 - i - 1][j];
            }
        }
        float avg = 0;
        for (int i = 0; i < left_edge; i++) {
            avg += Math.abs(left_edge_data[i][1] - right_edge_data[i][1]);
        }
        avg = avg / left_edge;

        int shift = (int) (avg * shiftRatio);
        for (int i = 0; i < cropImg.length; i++)
            if (i < (cropImg.length / 2)) {
                cropImg[i][1] = cropImg[i][1] - shift;
            }
    }

    /**
     * Builds a planar channel-first tensor from an int-backed image: plane 0 holds blue, plane 1
     * green and plane 2 red. Each value becomes (value - 123.675) / 58.395, with the same
     * constants for every channel, so 255 becomes about 2.249 and 0 about -2.118. An image whose
     * raster is not a DataBufferInt fails with ClassCastException.
     */
    static float[] normalizeImage(BufferedImage image) {
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        float[] tensor = new float[imageHeight * imageWidth * 3];
        int[] tint = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();

        float mean = 123.675f;
        float std = 58.395f;

        for (int y = 0; y < imageHeight; y++) {
            for (int x = 0; x < imageWidth; x++) {
                int yw = y * imageWidth + x;
                tensor[yw + 2 * (imageHeight * imageWidth)] = ((((tint[yw]) & 0x00FF0000) >> 16) - mean) / std;//r
                tensor[yw + 1 * (imageHeight * imageWidth)] = ((((tint[yw]) & 0x0000FF00) >> 8) - mean) / std;//g
                tensor[yw] = ((((tint[yw]) & 0x000000FF)) - mean) / std;//b
            }
        }
        return tensor;
    }

    /**
     * Pushes every source cell through m and writes its value into the h by w destination cell it
     * lands on, using rows 0 and 1 of the product as x and y. Cells whose x or y is not strictly
     * between 0 and the size are dropped, unreached cells stay 0, and later source cells overwrite
     * earlier ones.
     */
    private static float[][] resampleGrid(float[][] img, float[][] m, int h, int w) {
        int src_h = img.length;
        int src_w = img[0].length;
        int mode = 3;
        float[][] dst = new float[h][w];
        for (int i = 0; i < h; i++)
            for (int j = 0; j < w; j++)
                dst[i][j] = 0;

        int[][] y = new int[src_h][src_w];
        int[][] x = new int[src_h][src_w];
        for (int i = 0; i < src_h; i++)
            for (int j = 0; j < src_w; j++) {
                y[i][j] = i;
                x[i][j] = j;
            }
        float[][] u = new float[3][src_h * src_w];
        for (int i = 0; i < src_h; i++)
            for (int j = 0; j < src_w; j++) {
                u[0][j + i * src_w] = x[i][j];
                u[1][j + i * src_w] = y[i][j];
                u[2][j + i * src_w] = 1;
            }
        float[][] p = multiply(m, u);
        for (int i = 0; i < src_h; i++)
            for (int j = 0; j < src_w; j++) {
                if (p[1][j + i * src_w] > 0 && p[0][j + i * src_w] > 0 &&
                        p[1][j + i * src_w] < h && p[0][j + i * src_w] < w) {
                    int x_r = (int) (p[0][j + i * src_w]);
                    int y_r = (int) (p[1][j + i * src_w]);
                    dst[y_r][x_r] = img[i][j];
                }
            }
        return dst;
    }

    /**
     * Solves for a homography whose bottom-right entry is fixed at 1. Each pair gives a*x + b*y +
     * c - g*x*u - h*y*u = u, and the same for v, which yields [[a, b, c], [d, e, f], [g, h, 1]].
     * Exactly four point pairs are required.
     */
    private static float[][] computePerspective(float[][] srcPt, float[][] dstPt) throws Exception {
        if (srcPt.length != 4 || dstPt.length != 4) {
            throw new Exception("There must be four source points and four destination points");
        }
        float[][] A = new float[8][8];
        float x0 = srcPt[0][0];
        float y0 = srcPt[0][1];
        float x1 = srcPt[1][0];
        float y1 = srcPt[1][1];
        float x2 = srcPt[2][0];
        float y2 = srcPt[2][1];
        float x3 = srcPt[3][0];
        float y3 = srcPt[3][1];
        float u0 = dstPt[0][0];
        float v0 = dstPt[0][1];
        float u1 = dstPt[1][0];
        float v1 = dstPt[1][1];
        float u2 = dstPt[2][0];
        float v2 = dstPt[2][1];
        float u3 = dstPt[3][0];
        float v3 = dstPt[3][1];

        A[0][0] = x0;
        A[0][1] = y0;
        A[1][0] = x1;
        A[1][1] = y1;
        A[2][0] = x2;
        A[2][1] = y2;
        A[3][0] = x3;
        A[3][1] = y3;
        A[0][2] = 1;
        A[1][2] = 1;
        A[2][2] = 1;
        A[3][2] = 1;
        float[][] B = new float[8][1];
        B[0][0] = u0;
        B[1][0] = u1;
        B[2][0] = u2;
        B[3][0] = u3;
        B[4][0] = v0;
        B[5][0] = v1;
        B[6][0] = v2;
        B[7][0] = v3;
        A[4][3] = x0;
        A[4][4] = y0;
        A[5][3] = x1;
        A[5][4] = y1;
        A[6][3] = x2;
        A[6][4] = y2;
        A[7][3] = x3;
        A[7][4] = y3;
        A[4][5] = 1;
        A[5][5] = 1;
        A[6][5] = 1;
        A[7][5] = 1;

        for (int i = 0; i < 4; i++) {
            // Rows 0 to 3 hold the u equations and rows 4 to 7 the v equations; the last two
            // columns carry the -x*u and -y*u terms, or -x*v and -y*v.
            A[i][6] = -srcPt[i][0] * dstPt[i][0];
            A[i][7] = -srcPt[i][1] * dstPt[i][0];
        }
        for (int i = 4; i < 8; i++) {
            A[i][6] = -srcPt[i - 4][0] * dstPt[i - 4][1];
            A[i][7] = -srcPt[i - 4][1] * dstPt[i - 4][1];
        }

        float[][] X = invertMatrix(A);

        X = multiply(X, B);
        float[][] M = new float[3][3];
        M[0][0] = X[0][0];
        M[0][1] = X[1][0];
        M[0][2] = X[2][0];
        M[1][0] = X[3][0];
        M[1][1] = X[4][0];
        M[1][2] = X[5][0];
        M[2][0] = X[6][0];
        M[2][1] = X[7][0];
        M[2][2] = 1;

        return M;
    }

    /**
     * Inverts by LU decomposition with row pivoting. Column i of the inverse solves LU x = e_i,
     * permuted the same way as the rows, which is built by placing 1 wherever permutation holds i.
     * Throws when luDecompose finds a zero pivot it cannot swap away.
     */
    private static float[][] invertMatrix(float[][] m) throws Exception {
        float[][] m_clone = duplicateRows(m);
        float[][] mInv = new float[m.length][m[0].length];
        int order = m_clone.length;
        Triple<float[][], Integer[], Integer> result = luDecompose(m_clone);
        Integer[] permutation = result.second;
        Integer parity = result.third;
        float[][] luMatrix = result.first;
        if (luMatrix == null) {
            throw new Exception("Unable to compute inverse");
        }

        float[] b = new float[order];
        for (int i = 0; i < order; i++) {
            for (int ii = 0; ii < order; ii++) {
                if (i == permutation[ii])
                    b[ii] = 1;
                else
                    b[ii] = 0;
            }
            float[] x = solveLinear(luMatrix, b);
            for (int ii = 0; ii < order; ii++) {
                mInv[ii][i] = x[ii];
            }
        }
        return mInv;
    }

    /**
     * Doolittle decomposition of a copy of a square matrix, with partial pivoting. Afterwards the
     * entries below the diagonal hold L's multipliers (its unit diagonal is implied) and the rest
     * holds U. permutation records which original row each row came from, and parity flips at
     * every swap; non-square input throws.
     */
    private static Triple<float[][], Integer[], Integer> luDecompose(float[][] m_val) throws Exception {
        Integer parity = 0;
        int size1 = m_val.length;
        int size2 = m_val[0].length;
        if (size1 != size2) {
            throw new Exception("Attempt to decompose a non-square m");
        }
        int order = size1;
        float[][] luMatrix = cloneMatrix(m_val);
        Integer[] permutation = new Integer[order];
        for (int i = 0; i < order; i++) {
            permutation[i] = i;
        }

        parity = 1;

        for (int i = 0; i < order - 1; i++) {
            double max = Math.abs(luMatrix[i][i]);
            int max_row = i;
            for (int ii = i + 1; ii < order; ii++) {
                if (Math.abs(luMatrix[ii][i]) > max) {
                    max = Math.abs(luMatrix[ii][i]);
                    max_row = ii;
                }
            }
            if (max_row != i) {
                float[] tmp_row = luMatrix[max_row];
                luMatrix[max_row] = luMatrix[i];
                luMatrix[i] = tmp_row;

                int tmp_col = permutation[max_row];
                permutation[max_row] = permutation[i];
                permutation[i] = tmp_col;

                parity = -parity;
            }

            // After partial pivoting, a zero pivot means every entry below it in the column is
            // zero as well, so the search finds no row and the method throws.
            if (luMatrix[i][i] == 0) {
                int nonzero_row = -1;

                for (int ii = i + 1; ii < order; ii++) {
                    if (luMatrix[ii][i] != 0) {
                        nonzero_row = ii;
                    }
                }
                if (nonzero_row == -1) {
                    throw new Exception("Cannot use Doolittle's method");
                } else {
                    float[] tmp_row = luMatrix[nonzero_row];
                    luMatrix[nonzero_row] = luMatrix[i];
                    luMatrix[i] = tmp_row;

                    int tmp_col = permutation[nonzero_row];
                    permutation[nonzero_row] = permutation[i];
                    permutation[i] = tmp_col;

                    parity = -parity;
                }
            }
            for (int j = i + 1; j < order; j++) {
                // The multiplier is stored in place of the eliminated entry, which is how L ends
                // up below the diagonal.
                luMatrix[j][i] = luMatrix[j][i] / luMatrix[i][i];

                for (int k = i + 1; k < order; k++) {
                    luMatrix[j][k] = luMatrix[j][k] - luMatrix[j][i] * luMatrix[i][k];
                }
            }
        }
        return new Triple<>(luMatrix, permutation, parity);
    }

    /**
     * Runs forward substitution with L's implied unit diagonal, then back substitution dividing by
     * U's diagonal; b is cloned, so the caller's vector stays untouched.
     */
    private static float[] solveLinear(float[][] lumatrix, float[] b) {
        int order = lumatrix.length;
        float[] x = b.clone();
        for (int i = 1; i < order; i++) {
            float rowsum = x[i];
            for (int j = 0; j < i; j++) {
                rowsum -= lumatrix[i][j] * x[j];
            }
            x[i] = rowsum;
        }

        x[order - 1] = x[order - 1] / lumatrix[order - 1][order - 1];

        for (int i = order - 2; i >= 0; i--) {
            float rowsum = x[i];
            for (int j = i + 1; j < order; j++) {
                rowsum -= lumatrix[i][j] * x[j];
            }
            x[i] = rowsum / lumatrix[i][i];
        }
        return x;
    }

    /**
     * Copies each row using that row's own length, into rows sized like row 0.
     */
    private static float[][] cloneMatrix(float[][] m) {
        float[][] new_m = newMatrix(m.length, m[0].length);
        for (int row = 0; row < m.length; row++) {
            for (int col = 0; col < m[row].length; col++) {
                new_m[row][col] = m[row][col];
            }
        }
        return new_m;
    }

    private static float[][] newMatrix(int rows, int columns) {
        float[][] m = new float[rows][];
        for (int row = 0; row < rows; row++) {
            m[row] = new float[columns];
        }
        return m;
    }

    private static float[][] duplicateRows(float[][] m) {
        float[][] rows = new float[m.length][];
        for (int row = 0; row < m.length; row++) {
            rows[row] = new float[m[0].length];
            for (int col = 0; col < m[0].length; col++) {
                rows[row][col] = m[row][col];
            }
        }
        return rows;
    }

    /**
     * Sorts the points in place by x truncated to int, so values such as 3.2 and 3.9 compare
     * equal.
     */
    private static void sortByX(float[][] array) {
        try {
            Arrays.sort(array, new Comparator<float[]>() {
                public int compareByX(float[] a, float[] b) {
                    return Integer.compare((int) a[0], (int) b[0]);
                }

                @Override
                public int compare(float[] o1, float[] o2) {
                    return compareByX(o1, o2);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Returns column indices and row indices, in that order, of the cells equal to value, scanned
     * row by row.
     */
    private static Pair<ArrayList<Integer>, ArrayList<Integer>> findPixelsEqual(float[][] lable_index, int ny, int nx, float value) {
        ArrayList<Integer> nzx = new ArrayList<>();
        ArrayList<Integer> nzy = new ArrayList<>();
        for (int i = 1; i < ny; i++)
            for (int j = 1; j < nx; j++)
                if (lable_index[i][j] == value) {
                    nzx.add(j);
                    nzy.add(i);
                }
        return new Pair<>(nzx, nzy);
    }

    /**
     * Returns the highest orign_img value over cells with the given label, or 0 when the label has
     * no cells, which then fails any positive threshold.
     */
    private static float maxValueWhere(float[][] orign_img, float[][] labels, int ny, int nx, float curerntLabel) {
        ArrayList<Float> img_values = new ArrayList<>();
        for (int hh = 0; hh < 1; hh++)
            for (int ii = 0; ii < ny; ii++)
                for (int jj = 0; jj < nx; jj++) {
                    if (labels[ii][jj] == curerntLabel) {

                        img_values.add(orign_img[ii][jj]);
                    }
                }

        if (img_values.size() != 0) {
            return Collections.max(img_values);
        } else {
            return 0;
        }
    }

    /**
     * Monotone-chain hull over points sorted by x: one pass left to right and one right to left.
     * Each pass drops the middle of the last three points while they do not make a right turn,
     * which removes collinear points too. The first and last points of the second pass repeat the
     * ends of the first and are removed, so each vertex appears once with no closing repeat; at
     * least two points are required.
     */
    private static ArrayList<float[]> convexHull(float[][] X) {
        ArrayList<float[]> curve1 = new ArrayList<>();
        curve1.add(X[0]);
        curve1.add(X[1]);
        int NX = X.length;

        for (int i = 2; i < NX; i++) {
            curve1.add(X[i]);

            while (curve1.size() > 2 && !isRightTurn(curve1.get(curve1.size() - 1), curve1.get(curve1.size() - 2),
                    curve1.get(curve1.size() - 3)))
                curve1.remove(curve1.size() - 2);
        }

        ArrayList<float[]> curve2 = new ArrayList<>();
        curve2.add(X[NX - 1]);
        curve2.add(X[X.length - 2]);
        for (int i = X.length - 3; i > -1; i--) {
            curve2.add(X[i]);
            while (curve2.size() > 2 && !isRightTurn(curve2.get(curve2.size() - 1), curve2.get(curve2.size() - 2),
                    curve2.get(curve2.size() - 3)))
                curve2.remove(curve2.size() - 2);
        }
        curve2.remove(0);
        curve2.remove(curve2.size() - 1);

        ArrayList<float[]> res = new ArrayList<>();
        res.addAll(curve1);
        res.addAll(curve2);
        return res;
    }

    /**
     * Compares the cross products of b - a and c - a; equality does not count as a right turn.
     */
    private static boolean isRightTurn(float[] a, float[] b, float[] c) {
        return !((c[1] - a[1]) * (b[0] - a[0]) >= (b[1] - a[1]) * (c[0] - a[0]));
    }

    /**
     * Candidate angles are the edge directions between consecutive hull points, folded into [0,
     * π/2) by remainder and abs, since a rectangle repeats every quarter turn; exact duplicates
     * are merged. For each angle, the hull is rotated by R, and its axis-aligned bounds give the
     * area and the corners.
     */
    private static ArrayList<RotatedRect> minAreaRects(ArrayList<float[]> hull) {
        int edgeRanks = hull.size();
        float[][] edges = new float[edgeRanks - 1][2];

        for (int i = 0; i < edgeRanks - 1; i++) {
            float edgeX = hull.get(i + 1)[0] - hull.get(i)[0];
            float edgeY = hull.get(i + 1)[1] - hull.get(i)[1];
            edges[i][0] = edgeX;
            edges[i][1] = edgeY;
        }

        Float[] bx = new Float[edges.length];
        for (int i = 0; i < bx.length; i++) {
            bx[i] = (float) Math.atan2(edges[i][1], edges[i][0]);
        }
        for (int i = 0; i < bx.length; i++) {
            bx[i] = (float) Math.abs(bx[i] % (Math.PI / 2));
        }
        Float[] unique_angles = uniqueValues(bx);

        ArrayList<RotatedRect> minAreaRects = new ArrayList<>();

        for (int i = 0; i < unique_angles.length; i++) {
            // R equals [[cos a, sin a], [-sin a, cos a]], written with shifted cosines. R times a
            // column point rotates it by -a, and a row vector times R rotates it back by +a, which
            // the corner and centre products below use.
            float[][] R = {{(float) Math.cos(unique_angles[i]),
                    (float) Math.cos(unique_angles[i] - (Math.PI / 2))},
                    {(float) Math.cos(unique_angles[i] + (Math.PI / 2)),
                            (float) Math.cos(unique_angles[i])}};

            float[][] rotHull = multiply(R, toMatrix(hull, hull.size(), 2));

            float min_x = Collections.min(row(rotHull, 0));
            float max_x = Collections.max(row(rotHull, 0));
            float min_y = Collections.min(row(rotHull, 1));
            float max_y = Collections.max(row(rotHull, 1));
            float bwidth = max_x - min_x;
            float bheight = max_y - min_y;
            float area = bwidth * bheight;
            float center_x = (min_x + max_x) / 2;
            float center_y = (min_y + max_y) / 2;
            float[][] temp = new float[][]{{center_x, center_y}};
            float[][] center = matMul(temp, R);

            float[][] corners = new float[4][];
            // The corner order is (maxX, minY), (minX, minY), (minX, maxY), (maxX, maxY) in the
            // rotated frame.
            corners[0] = matMul(new float[][]{{max_x, min_y}}, R)[0];
            corners[1] = matMul(new float[][]{{min_x, min_y}}, R)[0];
            corners[2] = matMul(new float[][]{{min_x, max_y}}, R)[0];
            corners[3] = matMul(new float[][]{{max_x, max_y}}, R)[0];

            RotatedRect rotatedRect = new RotatedRect();
            rotatedRect.angle = unique_angles[i];
            rotatedRect.area = area;
            rotatedRect.width = bwidth;
            rotatedRect.height = bheight;
            rotatedRect.minX = min_x;
            rotatedRect.maxX = max_x;
            rotatedRect.minY = min_y;
            rotatedRect.maxY = max_y;
            rotatedRect.corners = corners;
            Center cent = new Center();
            cent.x = center[0][0];
            cent.y = center[0][1];
            rotatedRect.center = cent;

            minAreaRects.add(rotatedRect);
        }
        return minAreaRects;
    }

    /**
     * Keeps the first occurrence of each value in order, comparing with Float.equals, so values
     * must match exactly.
     */
    private static Float[] uniqueValues(Float[] data) {
        List<Float> result = new ArrayList<>();
        for (Float d : data) {
            if (!result.contains(d))
                result.add(d);
        }
        return result.toArray(new Float[result.size()]);
    }

    /**
     * Returns the vector's Euclidean length, summed in double and returned as float; diffArray
     * supplies the boxed Floats.
     */
    private static float norm(Float[] arr) {
        return (float) Math.sqrt((float) Arrays.stream(arr).mapToDouble(Float::floatValue).reduce(0.0, (i, j) -> i + Math.pow(j, 2.0)));
    }

    /**
     * Copies one column into a list; every row must have that index.
     */
    static ArrayList<Float> column(float[][] matrix, int column) {
        ArrayList<Float> list = new ArrayList<>();
        for (int i = 0; i < matrix.length; i++) {
            list.add(matrix[i][column]);
        }
        return list;
    }

    /**
     * Copies row i, using row 0's length.
     */
    private static ArrayList<Float> row(float[][] matrix, int i) {
        ArrayList<Float> list = new ArrayList<>();
        for (int ii = 0; ii < matrix[0].length; ii++) {
            list.add(matrix[i][ii]);
        }
        return list;
    }

    /**
     * Turns a list of points into a matrix with one column per point: x values in row 0 and y in
     * row 1, ready for R times points.
     */
    private static float[][] toMatrix(ArrayList<float[]> arrayList, int row, int column) {
        float[][] vector = new float[column][row];
        for (int i = 0; i < row; i++) {
            for (int ii = 0; ii < column; ii++) {
                vector[ii][i] = arrayList.get(i)[ii];
            }
        }
        return vector;
    }

    /**
     * Applies a 3×3 homography to (x, y, 1) and divides by the third component; a product of (10,
     * 20, 2) gives (5, 10).
     */
    private static float[] transformPoint(float[][] pointsOrig, float[] point) {
        float[][] a = multiply(pointsOrig, new float[][]{{point[0]}, {point[1]}, {1}});
        return new float[]{a[0][0] / a[2][0], a[1][0] / a[2][0]};
    }


    /**
     * Standard product of an M×N and an N×Q matrix, with the inner loop sized from A's column
     * count; B must have at least N rows.
     */
    private static float[][] multiply(float[][] A, float[][] B) {
        int M = A.length;
        int N = A[0].length;
        int P = B.length;
        int Q = B[0].length;
        int mul = N;
        float[][] C = new float[M][];
        for (int i = 0; i < M; i++) {

            C[i] = new float[Q];
            for (int j = 0; j < Q; j++) {
                for (int k = 0; k < mul; k++) {
                    C[i][j] += A[i][k] * B[k][j];

                }
            }
        }
        return C;
    }

    /**
     * Same row-by-column product as multiply; here it multiplies row vectors by R.
     */
    private static float[][] matMul(float[][] matrixA, float[][] matrixB) {
        //create a matrix of appropriate size
        int aRows = matrixA.length;
        int aColumns = matrixA[0].length;
        int bRows = matrixB.length;
        int bColumns = matrixB[0].length;
        int mul = aColumns;

        float[][] resultMatrix = new float[aRows][];
        for (int i = 0; i < aRows; i++) {
            resultMatrix[i] = new float[bColumns];
            for (int j = 0; j < bColumns; j++) {
                for (int k = 0; k < mul; k++)
                    resultMatrix[i][j] += matrixA[i][k] * matrixB[k][j];
            }
        }
        return resultMatrix;
    }

    /**
     * Returns the first rectangle with the least area; the list must not be empty.
     */
    private static RotatedRect smallestArea(ArrayList<RotatedRect> boxes) {
        float min = boxes.get(0).area;
        int start_idx = 0;
        for (int idx = 0; idx < boxes.size(); idx++) {
            if (boxes.get(idx).area < min) {
                min = boxes.get(idx).area;
                start_idx = idx;
            }
        }
        return boxes.get(start_idx);
    }


    /**
     * Element-wise arr1 - arr2 as boxed Floats for norm; lengths must match, or an Exception is
     * thrown.
     */
    private static Float[] diffArray(float[] arr1, float[] arr2) throws Exception {
        if (arr1.length != arr2.length)
            throw new Exception("array length not equal");
        Float[] arr3 = new Float[arr2.length];
        for (int i = 0; i < arr2.length; i++) {
            arr3[i] = arr1[i] - arr2[i];
        }
        return arr3;
    }

    /**
     * Element-wise difference, used to move a four-value line [x1, y1, x2, y2] by one offset per
     * value.
     */
    private static float[] subtractArrays(float[] arr1, float[] arr2) throws Exception {
        if (arr1.length != arr2.length)
            throw new Exception("array length not equal");
        float[] arr3 = new float[arr2.length];
        for (int i = 0; i < arr2.length; i++) {
            arr3[i] = arr1[i] - arr2[i];
        }
        return arr3;
    }

    /**
     * True where both matrices are nonzero, sized from harrow; _region must be at least as large.
     */
    private static boolean[][] andMask(float[][] harrow, float[][] _region) {
        boolean[][] mask = new boolean[harrow.length][harrow[0].length];
        for (int i = 0; i < harrow.length; i++)
            for (int j = 0; j < harrow[0].length; j++) {
                mask[i][j] = (harrow[i][j] != 0) && (_region[i][j] != 0);
            }

        return mask;
    }

    /**
     * Element-wise sum, used to move the right end line outward by [margin, adj, margin, adj].
     */
    private static float[] addArrays(float[] arr1, float[] arr2) throws Exception {
        if (arr1.length != arr2.length)
            throw new Exception("array length not equal");
        float[] arr3 = new float[arr1.length];
        for (int i = 0; i < arr1.length; i++) {
            arr3[i] = arr1[i] + arr2[i];
        }
        return arr3;
    }

    private static int countTrue(boolean[][] bool) {
        int count = 0;
        for (int i = 0; i < bool.length; i++)
            for (int j = 0; j < bool[0].length; j++) {
                count += bool[i][j] == true ? 1 : 0;
            }
        return count;
    }

    /**
     * Returns the index of the first smallest value.
     */
    private static int argMin(float[] array) {
        float min = array[0];
        int minIndex = 0;

        for (int k = 0; k < array.length; k++) {
            if (array[k] < min) {
                min = array[k];
                minIndex = k;
            }
        }
        return minIndex;
    }

    /**
     * Sums the first columnLength entries of each row; with 2 it gives x + y for each point.
     */
    private static float[] sumColumns(float[][] inputArray, int columnLength) {
        float[] array = new float[inputArray.length];
        for (int i = 0; i < columnLength; i++)
            for (int k = 0; k < inputArray.length; k++) {
                array[k] += inputArray[k][i];
            }
        return array;
    }

    /**
     * Returns a new array with the rows in reverse order, copying elements so the input is left
     * unchanged.
     */
    private static float[][] flipVertical(float[][] array) {
        float[][] matrix;
        int mm, nn;
        mm = array.length;
        nn = array[0].length;
        matrix = new float[mm][];
        for (int i = 0; i < mm; i++)
            matrix[i] = new float[nn];
        for (int r = 0; r < mm; r++)
            for (int c = 0; c < nn; c++)
                matrix[mm - r - 1][c] = array[r][c];
        return matrix;
    }

    private static float maxOf(float[] increment) {
        float max = increment[0];
        for (int i = 0; i < increment.length; i++) {
            if (increment[i] > max) {
                max = increment[i];
            }
        }
        return max;
    }

    /**
     * Plain arithmetic mean; an empty array gives NaN from 0/0.
     */
    private static float mean(float[] increment) {
        float mean1 = 0;
        for (int i = 0; i < increment.length; i++) {
            mean1 += increment[i];
        }
        mean1 = mean1 / increment.length;
        return mean1;
    }

    private static boolean hasNullEntry(Point2[] vertical_shrink) {
        for (int i = 0; i < vertical_shrink.length; i++) {
            if (vertical_shrink[i] == null) {
                return true;
            }
        }
        return false;
    }

// helpers:

    static float[] flatten3d(float[][][] arr) {
        // Flattens in [k][l][m] order with the last index fastest, sizing every level from the
        // first element's dimensions.
        float[] flattened = new float[arr.length * arr[0].length * arr[0][0].length];
        int j = 0;
        for (int k = 0; k < arr.length; k++)
            for (int l = 0; l < arr[0].length; l++)
                for (int m = 0; m < arr[0][0].length; m++) {
                    flattened[j] = arr[k][l][m];
                    j++;
                }
        return flattened;
    }

    /**
     * Scales the page so its longer side is at most maxSideLength, never enlarging it. It then
     * asks fillCanvas and padToSize for white canvases of height resize_h + padding and then
     * resize_h + 2*padding. For example, a 3600 wide, 2400 high page gets ratio 0.5, is resized to
     * 1800 by 1200, and its final requested height is 1392.
     */
    static Pair<BufferedImage, Double> resizeForDetection(BufferedImage res) {
        int h = res.getHeight();
        int w = res.getWidth();
        int max_side_len = Math.max(h, w);

        if (max_side_len > maxSideLength) {
            max_side_len = maxSideLength;
        }

        Double ratio = (double) max_side_len / Math.max(h, w);
        // Sizes are truncated; for example, 1333 times 0.75 gives 999.
        int resize_h = (int) (h * ratio);
        int resize_w = (int) (w * ratio);
        int pad_vertical = padding;
        BufferedImage target = ImageUtils.resize(res, resize_w, resize_h);
        target = ImageUtils.fillCanvas(target, resize_w, resize_h + pad_vertical, Color.WHITE);
        target = ImageUtils.padToSize(target, resize_w, resize_h + 2 * pad_vertical, Color.WHITE);
        return new Pair<>(target, ratio);
    }

    /**
     * Polygon and box lists of equal length; entry k of each describes the same region.
     */
    static class DetectionResult {
        // Tuple(polygon, bounding box)
        List<float[][]> polygons;
        List<float[][]> boxes;

        DetectionResult(List<float[][]> polygons, List<float[][]> boxes) {
            this.polygons = polygons;
            this.boxes = boxes;
        }

        DetectionResult() {
            this.polygons = null;
            this.boxes = null;
        }
    }

    /**
     * A sample point in the upright rectangle used by fitPolygons.
     */
    static class Point2 {
        float x;
        float y;

        Point2(float x, float y) {
            this.x = x;
            this.y = y;
        }

        Point2() {
            this.x = 0;
            this.y = 0;
        }
    }

    /**
     * Three-value holder; luDecompose returns the LU matrix, the row permutation and the parity in
     * it.
     */
    static class Triple<S, T, V> {
        final S first;
        final T second;
        final V third;

        Triple(S first, T second, V third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }
    }

    static class Center {
        float x;
        float y;
    }

    /**
     * One candidate from minAreaRects: its angle, area and extents in the rotated frame, plus its
     * four corners and centre rotated back to map coordinates.
     */
    static class RotatedRect {
        float angle;
        float area;
        float width;
        float height;
        float minX;
        float maxX;
        float minY;
        float maxY;
        float[][] corners;
        Center center;
    }

    /**
     * Output of findBoxes: mask is the full label map, contours holds the kept boxes in map
     * coordinates, and labels holds the label value of each contour at the same index.
     */
    static class ContourResult {
        float[][] mask;
        List<Integer> labels;
        ArrayList<float[][]> contours;
    }
}
