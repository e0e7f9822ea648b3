/*
 * Finds formula regions in a page image with an ONNX detection model and turns each region into a
 * line record holding its crop and rectangle. recognize drives the flow. letterbox scales the page
 * to 768 pixels wide and pads it to a stride-aligned size, then predict builds a float tensor and
 * runOnnx runs the model. postprocess thresholds the scores and applies non-maximum suppression,
 * and rescaleRegions maps the surviving corner boxes back onto the original page. processedImage
 * and inputTensorData are instance state rewritten on each call, and rescaleRegions needs the
 * padded image from letterbox to undo its offset and scale. A failure anywhere in detection is
 * logged and leaves the box list empty.
 */
package com.aspose.ocr;

import com.aspose.ocr.gpu.Pair;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtException;
import ai.onnxruntime.OrtLoggingLevel;
import ai.onnxruntime.OrtSession;


import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Layout analyzer implementation that detects formula regions using an ONNX model.
 */
class FormulaRegionDetector extends LayoutAnalyzer {

    /**
     * Target canvas width in pixels: letterbox scales the page so that its width becomes this
     * value.
     */
    private int imageSize = 768;
    private boolean allowUpscale = true;
    /**
     * When set, letterbox cuts the padding down to its remainder modulo stride, and stretchToFit
     * is never consulted.
     */
    private boolean alignPadding = true;
    private boolean stretchToFit = false;
    private boolean centerPadding = true;
    /**
     * Canvas sides are rounded up to multiples of this value.
     */
    private int stride = 32;
    /**
     * Gray level used for every RGB channel of the padding.
     */
    private int padValue = 114;
    private InterpolationFilterType interpolationFilter = InterpolationFilterType.Triangle;
    /**
     * Padded image from letterbox. predict also stores the image it receives here, and recognize
     * passes it to rescaleRegions.
     */
    BufferedImage processedImage = null;
    /**
     * Normalized pixel data from the last predict call, handed to runOnnx.
     */
    private float[] inputTensorData = null;

    /**
     * Every kept box becomes one RecognizeDataModelLine, with consecutive indexes from 0. All
     * lines share one dsr that covers the whole image as an EQUATION region. Boxes are clipped to
     * the image, and tiny ones are dropped before sorting.
     */
    @Override
    ArrayList<RecognizeDataModelLine> recognize(final BufferedImage image, RecognitionSettings settings, int resizeFactor) throws IOException, AsposeOCRException {
        List<Pair<RegionTypes, Rectangle>> boxes;
        ArrayList<RecognizeDataModelLine> recognizeDataModelLines = new ArrayList<>();
        final RecognizeDataModelDsr dsr = new RecognizeDataModelDsr(0);
        dsr.fragmentDsr = new Pair<>(RegionTypes.EQUATION, new Rectangle(0, 0, image.getWidth(), image.getHeight()));
        boxes = new ArrayList<>();
        try {
            this.processedImage = this.letterbox(image);
            // predict returns null on failure, so postprocess then throws and the catch below
            // handles it.
            float[][][] detections = predict(this.processedImage);
            float[][] processed = postprocess(detections);

            rescaleRegions(image, this.processedImage, processed);

            // Each row is x1, y1, x2, y2 in original pixels, truncated to int. For example, 10.7,
            // 20.2, 50.9, 40.0 gives Rectangle(10, 20, 40, 19).
            boxes = Arrays.stream(processed).map(t -> new Pair<>(RegionTypes.EQUATION,
                    new Rectangle((int) t[0], (int) t[1], (int) (t[2] - t[0]), (int) (t[3] - t[1])))).collect(Collectors.toList());
        } catch (Exception e) {
            // boxes keeps the empty list set before the try, because the assignment above is the
            // try's last statement.
            Logging.logError(ErrorMessages.DETECTION_FAILED);
        }

        boxes = new ArrayList<>(clipToBounds(new ArrayList<>(boxes), image.getHeight(), image.getWidth()));

        // The comparison is strict: a 5 by 5 box (area 25) is dropped, while a 5 by 6 box is kept.
        ArrayList<Pair<RegionTypes, Rectangle>> regionBoxes = (ArrayList<Pair<RegionTypes, Rectangle>>) boxes.stream()
                .filter(t -> t.value.width * t.value.height > 25)
                .collect(Collectors.toList());

        // Sorts in reading order: top to bottom, and left to right within a row of boxes whose
        // tops are less than 5 pixels below the row's first top.
        BoundsUtils.sortInRows(regionBoxes, a -> a.value.y, 5, (a, b) -> Integer.compare(a.value.x, b.value.x));

        int regionIndex = 0;
        int lineIndex = 0;
        for (int i = 0; i < regionBoxes.size(); i++) {
            // regionIndex advances in step with i, so boxes are taken in sorted order.
            Rectangle rect = regionBoxes.get(regionIndex++).value;
            RecognizeDataModelLine recognizeDataModelLine = new RecognizeDataModelLine(lineIndex++);
            recognizeDataModelLine.dsr = dsr;
            recognizeDataModelLine.language = settings.getLanguage();
            recognizeDataModelLine.resizeFactor = resizeFactor;
            // getSubimage shares pixel data with image, so the line stores the result of
            // ImageUtils.copyImage rather than the subimage itself.
            BufferedImage subimage = image.getSubimage(rect.x, rect.y, rect.width, rect.height);
            BufferedImage subImageClone = ImageUtils.copyImage(subimage);
            // The stored rectangle is scaled by resizeFactor. The crop itself is taken from the
            // image as it was passed in.
            recognizeDataModelLine.rectangleLine = BoundsUtils.scaleRectangle(rect, resizeFactor);
            recognizeDataModelLine.imageLine = subImageClone;
            recognizeDataModelLines.add(recognizeDataModelLine);
        }
        return recognizeDataModelLines;
    }

