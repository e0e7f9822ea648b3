/*
 * Finds text lines in an image with an ONNX segmentation model and returns one cropped line record
 * per region found. recognize pads the image and scales it to multiples of 32 in preprocessImage,
 * then runDetection normalizes it and gets a probability map from inferProbabilityMap.
 * extractBoxes turns that map into contours, and expandBox with buildExpandedQuad grows each
 * contour into a quad. The quads are mapped back to input coordinates by restoreCoordinates and
 * toRectangle, then filtered, sorted into reading order and cropped. The static maxSideLength is
 * written by recognize and read by preprocessImage, so recognize must set it first.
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
import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

class UniversalLineDetector extends LayoutAnalyzer {

    /**
     * Probability above which a map pixel counts as text in extractBoxes.
     */
    float binaryThreshold = 0.3f;
    /**
     * Cap on contours kept per image; contours after the first 1000 are dropped.
     */
    int maxBoxCount = 1000;
    /**
     * Static, so it is shared by every instance; recognize resets it to 960 or 1920 on each call.
     */
    static float maxSideLength = 960;
    static float boxScale = 0.8f;
    /**
     * Holds the model-sized image from the latest run; recognize and runDetection both write it.
     */
    BufferedImage lastImage = null;

    /**
     * Normalized pixel data from the latest runDetection call, passed on to inferProbabilityMap.
     */
    private float[] normalizedInput = null;

    @Override
    ArrayList<RecognizeDataModelLine> recognize(BufferedImage bufferedImageColor, RecognitionSettings recognitionSettings, int resizeFactor) throws IOException, AsposeOCRException {

        if (recognitionSettings.getUpscaleSmallFont()) {
            maxSideLength = 1920;
        }
        else {
            maxSideLength = 960;
        }

        ArrayList<RecognizeDataModelLine> recognizeDataModelLines = new ArrayList<RecognizeDataModelLine>();

        RecognizeDataModelDsr dsrModel = new RecognizeDataModelDsr(0);
        dsrModel.fragmentDsr = new Pair<>(RegionTypes.PARAGRAPH, new Rectangle(0, 0, bufferedImageColor.getWidth(), bufferedImageColor.getHeight()));

        recognitionSettings.getLanguage();
        ArrayList<Pair<RegionTypes, Rectangle>> rectangles = new ArrayList<>();

        try {

            // preprocessImage fills this with [height ratio, width ratio].
            float[] resize = new float[2];

            BufferedImage preprocessedImg = preprocessImage(bufferedImageColor, resize);
            lastImage = preprocessedImg;

            float kh = resize[0];
            float kw = resize[1];

            ArrayList<float[][]> boxes = runDetection(preprocessedImg, kh, kw);

            // A null list means runDetection caught a failure, for example a null map from a
            // failed inference. The whole image then comes back as one line, without clipping or
            // sorting.
            if (boxes == null) {

                RecognizeDataModelLine row = new RecognizeDataModelLine(0);
                row.dsr = dsrModel;
                row.language = recognitionSettings.getLanguage();
                row.rectangleLine = new Rectangle(0, 0, bufferedImageColor.getWidth(), bufferedImageColor.getHeight());
                row.imageLine = bufferedImageColor;
                recognizeDataModelLines.add(row);
                return recognizeDataModelLines;

            }

            // The arguments are crossed on purpose: kw is the width ratio and kh is the height
            // ratio, which matches the parameter order (kw, kh) of restoreCoordinates.
            restoreCoordinates(boxes, kw, kh);

            // Column 0 of each quad holds y and column 1 holds x, so toRectangle takes column 1
            // for x.
            for (float[][] areaBorder: boxes) {

                Rectangle rect = toRectangle(areaBorder, 0, 1, bufferedImageColor.getWidth(), bufferedImageColor.getHeight());
                rectangles.add(new Pair<>(RegionTypes.LINE, rect));

            }

        }
        catch (Exception ex) {
            // An exception here keeps only the rectangles added so far, so the result can be an
            // empty list rather than the whole-image line.
            Logging.logError(LogMessages.DETECTION_ERROR);
        }

        //remove small elements
        final double analysisMinRegionSquareSize = 25;
        // A rectangle must cover more than 25 pixels to stay: 5x5 is dropped, 5x6 is kept.
        rectangles = (ArrayList<Pair<RegionTypes, Rectangle>>) clipToBounds(new ArrayList<>(rectangles), bufferedImageColor.getHeight(), bufferedImageColor.getWidth()).stream()
                .filter(e -> (e.value.width * e.value.height) > analysisMinRegionSquareSize)
                .collect(Collectors.toList());

        // Rows are keyed on y, with 5 as the row argument, and ordered by x within a row. Line
        // indices below follow this order.
        BoundsUtils.sortInRows(rectangles, ob -> ob.value.y, 5, (ob1, ob2) -> Integer.compare(ob1.value.x, ob2.value.x));


        int lineIndex = 0;
        for (int i = 0; i < rectangles.size(); i++) {

            Rectangle rectangle = rectangles.get(i).value;

            RecognizeDataModelLine row = new RecognizeDataModelLine(lineIndex);
            row.dsr = dsrModel;
            row.language = recognitionSettings.getLanguage();
            row.resizeFactor = resizeFactor;

            // getSubimage shares the source raster, so the crop goes through copyImage before any
            // in-place inversion.
            BufferedImage croppedImage = ImageUtils.copyImage(bufferedImageColor.getSubimage(rectangle.x, rectangle.y, rectangle.width, rectangle.height));

            // The rectangle is in the coordinates of the image passed in. It is scaled by
            // resizeFactor back to the caller's scale, while the crop stays at the current scale.
            row.rectangleLine = BoundsUtils.scaleRectangle(rectangle, resizeFactor);

            // A crop judged inverted is flipped and then binarized, so the line image holds the
            // inverted, binarized pixels.
            if (recognitionSettings.getAutomaticColorInversion() && ImageUtils.isInverted(croppedImage, false)) {
                ImageUtils.invertInts(croppedImage);
                croppedImage = ImageUtils.binarizeToInts(croppedImage, false, 0);
            }

            row.imageLine = croppedImage;

            recognizeDataModelLines.add(row);

            lineIndex++;
        }


        return recognizeDataModelLines;
    }



    /**
     * Divides each point by the ratios from preprocessImage and then subtracts 32 from column 0
     * (y) only. For example, y 100 with kh 0.9078 gives 110.16 - 32 = 78.16.
     */
    static void restoreCoordinates(List<float[][]> boxes, float kw, float kh) {
        for (float[][] box : boxes) {
            for (int i = 0; i < box.length; i++) {
                box[i][0] = (box[i][0] / kh) - 32; // скорректировать отступ при распознавании
                box[i][1] = box[i][1] / kw;
            }
        }
    }


    /**
     * colMin and colMax pick the y and x columns. Only the lower edges are clamped at 0 and the
     * upper edges at width and height.
     */
    static Rectangle toRectangle(float[][] box, int colMin, int colMax, int width, int height) {
        float x0 = Collections.min(TextDetector.column(box, colMax)).floatValue();
        float y0 = Collections.min(TextDetector.column(box, colMin)).floatValue();
        float x1 = Collections.max(TextDetector.column(box, colMax)).floatValue();
        float y1 = Collections.max(TextDetector.column(box, colMin)).floatValue();

        // Clamp to image bounds
        x0 = x0 <= 0 ? 0 : x0;
        y0 = y0 <= 0 ? 0 : y0;
        x1 = x1 > width ? width : x1;
        y1 = y1 > height ? height : y1;

        return new Rectangle((int) x0, (int) y0, (int) (x1 - x0), (int) (y1 - y0));
    }

    /**
     * The canvas is 32 px larger in width and 64 px larger in height than the input. Both sides
     * are scaled so the longer one fits maxSideLength and are then rounded to multiples of 32.
     * Example: a 1000x500 input gives a 1032x564 canvas, a ratio of 960/1032, and a 960x512 model
     * image, with kh = 512/564 ≈ 0.908 and kw = 960/1032 ≈ 0.930.
     */
    static BufferedImage preprocessImage(BufferedImage image, float[] resize) {

        // Original image size
        int originalHeight = image.getHeight();
        int originalWidth = image.getWidth();

        int extHeight = originalHeight + 32;
        int extWidth = originalWidth + 32;

        BufferedImage padded = ImageUtils.padToSize(image, extWidth, extHeight, Color.WHITE);
        extHeight = extHeight + 32;
        BufferedImage canvas = ImageUtils.fillCanvas(padded, extWidth, extHeight, Color.WHITE);

        int origHeight = extHeight;
        int origWidth = extWidth;

        float ratio;

        // Only a canvas whose longer side exceeds maxSideLength is shrunk; a smaller one is never
        // enlarged.
        if (Math.max(origHeight, origWidth) > maxSideLength) {
            if (origHeight > origWidth) {
                ratio = maxSideLength / (float)origHeight;
            }
            else {
                ratio = maxSideLength / (float)origWidth;
            }
        }
        else {
            ratio = 1;
        }

        float resizeHeight = origHeight * ratio;
        float resizeWidth = origWidth * ratio;

        // Rounding to the nearest multiple of 32 can go up or down, so the two sides are scaled by
        // slightly different amounts. That is why two ratios are kept.
        resizeHeight = Math.round(resizeHeight / 32f) * 32;
        resizeWidth = Math.round(resizeWidth / 32f) * 32;
        resizeHeight = Math.max(resizeHeight, 32);
        resizeWidth = Math.max(resizeWidth, 32);

        // resize image
        int dstWidth = (int)resizeWidth;
        int dstHeight = (int)resizeHeight;

        BufferedImage imageToPredict;

        try {
            if (dstWidth <= 0 || dstHeight <= 0)
            {
                return null;
            }
            imageToPredict = ImageUtils.resize(canvas, dstWidth, dstHeight);
        }
        catch (Exception ex) {
            // On a resize failure the unscaled canvas is used, while kh and kw are still taken
            // from the intended size.
            imageToPredict = canvas;
            System.out.println( "Error: region detection.");
        }


        // The ratios come from the rounded sizes, not from ratio, so restoreCoordinates undoes
        // exactly the scaling applied.
        float kh = resizeHeight / (float)origHeight;
        float kw = resizeWidth / (float)origWidth;

        resize[0] = kh;
        resize[1] = kw;

        return imageToPredict;
    }

    /**
     * Returns null when normalization, inference or box extraction throws. recognize takes null as
     * the signal for its whole-image fallback.
     */
    ArrayList<float[][]> runDetection(BufferedImage imageToPredict, float kh, float kw) throws IOException {

        int origHeight = imageToPredict.getHeight();
        int origWidth = imageToPredict.getWidth();

        ArrayList<float[][]> detectedBoxes = null;

        try {

            // Per-channel mean and standard deviation of the common ImageNet normalization, in RGB
            // order.
            normalizedInput = TensorConverter.toNormalizedTensor(imageToPredict, origHeight, origWidth, new float[] { 0.485f, 0.456f, 0.406f }, new float[] { 0.229f, 0.224f, 0.225f });

            this.lastImage = imageToPredict;
            imageToPredict.getHeight();
            imageToPredict.getWidth();
            float[][][] output = inferProbabilityMap(imageToPredict, normalizedInput);

            detectedBoxes = extractBoxes(imageToPredict, output, kh, kw);

        }
        catch (Exception ex) {
            Logging.logError(LogMessages.DETECTION_ERROR);

        }

        return detectedBoxes;
    }

    /**
     * Creates a new session from the bundled model bytes on every call and returns the first
     * output without its batch dimension, as [channel][height][width]. Returns null if inference
     * or session setup fails.
     */
    static float[][][] inferProbabilityMap(BufferedImage imageToPredict, float[] normalized) {
        float[] tensor = normalized;

        int height = imageToPredict.getHeight();
        int width = imageToPredict.getWidth();

        float[][][] res = null;

        try (OrtEnvironment env = OrtEnvironment.getEnvironment()) {

            try (OrtSession.SessionOptions options = new OrtSession.SessionOptions()) {

                try {

                    options.setOptimizationLevel(OrtSession.SessionOptions.OptLevel.EXTENDED_OPT);
                    options.setSessionLogLevel(OrtLoggingLevel.ORT_LOGGING_LEVEL_FATAL);
                }
                catch (OrtException ex)
                {
                    Logging.logError(LogMessages.DETECTION_ERROR);
                }

                byte[] model = ModelResources.Bundled.detectionModel;

                try (OrtSession session = env.createSession(model, options)) {

                    FloatBuffer inputBuffer = FloatBuffer.wrap(tensor, 0, tensor.length);
                    String inputName = session.getInputNames().iterator().next();
                    // NCHW layout with batch 1 and three colour channels, so the normalized array
                    // must hold 3 * height * width values.
                    long[] shape = {1, 3, height, width};
                    try (OnnxTensor inputTensor = OnnxTensor.createTensor(env, inputBuffer, shape);
                            OrtSession.Result results = session.run(Collections.singletonMap(inputName, inputTensor))) {

                        res = ((float[][][][]) results.get(0).getValue())[0];

                    }
                    catch (Exception ex)
                    {
                        // a failed inference leaves the result null
                    }
                    finally {
                        session.close();
                    }


                } catch (Exception ex) {
                    // Wrapped so that the outer catch logs it and the method returns null instead
                    // of throwing.
                    throw new AsposeOCRException(ex.getMessage());
                }
            }
        } catch (AsposeOCRException ex) {
            Logging.logError(LogMessages.DETECTION_ERROR);
        }

        return res;
    }

    /**
     * ncols holds the image height and nrows its width, so result is indexed [y][x] like channel 0
     * of the map.
     */
    ArrayList<float[][]> extractBoxes(BufferedImage imageToPredict, float[][][] output, float kh, float kw) throws Exception {


        int ncols = imageToPredict.getHeight();
        int nrows = imageToPredict.getWidth();

        float[][] result = new float[ncols][nrows];

        // Binarize probability mask
        for (int i = 0; i < ncols; i++) {
            for (int j = 0; j < nrows; j++) {
                result[i][j] = output[0][i][j] > binaryThreshold ? 1.0f : 0.0f;
            }
        }


        // Find text contours
        TextDetector.ContourResult textContoursInfo = TextDetector.findBoxes(result, null, null, null, ncols, nrows);
        int boxCount = 0;
        if(textContoursInfo != null)
            boxCount = Math.min(textContoursInfo.contours.size(), maxBoxCount);

        // Build result boxes
        ArrayList<float[][]> boxes = new ArrayList<float[][]>();
        for (int i = 0; i < boxCount; i++) {
            float[][] box = textContoursInfo.contours.get(i);
            boxes.add(expandBox(box));
        }
        return boxes;
    }

    /**
     * Takes the axis-aligned bounds of a contour and grows them by a margin with scale 0.7.
     */
    float[][] expandBox(float[][] box) {
        float minX = Collections.min(TextDetector.column(box, 1)).floatValue();
        float maxX = Collections.max(TextDetector.column(box, 1)).floatValue();
        float minY = Collections.min(TextDetector.column(box, 0)).floatValue();
        float maxY = Collections.max(TextDetector.column(box, 0)).floatValue();

        // Contours from findBoxes hold [x, y], so "minX" here is the y range; the quad comes out
        // as [y, x], the order restoreCoordinates and toRectangle read.
        return buildExpandedQuad(minX, minY, maxX, maxY, 0.7f);
    }

    /**
     * The margin is area * scale / perimeter, added on all four sides. For a 20 by 200 box with
     * scale 0.7: 4000 * 0.7 / 440 ≈ 6.36, giving 32.7 by 212.7. Thin boxes get a margin of a
     * little under 0.35 times their short side.
     */
    static float[][] buildExpandedQuad(float x0, float y0, float x1, float y1, float scale) {
        float width = x1 - x0;
        float height = y1 - y0;
        float dist = area(width, height) * scale / perimeter(width, height);

        float left = x0 - dist;
        float top = y0 - dist;
        float right = x1 + dist;
        float bottom = y1 + dist;

        return new float[][] {
            { left, top },
            { right, top },
            { right, bottom },
            { left, bottom }
        };
    }

    static float area(float width, float height) {
        return width * height;
    }

    static float perimeter(float width, float height) {
        return 2.0f * (width + height);
    }
}
