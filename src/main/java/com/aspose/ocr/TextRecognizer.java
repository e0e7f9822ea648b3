/*
 * Reads all text on an image in two stages: a detector model finds line boxes, then an ONNX
 * recognition model reads each cropped line. recognize may first upscale and denoise the image,
 * turns the detected boxes into rectangles sorted in reading order, and for each one builds a
 * fixed-height matrix, runs it through recognizeLine and records the text with its line and text
 * bounds. The model output is decoded greedily by decodeText and argMaxAt into characters from
 * alphabet.
 */
package com.aspose.ocr;

import com.aspose.ocr.gpu.Pair;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtSession;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;

class TextRecognizer {
    //#region Latin
    private LinkedBlockingQueue<float[]> floatArrayQueue = new LinkedBlockingQueue<float[]>();
    /**
     * Model class 0 is the CTC blank, so class i maps to alphabet[i - 1]; these 42 characters
     * cover classes 1 to 42.
     */
    static char[] alphabet = {
        '\'', '-',
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
        'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
        'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
        'U', 'V', 'W', 'X', 'Y', 'Z',
        '\u00C4','\u00D6','\u00DC',
        '\u2019'
    };
    /**
     * Every line matrix fed to the model is this many rows tall.
     */
    static int targetHeight = 48;
    /**
     * Blank columns added to each line after its width is rounded up to a multiple of 4.
     */
    static int widthPadding = 32;
    //#endregion

    RecognitionResult recognize(BufferedImage image
            , RecognitionSettings settings
            , RecognitionContext context)
            throws IOException, AsposeOCRException {
        int scaleCoef = 1;
        if (settings.getUpscaleSmallFont()) {
            int height = image.getHeight();
            int width = image.getWidth();
            // Smaller images get a larger factor: 600x400 is scaled by 3 to 1800x1200, while
            // 1000x700 is scaled by 2. The factor is later passed to BoundsUtils with each line.
            scaleCoef = Math.max(width, height) < 800 ? 3 : 2;
            image = ImageUtils.resize(image, width * scaleCoef, height * scaleCoef);
            image = ImageUtils.denoise(image);
        }
        RecognitionResult result = new RecognitionResult();

        //text line detection
        TextDetector detector = new TextDetector();
        Pair pair = TextDetector.resizeForDetection(image);
        BufferedImage resizedImage = (BufferedImage) pair.key;
        double ratio = (Double) pair.value;
        float[][][] predictions = detector.predictMap(resizedImage);
        TextBoxBuilder textLineDetector = new TextBoxBuilder();
        ArrayList<float[][]> localTextBoxes = textLineDetector.buildBoxes(predictions, resizedImage);
        TextBoxBuilder.rescaleBoxes(localTextBoxes, ratio, 2);

        ArrayList<Rectangle> detectedLines = new ArrayList<Rectangle>();
        for (int j = 0; j < localTextBoxes.size(); j++) {
            // Each box is read as corner points: corner 3 gives the rectangle origin, and the
            // offset to corner 1 gives its width and height.
            detectedLines.add(new Rectangle((int) localTextBoxes.get(j)[3][0]
                    , (int) localTextBoxes.get(j)[3][1]
                    , (int) (localTextBoxes.get(j)[1][0] - localTextBoxes.get(j)[3][0])
                    , (int) (localTextBoxes.get(j)[1][1] - localTextBoxes.get(j)[3][1])));
        }
        // Sorts in reading order using 10-pixel buckets. Tops at y 103 and 108 share a row bucket
        // and are ordered by x, while tops at 109 and 110 fall in different rows.
        detectedLines.sort((r1, r2) -> r1.y / 10 == r2.y / 10 ?
                r1.x / 10 - r2.x / 10 : r1.y / 10 - r2.y / 10);

        // text recognition
        OrtSession session = context.getDefaultSession();
        final OrtEnvironment env = OrtEnvironment.getEnvironment();
        try {
            for (Rectangle r : detectedLines) {
                // Lines are cropped from the possibly upscaled image, so each rectangle has to lie
                // inside it or getSubimage throws.
                BufferedImage textLineImage = ImageUtils.copyImage(image.getSubimage(r.x, r.y, r.width, r.height));
                int[][] textLineMatrix = toNormalizedMatrix(textLineImage);
                String textInLine = recognizeLine(textLineMatrix, session, env);
                Rectangle localRectangle = BoundsUtils.computeTextBounds(textInLine, r, textLineImage
                        , false, scaleCoef);
                RecognitionResult.LinesResult linesResult = result.new LinesResult();
                linesResult.textInLine = textInLine;
                linesResult.line = BoundsUtils.scaleRectangle(r, scaleCoef);
                linesResult.textBox = new Rectangle(localRectangle.x, localRectangle.y
                        , localRectangle.width, localRectangle.height);
                result.recognitionLinesResult.add(linesResult);
            }
        } catch (Exception e) {
            throw new AsposeOCRException(e.getMessage());
        }
        return result;
    }