    /**
     * Inverts letterbox in place. The scale is the smaller of the height and width ratios, and the
     * padding is half the leftover on each axis. Padding is subtracted first, then coordinates are
     * divided by the scale. Example: a 1000x510 page letterboxed to 768x416 gives scale 0.768,
     * padX 0 and padY 12, so a predicted y of 112 maps to (112 - 12) / 0.768, about 130.2.
     */
    private void rescaleRegions(BufferedImage initialImage, BufferedImage resizedImage, float[][] predictions) {
        int imgH = initialImage.getHeight();
        int imgW = initialImage.getWidth();

        int newH = resizedImage.getHeight();
        int newW = resizedImage.getWidth();
        float scale = (float) newH / imgH;
        float scale2 = (float) newW / imgW;
        scale = Math.min(scale, scale2);
        // The -0.1 matches letterbox's rounding of top and left, so an odd leftover subtracts the
        // smaller half.
        float padX = Math.round((newW - imgW * scale) / 2.0F - 0.1F);
        float padY = Math.round((newH - imgH * scale) / 2.0F - 0.1F);
        for (int i = 0; i < predictions.length; i++) {
            predictions[i][0] -= padX;
            predictions[i][1] -= padY;
            predictions[i][2] -= padX;
            predictions[i][3] -= padY;

            predictions[i][0] /= scale;
            predictions[i][1] /= scale;
            predictions[i][2] /= scale;
            predictions[i][3] /= scale;
        }
        clipBoxes(predictions, imgH, imgW);
    }

    /**
     * Columns 0 and 2 are x values clamped to [0, width], and columns 1 and 3 are y values clamped
     * to [0, height]. The array is changed in place.
     */
    private static void clipBoxes(float[][] boxes, int height, int width) {
        int boxesNumber = boxes.length;
        for (int i = 0; i < boxesNumber; i++) {
            boxes[i][0] = clamp(boxes[i][0], 0, width);
            boxes[i][2] = clamp(boxes[i][2], 0, width);
            boxes[i][1] = clamp(boxes[i][1], 0, height);
            boxes[i][3] = clamp(boxes[i][3], 0, height);
        }
    }

    private static float clamp(float value, float min, float max) {
        if (value < min) return min;
        else if (value > max) return max;
        return value;
    }

