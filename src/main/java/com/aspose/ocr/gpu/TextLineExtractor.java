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
import java.util.Collections;

/**
 * Finds text lines, also curved ones, with the character region model and cuts them out of the
 * image. Each line is a pair of its rectangle in the source image and the cropped line image.
 */
class TextLineExtractor {

    double sizeFactor = 1.5;
    int maxSide = 1280;

    /**
     * Enlarges the long side by sizeFactor, capped at maxSide, and pads both sides with white to a
     * multiple of 32. Returns the padded image and the scale applied.
     */
    Pair<BufferedImage, Double> resizeToMax(BufferedImage image) {
        int imgHeight = image.getHeight();
        int imgWidth = image.getWidth();
        // For example, an 800x600 image gives a target of 1200 and a scale of 1.5, so 1200x900. A
        // 1000x500 image gives 1500, which is capped to 1280, and a scale of 1.28.
        int targetSize = (int) (sizeFactor * Math.max(imgHeight, imgWidth));
        targetSize = Math.min(targetSize, maxSide);
        double scale = (double) targetSize / Math.max(imgHeight, imgWidth);
        int height = (int) (imgHeight * scale);
        int width = (int) (imgWidth * scale);
        BufferedImage resized = ImageUtils.resizeTo(ImageUtils.toRgb(image), width, height);
        // Rounds up to the next multiple of 32, so 900 becomes 928 and 1200 becomes 1216.
        int paddedHeight = height % 32 == 0 ? height : height + (32 - height % 32);
        int paddedWidth = width % 32 == 0 ? width : width + (32 - width % 32);
        return new Pair<>(ImageUtils.createFilledImage(resized, paddedWidth, paddedHeight, Color.WHITE), scale);
    }

    /**
     * Runs the character region model on an image prepared by resizeToMax. The result is indexed
     * [row][col][channel] at half the image size: channel 0 is the text score, 1 the link score.
     */
    float[][][] inferFeatures(BufferedImage image) {
        // A new session is built and the model is loaded on every call. addCUDA(0) selects the
        // first CUDA device, and a failure there ends up in the catch below.
        try (OrtEnvironment env = OrtEnvironment.getEnvironment();
             OrtSession.SessionOptions sessionOptions = new OrtSession.SessionOptions()) {
            sessionOptions.setOptimizationLevel(OrtSession.SessionOptions.OptLevel.EXTENDED_OPT);
            sessionOptions.setSessionLogLevel(OrtLoggingLevel.ORT_LOGGING_LEVEL_FATAL);
            byte[] model = ModelResources.Bundled.origCraftModel;
            sessionOptions.addCUDA(0);
            try (OrtSession session = env.createSession(model, sessionOptions)) {
                float[] data = ImageConverter.toNormalizedRgbPlanes(image);
                // The model is fed only through its first input name.
                String inputName = session.getInputNames().iterator().next();
                long[] shape = new long[]{1, 3, image.getHeight(), image.getWidth()};
                try (OnnxTensor tensor = OnnxTensor.createTensor(env, FloatBuffer.wrap(data), shape);
                     OrtSession.Result results = session.run(Collections.singletonMap(inputName, tensor))) {
                    // Index 0 drops the batch dimension of size 1.
                    return ((float[][][][]) results.get(0).getValue())[0];
                }
            }
        } catch (Exception ex) {
            // Only the message is kept, so the original exception type and stack trace are lost.
            throw new RuntimeException(ex.getMessage());
        }
    }

    /**
     * Text lines of the image in reading order (top to bottom, then left to right). With
     * automaticColorInversion, an image with a dark background is inverted first, so the lines
     * are cut from light-background pixels.
     */
    ArrayList<Pair<Rectangle, BufferedImage>> extractLines(BufferedImage image, boolean automaticColorInversion) throws IOException {
        BufferedImage source = ImageUtils.toRgb(image);
        if (automaticColorInversion && !ImageUtils.isBackgroundLight(source, false)) {
            ImageUtils.invertPixels(source);
        }
        Pair<BufferedImage, Double> resized = resizeToMax(source);
        float[][][] heatMap = inferFeatures(resized.key);
        GpuTextDetector detector = new GpuTextDetector();
        ArrayList<float[][]> regions = detector.postProcess(heatMap, resized.key);
        ArrayList<Pair<Rectangle, BufferedImage>> lines = new ArrayList<>();
        if (regions == null)
            return lines;
        // The score maps are at half resolution, so the boxes are scaled back by 2 / scale.
        detector.scaleBoxes(regions, resized.value, 2);
        Rectangle bounds = new Rectangle(0, 0, source.getWidth(), source.getHeight());
        ArrayList<Rectangle> rects = new ArrayList<>();
        for (float[][] box : regions) {
            // Corner 3 is the top-left and corner 1 the bottom-right of each box.
            Rectangle r = new Rectangle((int) box[3][0], (int) box[3][1],
                    (int) (box[1][0] - box[3][0]), (int) (box[1][1] - box[3][1])).intersection(bounds);
            // Boxes that lie wholly outside the image clip to an empty rectangle and are dropped,
            // which keeps getSubimage below within the image.
            if (r.width > 0 && r.height > 0)
                rects.add(r);
        }
        // Tops in the same band of 10 pixels count as one row and sort by x. For example, y=23 and
        // y=27 share a band, while y=29 and y=31 do not and sort by y.
        rects.sort((a, b) -> (a.y / 10 == b.y / 10) ? (a.x - b.x) : (a.y - b.y));
        for (Rectangle r : rects) {
            lines.add(new Pair<>(r, ImageUtils.copyImage(source.getSubimage(r.x, r.y, r.width, r.height))));
        }
        return lines;
    }
}