    /**
     * This method resizes and binarizes the text line and wraps it into a matrix of fixed height.
     *
     * @param region image of the text line
     * @return int[][] matrix of pixel values, padded with white (-1)
     */
    private static int[][] toNormalizedMatrix(BufferedImage region) {
        int actualHeight = region.getHeight();
        int actualWidth = region.getWidth();

        // Scales toward 48 rows but never more than doubles. A 24-pixel line is doubled to 48; a
        // 10-pixel line only reaches 20 and is then centered with top = (48 - 20) / 2 = 14.
        double ratio = Math.min((double) targetHeight / actualHeight, 2.0);
        double lineWidthD = Math.ceil(actualWidth * ratio);
        // Rounds the width up to a multiple of 4, then adds the padding: a 101x24 line gives 202,
        // then 204, then 236 columns.
        lineWidthD = lineWidthD + ((4 - (lineWidthD % 4)) % 4);
        lineWidthD += widthPadding;
        int[][] result = new int[targetHeight][(int) lineWidthD];

        for (int i = 0; i < targetHeight; i++) {
            for (int j = 0; j < lineWidthD; j++) {
                // 0xffffffff is -1 as an int, opaque white in ARGB, so every cell outside the
                // pasted line stays white.
                result[i][j] = 0xffffffff;
            }
        }

        // The ceil and the rounding make the padded width larger than the truncated scaled width,
        // so the line is centered on their difference. For 200x24, the width is 432, the scaled
        // width 400, left 16 and right 416.
        int left = (int) (lineWidthD - (int) (actualWidth * ratio)) / 2;
        int right = left + (int) (actualWidth * ratio);
        int top = (targetHeight - (int) (actualHeight * ratio)) / 2;
        int bottom = top + (int) (actualHeight * ratio);

        BufferedImage resized = ImageUtils.resize(region
                , (int) (actualWidth * ratio)
                , (int) (actualHeight * ratio)
                , InterpolationFilterType.Bicubic);
        BufferedImage binarizedLine = ImageUtils.prepareBinary(resized);
        int[] binarizedData = ((DataBufferInt) binarizedLine.getRaster().getDataBuffer()).getData();
        int l = 0;
        int m = 0;

        for (int i = top; i < bottom; i++) {
            for (int j = left; j < right; j++) {
                // Binarized pixels are read row by row with a stride equal to the truncated scaled
                // width, the same width given to resize; l counts columns and m counts rows.
                result[i][j] = binarizedData[(m * ((int) (actualWidth * ratio))) + l];
                l++;
            }
            m++;
            l = 0;
        }
        return result;
    }

    /**
     * Recognizes a single text line with the given ONNX session.
     * The matrix is indexed [row][column]; it is fed to the model as a tensor
     * of shape {1, 1, height, width}.
     *
     * @param matrix  normalized text line matrix
     * @param session model session
     * @param env     ONNX runtime environment
     * @return recognized text line
     * @throws AsposeOCRException if the recognition fails
     */
    private String recognizeLine(int[][] matrix, OrtSession session, OrtEnvironment env) throws AsposeOCRException {
        final int batchSize = 1;   // only 1 line recognized at a time
        final int channels = 1;    // color image - 3, grayscale = 1
        long[] shape;
        int iMax = matrix[0].length;    // width
        int jMax = matrix.length;       // height
        String text = "";
        // The flattened pixels must match the {1, 1, height, width} shape set below.
        float[] pixels = TensorConverter.toFloatArray(matrix);
        try {
            FloatBuffer floatBuffer = FloatBuffer.wrap(pixels, 0, pixels.length);
            // Only the model's first declared input is fed.
            String inputName = session.getInputNames().iterator().next();
            shape = new long[]{batchSize, channels, jMax, iMax};

            try (OnnxTensor tensor = OnnxTensor.createTensor(env, floatBuffer, shape);
                 OrtSession.Result output = session.run(Collections.singletonMap(inputName, tensor))) {

                // Output 0 is read as [batch][time][class] scores, the layout that decodeText and
                // argMaxAt index.
                float[][][] logProbs = (float[][][]) output.get(0).getValue();
                text = decodeText(logProbs).toString().trim();

            } catch (Exception e) {
                // Inner failures become RuntimeException and are caught by the outer block, so
                // every failure leaves as AsposeOCRException with the original message. The
                // try-with-resources closes the tensor and the result first.
                throw new RuntimeException(e.getMessage());
            }
        } catch (Exception e) {
            throw new AsposeOCRException(e.getMessage());
        }
        return text;
    }

    /**
     * Greedy CTC decoding: blanks are dropped and repeated symbols are merged. Note that the merge
     * compares each symbol with the one at the previous time step of the same batch item.
     */
    static String decodeText(float[][][] logProbs) {
        int time = logProbs[0].length;
        StringBuilder sb = new StringBuilder();
        // prev starts at 0, the blank index, so the first non-blank symbol is always emitted.
        int[] prev = new int[logProbs.length];
        for (int t = 0; t < time; t++) {
            int[] indices = argMaxAt(logProbs, t);
            // index 0 is the blank; repeated indices are collapsed
            for (int b = 0; b < indices.length; b++) {
                int idx = indices[b];
                // Example with one batch item: indices 13, 13, 0, 13, 14 emit A (13 maps to
                // alphabet[12]), skip the repeated 13, reset on the blank, emit A again, then B,
                // giving AAB.
                if (idx != 0 && idx != prev[b]) {
                    sb.append(alphabet[idx - 1]);
                }
                prev[b] = idx;
            }
        }
        return sb.toString();
    }

    static int[] argMaxAt(float[][][] logProbs, int t) {
        int batchSize = logProbs.length;
        // The class count is taken from the first time step of the first item, so all items and
        // steps are indexed with that width.
        int vocabSize = logProbs[0][0].length;
        int[] maxIndices = new int[batchSize];

        for (int b = 0; b < batchSize; b++) {
            // Starting from negative infinity, the highest score is chosen even when every score
            // is zero or negative.
            double maxValue = Double.NEGATIVE_INFINITY;
            int maxIndex = -1;
            for (int v = 0; v < vocabSize; v++) {
                // The strict comparison keeps the lowest index among equal top scores.
                if (logProbs[b][t][v] > maxValue) {
                    maxValue = logProbs[b][t][v];
                    maxIndex = v;
                }
            }
            maxIndices[b] = maxIndex;
        }
        return maxIndices;
    }
}