    /**
     * Reads only batch 0, laid out as [4 + classes][candidates]: four box rows (center x, center
     * y, width, height) followed by one score row per class. It returns rows of x1, y1, x2, y2,
     * score and class, ordered by descending score, with at most 300 rows.
     */
    private float[][] postprocess(float[][][] predictions) throws AsposeOCRException {
        int batchSize = predictions.length;
        int numPredictions = predictions[0].length;
        int numFeatures = predictions[0][0].length;
        float confThresh = 0.25f;
        // With a 5-row output, for example, there is one class.
        int numClasses = numPredictions - 4;
        int useMask = numPredictions - numClasses - 4;

        float[][][] classProbs = sliceRows(predictions, 4, 4 + numClasses);
        // A candidate survives when its highest class score exceeds 0.25.
        boolean[] mask = thresholdScores(classProbs, confThresh);

        // Transposes to one row per candidate so that rows can be filtered and split.
        float[][] transposed = new float[numFeatures][numPredictions];
        for (int i = 0; i < numPredictions; i++)
            for (int j = 0; j < numFeatures; j++)
                transposed[j][i] = predictions[0][i][j];

        float[][] maskedPreds = selectRows(convertCenterToCorners(transposed), mask);

        float[][] boxes = new float[maskedPreds.length][4];
        float[][] scores = new float[maskedPreds.length][numClasses];

        for (int i = 0; i < maskedPreds.length; i++) {
            for (int j = 0; j < 4; j++)
                boxes[i][j] = maskedPreds[i][j];
            for (int j = 0; j < numClasses; j++)
                scores[i][j] = maskedPreds[i][4 + j];
        }

        // If no candidate passed the mask, scores has zero rows, and reading scores[0] throws an
        // exception that reaches recognize's catch.
        int numClasses2 = scores[0].length;
        int numRows = scores.length;

        float[][] outConf = new float[numRows][1];
        int[][] j = new int[numRows][1];
        float bestScore;
        int bestClass;
        for (int i = 0; i < numRows; i++) {
            // The search starts at the smallest positive float. Each row here already has a score
            // above 0.25, so a class index is always found.
            bestScore = Float.MIN_VALUE;
            bestClass = -1;
            for (int k = 0; k < numClasses2; k++) {
                float score = scores[i][k];
                if (score > bestScore) {
                    bestScore = score;
                    bestClass = k;
                }
            }
            outConf[i][0] = bestScore;
            j[i][0] = bestClass;
        }

        int numRows2 = outConf.length;
        float[] ce = new float[numRows2];
        for (int i = 0; i < numRows2; i++)
            ce[i] = outConf[i][0];

        boolean[] filterResult = new boolean[numRows2];
        // This is the same test as the mask, applied to the best score.
        for (int i = 0; i < numRows2; i++)
            filterResult[i] = ce[i] > confThresh;

        int numBoxes = boxes[0].length;
        int numConf = outConf[0].length;
        int numCls = j[0].length;
        // 4 box columns, 1 score column and 1 class column make 6.
        int totalCols = numBoxes + numConf + numCls;

        int detectedCount = 0;
        for (boolean b : filterResult) if (b) detectedCount++;

        float[][] boxesScoresLabels = new float[detectedCount][totalCols];
        int detIndex = 0;
        for (int i = 0; i < numRows2; i++) {
            if (filterResult[i]) {
                int col = 0;
                for (int k = 0; k < numBoxes; k++)
                    boxesScoresLabels[detIndex][col++] = boxes[i][k];
                for (int k = 0; k < numConf; k++)
                    boxesScoresLabels[detIndex][col++] = outConf[i][k];
                for (int k = 0; k < numCls; k++)
                    boxesScoresLabels[detIndex][col++] = j[i][k];
                detIndex++;
            }
        }

        // Shifting boxes of class k by k * 7680 keeps boxes of different classes apart during NMS,
        // while class 0 stays unshifted. For example, a class 1 box spanning x 10 to 50 becomes
        // 7690 to 7730.
        int numClasses3 = 1536 * 5;

        float[][] classIds = new float[detectedCount][1];
        float[] scoresFlat = new float[detectedCount];
        float[][] boxesPart = new float[detectedCount][4];

        for (int i = 0; i < detectedCount; i++) {
            float classOffset = boxesScoresLabels[i][5] * (float) numClasses3;
            classIds[i][0] = classOffset;
            scoresFlat[i] = boxesScoresLabels[i][4];
            for (int k = 0; k < 4; k++)
                boxesPart[i][k] = boxesScoresLabels[i][k] + classOffset;
        }

        // Any box whose IoU with a higher-scoring kept box exceeds 0.7 is dropped.
        List<Integer> keeps = nonMaxSuppression(boxesPart, scoresFlat, 0.7f);

        // keeps is in descending score order, so the cap retains the 300 best boxes.
        if (keeps.size() > 300) {
            keeps = keeps.subList(0, 300);
        }

        float[][] result = new float[keeps.size()][numBoxes + numConf + numCls];
        for (int i = 0; i < keeps.size(); i++) {
            int idx = keeps.get(i);
            // Copies the full 6-column row, using the unshifted coordinates.
            System.arraycopy(boxesScoresLabels[idx], 0, result[i], 0, boxesScoresLabels[idx].length);
        }

        return result;
    }

