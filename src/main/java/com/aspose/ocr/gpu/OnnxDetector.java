/*
 * Runs a bundled ONNX layout model through ONNX Runtime, requesting CUDA device 0, and returns its
 * confident detections as class-labelled rectangles in original image coordinates. The image is
 * scaled to 800 pixels wide, its height capped at 1333 or padded to 1333 with white, and passed as
 * a 1x3x1333x800 tensor. Boxes are mapped back by the same factors, clamped to the image, passed
 * through suppressOverlaps and normalizeBoxes, and sorted top to bottom, then left to right.
 */
package com.aspose.ocr.gpu;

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

class OnnxDetector extends AreaDetector {
    @Override
    ArrayList<Pair<Integer, java.awt.Rectangle>> detect(BufferedImage image) throws IOException {
        ArrayList<Pair<Integer, java.awt.Rectangle>> boxPairs = new ArrayList<Pair<Integer, java.awt.Rectangle>>();
        // Too-short or too-wide images yield an empty list; the aspect test uses integer division,
        // e.g. 1000x200 fails on height, 2500x500 gives 5 > 4 and fails, and 2400x500 gives 4 and
        // passes.
        if (image.getHeight() < 300 || (image.getWidth() / image.getHeight()) > 4) return boxPairs;
        int minDimension = 800;
        int maxDimension = 1333;
        double multiplier = 1;
        // Width always becomes 800 and height scales by the same ratio unless it would exceed
        // 1333; then it is capped and multiplier records the extra vertical shrink, e.g. 1600x4000
        // gives ratio 0.5, height 2000, multiplier 1333/2000 = 0.6665.
        double ratio = minDimension / (double) image.getWidth();
        int newHeight = (int) (ratio * image.getHeight());
        int newWidth = minDimension;

        if (newHeight > maxDimension) {
            multiplier = maxDimension / (double) newHeight;
            newHeight = maxDimension;
        }
        BufferedImage resizedImage = ImageUtils.resizeTo(image, newWidth, newHeight);
        // Shorter results are padded with white up to the fixed 1333 height the tensor shape
        // requires.
        if (newHeight != maxDimension) {

            resizedImage = ImageUtils.createFilledImage(resizedImage, newWidth, maxDimension, Color.WHITE);
        }

        try (OrtEnvironment env = OrtEnvironment.getEnvironment();
        ) {
            try (OrtSession.SessionOptions opts = new OrtSession.SessionOptions()) {
                try {
                    // If a call here throws, the trace is printed, the remaining options are
                    // skipped, and the session is built with the options set so far.
                    opts.addCUDA(0);
                    opts.setOptimizationLevel(OrtSession.SessionOptions.OptLevel.ALL_OPT);
                    opts.setSessionLogLevel(OrtLoggingLevel.ORT_LOGGING_LEVEL_FATAL);
                } catch (OrtException e) {
                    e.printStackTrace();
                }
                byte[] onnxModelArray = ModelResources.Bundled.dsrCloudModel;
                try {
                    OrtSession session = env.createSession(onnxModelArray, opts);
                    float[] data = ImageConverter.toNormalizedBgrPlanes(resizedImage);
                    FloatBuffer samplesBuffer = FloatBuffer.wrap(data, 0, data.length);

                    String inputName = session.getInputNames().iterator().next();
                    // Batch, channels, height, width, matching the 800x1333 image.
                    long[] shape = {1, 3, maxDimension, minDimension};
                    try (OnnxTensor tensor = OnnxTensor.createTensor(env, samplesBuffer, shape)) {
                        try (OrtSession.Result output = session.run(Collections.singletonMap(inputName, tensor)))
                        {
                            // Outputs are read by position: rows of four corner coordinates, then
                            // labels and scores at the same index.
                            float[][] resultBoxes = (float[][]) output.get(0).getValue();
                            long[] resultLabels = (long[]) output.get(1).getValue();
                            float[] resultScores = (float[]) output.get(2).getValue();
                            int originalWidth = image.getWidth();
                            int originalHeight = image.getHeight();

                            for (int i = 0; i < resultBoxes.length; i++) {

                                if (resultScores[i] < 0.56F) continue;
                                // Model coordinates are divided by ratio, and y also by
                                // multiplier; in the 1600x4000 example a model y of 400 maps to
                                // 400 / 0.5 / 0.6665, about 1200.
                                int deNormalizedXMin = (int) (resultBoxes[i][0] / ratio);
                                int deNormalizedYMin = (int) (resultBoxes[i][1] / ratio / multiplier);
                                int deNormalizedXMax = (int) (resultBoxes[i][2] / ratio);
                                int deNormalizedYMax = (int) (resultBoxes[i][3] / ratio / multiplier);
                                // Corners are clamped into 1..size-1, so a box lying wholly past
                                // an edge collapses to zero width or height.
                                deNormalizedXMin = Math.min(deNormalizedXMin, originalWidth - 1);
                                deNormalizedYMin = Math.min(deNormalizedYMin, originalHeight - 1);
                                deNormalizedXMax = Math.min(deNormalizedXMax, originalWidth - 1);
                                deNormalizedYMax = Math.min(deNormalizedYMax, originalHeight - 1);
                                deNormalizedXMin = Math.max(deNormalizedXMin, 1);
                                deNormalizedYMin = Math.max(deNormalizedYMin, 1);
                                deNormalizedXMax = Math.max(deNormalizedXMax, 1);
                                deNormalizedYMax = Math.max(deNormalizedYMax, 1);
                                java.awt.Rectangle rect = new Rectangle(deNormalizedXMin, deNormalizedYMin, deNormalizedXMax - deNormalizedXMin, deNormalizedYMax - deNormalizedYMin);
                                boxPairs.add(new Pair<Integer, Rectangle>((int)resultLabels[i], rect));
                            }
                        }
                    } catch (Exception exc2) {
                        // A failure while building the tensor or running returns the boxes
                        // gathered so far, skipping suppression and sorting; the finally block
                        // still closes the session.
                        return boxPairs;
                    } finally {
                        session.close();
                    }
                } catch (Exception exc3) {
                    // Failures creating the session become unchecked exceptions carrying only the
                    // message.
                    throw new RuntimeException(exc3.getMessage());
                }
            }
        } catch (Exception exc) {
            throw new RuntimeException(exc.getMessage());
        }
        boxPairs = suppressOverlaps(boxPairs);
        normalizeBoxes(boxPairs);
        // Top edge first, then left edge, giving the region order GroupingDetector walks.
        boxPairs.sort((a,c)-> a.value.y == c.value.y ? a.value.x - c.value.x : a.value.y - c.value.y);
        return boxPairs;
    }

    @Override
    ArrayList<Pair<Integer, Rectangle>> detectRaw(BufferedImage image) throws IOException {
        return null;
    }
}