    /**
     * Greedy suppression: indices are visited from highest to lowest score, and a stable sort
     * keeps equal scores in index order. Each box not yet suppressed is kept and suppresses every
     * later box that overlaps it by more than iouThreshold. Areas count pixels inclusively, adding
     * 1 to each side length. The returned indices are in descending score order.
     */
    List<Integer> nonMaxSuppression(float[][] boxes, float[] scores, float iouThreshold) {
        int numBoxes = boxes.length;

        List<Integer> indices = IntStream.range(0, numBoxes)
                .boxed()
                .sorted((a, b) -> Float.compare(scores[b], scores[a]))
                .collect(Collectors.toList());

        List<Integer> keep = new ArrayList<>();
        boolean[] isSuppressed = new boolean[numBoxes];

        for (int i = 0; i < numBoxes; i++) {
            int idx = indices.get(i);
            if (isSuppressed[idx]) continue;

            keep.add(idx);

            float x1 = boxes[idx][0];
            float y1 = boxes[idx][1];
            float x2 = boxes[idx][2];
            float y2 = boxes[idx][3];
            float areaIdx = (x2 - x1 + 1) * (y2 - y1 + 1);

            for (int j = i + 1; j < numBoxes; j++) {
                int otherIdx = indices.get(j);
                if (isSuppressed[otherIdx]) continue;

                float xx1 = Math.max(x1, boxes[otherIdx][0]);
                float yy1 = Math.max(y1, boxes[otherIdx][1]);
                float xx2 = Math.min(x2, boxes[otherIdx][2]);
                float yy2 = Math.min(y2, boxes[otherIdx][3]);

                // Example: boxes (0,0,9,9) and (5,0,14,9) give an intersection of 5 * 10 = 50 and
                // a union of 100 + 100 - 50 = 150. Their IoU of 0.33 is below 0.7, so both are
                // kept.
                float w = Math.max(0.0f, xx2 - xx1 + 1);
                float h = Math.max(0.0f, yy2 - yy1 + 1);

                float inter = w * h;
                float areaOther = (boxes[otherIdx][2] - boxes[otherIdx][0] + 1) * (boxes[otherIdx][3] - boxes[otherIdx][1] + 1);
                float union = areaIdx + areaOther - inter;
                float iou = inter / union;

                if (iou > iouThreshold) {
                    isSuppressed[otherIdx] = true;
                }
            }
        }
        return keep;
    }

    /**
     * mask needs an entry for every row. Rows with true entries are copied into new arrays in
     * their original order.
     */
    private float[][] selectRows(float[][] featuresByRows, boolean[] mask) {
        int rows = featuresByRows.length;
        int cols = featuresByRows[0].length;

        List<float[]> selectedRows = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            if (mask[i]) {
                float[] maskedRow = new float[cols];
                for (int j = 0; j < cols; j++) {
                    maskedRow[j] = featuresByRows[i][j];
                }
                selectedRows.add(maskedRow);
            }
        }

        int selectedCount = selectedRows.size();
        float[][] maskedFeatures = new float[selectedCount][cols];
        for (int i = 0; i < selectedCount; i++) {
            for (int j = 0; j < cols; j++) {
                maskedFeatures[i][j] = selectedRows.get(i)[j];
            }
        }
        return maskedFeatures;
    }

    /**
     * Copies every column and then overwrites the first four with corner coordinates, leaving the
     * score columns as they were.
     */
    private float[][] convertCenterToCorners(float[][] preds) throws AsposeOCRException {
        if (preds == null) throw new AsposeOCRException("Can't detect formula regions");
        int rows = preds.length;
        int cols = preds[0].length;
        if (cols < 4)
            throw new AsposeOCRException("Predictions must have at least 4 columns (x, y, w, h)");

        float[][] cornerPreds = new float[rows][cols];
        for (int i = 0; i < rows; i++) {
            System.arraycopy(preds[i], 0, cornerPreds[i], 0, cols);
        }

        for (int i = 0; i < rows; i++) {
            float cx = preds[i][0];
            float cy = preds[i][1];
            float w = preds[i][2];
            float h = preds[i][3];

            float[] corners = toCorners(cx, cy, w, h);
            cornerPreds[i][0] = corners[0];
            cornerPreds[i][1] = corners[1];
            cornerPreds[i][2] = corners[2];
            cornerPreds[i][3] = corners[3];
        }
        return cornerPreds;
    }

    /**
     * Example: center (100, 50) with size 40 by 20 gives corners 80, 40, 120, 60.
     */
    private float[] toCorners(float cx, float cy, float w, float h) {
        float x1 = cx - w / 2f;
        float y1 = cy - h / 2f;
        float x2 = cx + w / 2f;
        float y2 = cy + h / 2f;
        return new float[]{x1, y1, x2, y2};
    }

    /**
     * For each column of batch 0, the maximum over all rows is compared with the threshold. The
     * maximum starts at 0, so a column with no positive value fails.
     */
    private boolean[] thresholdScores(float[][][] data, float threshold) {
        int rows = data[0].length;
        int cols = data[0][0].length;
        boolean[] result = new boolean[cols];

        for (int col = 0; col < cols; col++) {
            float maxVal = 0f;
            for (int row = 0; row < rows; row++) {
                float val = data[0][row][col];
                if (val > maxVal) maxVal = val;
            }
            result[col] = maxVal > threshold;
        }
        return result;
    }

    /**
     * Copies rows start through end - 1 of batch 0 into a new array. Only index 0 of the outer
     * dimension is filled.
     */
    private float[][][] sliceRows(float[][][] data, int start, int end) {
        int outer = data.length;
        int rows = data[0].length;
        int cols = data[0][0].length;

        float[][][] result = new float[outer][end - start][cols];

        for (int i = start, j = 0; i < end; i++, j++) {
            for (int k = 0; k < cols; k++) {
                result[0][j][k] = data[0][i][k];
            }
        }
        return result;
    }

    /**
     * Scales the page so its width is imageSize, with the canvas height rounded up to a stride
     * multiple, then pads the remainder with gray. Example: for 1000x510, rw is 391 and the canvas
     * height becomes 416. r = min(416/510, 0.768) = 0.768, so the page resizes to 768x392. deltaH
     * of 24 becomes 12 rows above and 12 below, giving 768x416.
     */
    public BufferedImage letterbox(BufferedImage image) {
        if (image == null) throw new IllegalArgumentException("image must be provided");

        int[] imageShape = new int[]{image.getHeight(), image.getWidth()};

        float widthRatio = (float) imageSize / imageShape[1];
        int rw = (int) (imageShape[0] * widthRatio);
        int[] newUnpad = new int[]{rw, imageSize};

        for (int i = 0; i < newUnpad.length; i++) {
            // Rounds each canvas side up to the next multiple of stride, so 391 becomes 416.
            newUnpad[i] = Math.max((int) Math.ceil((double) newUnpad[i] / stride) * stride, 0);
        }

        double r = Math.min(((double) newUnpad[0] / imageShape[0]), ((double) newUnpad[1] / imageShape[1]));
        // allowUpscale is true by default, so pages narrower than imageSize are enlarged.
        if (!this.allowUpscale) {
            r = Math.min(r, 1.0);
        }

        double[] ratio = new double[]{r, r};
        // resized size as {width, height}
        int[] resizedShape = new int[]{(int) Math.round(imageShape[1] * r), (int) Math.round(imageShape[0] * r)};
        double deltaW = newUnpad[1] - resizedShape[0];
        double deltaH = newUnpad[0] - resizedShape[1];

        // stretchToFit is reached only when alignPadding is off. It resizes exactly to the canvas,
        // with separate width and height ratios and no padding.
        if (this.alignPadding) {
            deltaW = deltaW % this.stride;
            deltaH = deltaH % this.stride;
        } else if (this.stretchToFit) {
            deltaW = 0;
            deltaH = 0;
            resizedShape = new int[]{newUnpad[1], newUnpad[0]};
            ratio = new double[]{(double) newUnpad[1] / imageShape[1], (double) newUnpad[0] / imageShape[0]};
        }

        // When centerPadding is off, all four pads below are 0, so the result is just the resized
        // image.
        if (this.centerPadding) {
            deltaW /= 2;
            deltaH /= 2;
        }

        BufferedImage resized = image;
        // Resizing is skipped when the size already matches.
        if (imageShape[1] != resizedShape[0] || imageShape[0] != resizedShape[1]) {
            resized = ImageUtils.resize(image, resizedShape[0], resizedShape[1], this.interpolationFilter);
        }

        // The ±0.1 splits an odd total: half of 5 is 2.5, which gives top round(2.4) = 2 and
        // bottom round(2.6) = 3.
        int top = this.centerPadding ? (int) Math.round(deltaH - 0.1) : 0;
        int bottom = this.centerPadding ? (int) Math.round(deltaH + 0.1) : 0;
        int left = this.centerPadding ? (int) Math.round(deltaW - 0.1) : 0;
        int right = this.centerPadding ? (int) Math.round(deltaW + 0.1) : 0;

        return padImage(resized, top, bottom, left, right);
    }

    /**
     * Builds an RGB canvas enlarged by the pads, fills it with the padValue gray, and draws src at
     * (left, top).
     */
    private BufferedImage padImage(BufferedImage src, int top, int bottom, int left, int right) {
        int newWidth = src.getWidth() + left + right;
        int newHeight = src.getHeight() + top + bottom;

        BufferedImage padded = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = padded.createGraphics();

        g2d.setColor(new Color(this.padValue, this.padValue, this.padValue));
        g2d.fillRect(0, 0, newWidth, newHeight);
        g2d.drawImage(src, left, top, null);
        g2d.dispose();

        return padded;
    }

    /**
     * Converts the image with zero bias and unit quotients, records the data and image in the
     * instance fields, and runs the model. Any failure is logged and yields null.
     */
    float[][][] predict(BufferedImage image) throws IOException {
        int height = image.getHeight();
        int width = image.getWidth();
        float[][][] result = null;
        try {
            float[] m_bias = {0.0f, 0.0f, 0.0f};
            float[] m_scalingQuotient = {1.0f, 1.0f, 1.0f};
            this.inputTensorData = TensorConverter.toNormalizedArray(image, height, width, m_bias, m_scalingQuotient);
            this.processedImage = image;
            height = image.getHeight();
            width = image.getWidth();

            result = runOnnx(image, inputTensorData);
        } catch (Exception ex) {
            Logging.logError(ErrorMessages.DETECTION_FAILED);
        }
        return result;
    }

    /**
     * Creates the environment, options and session from the model bytes on every call. The tensor
     * shape is 1 x 3 x height x width, so input must hold 3 * height * width floats. Only the
     * first model input and the first output are used, and the output is cast to float[][][].
     * Every failure path ends with null being returned.
     */
    static float[][][] runOnnx(BufferedImage image, float[] inputTensorData) {
        float[] input = inputTensorData;
        int height = image.getHeight();
        int width = image.getWidth();
        float[][][] result = null;
        try (OrtEnvironment env = OrtEnvironment.getEnvironment();
             OrtSession.SessionOptions options = new OrtSession.SessionOptions()) {
            try {
                options.setOptimizationLevel(OrtSession.SessionOptions.OptLevel.EXTENDED_OPT);
                options.setSessionLogLevel(OrtLoggingLevel.ORT_LOGGING_LEVEL_FATAL);
            } catch (OrtException e) {
                Logging.logError(ErrorMessages.DETECTION_FAILED);
            }
            byte[] modelBytes = ModelResources.getFormulaDetModel();
            try (OrtSession session = env.createSession(modelBytes, options)) {
                FloatBuffer floatBuffer = FloatBuffer.wrap(input, 0, input.length);
                String inputName = session.getInputNames().iterator().next();
                long[] shape = {1, 3, height, width};
                try (OnnxTensor tensor = OnnxTensor.createTensor(env, floatBuffer, shape);
                     OrtSession.Result results = session.run(Collections.singletonMap(inputName, tensor))) {
                    result = (float[][][]) results.get(0).getValue();
                } catch (Exception e) {
                    // A failure while running returns null without logging.
                    return result;
                } finally {
                    session.close();
                }
            } catch (Exception e) {
                // Session creation failures are wrapped here and logged by the outer catch.
                throw new AsposeOCRException(e.getMessage());
            }
        } catch (AsposeOCRException e) {
            Logging.logError(ErrorMessages.DETECTION_FAILED);
        }
        return result;
    }
}
