package com.aspose.ocr;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds text-line boxes from the score maps of the curved-text detection model.
 */
class TextBoxBuilder {

    /**
     * The predictions hold, for every pixel of the half-resolution map, the region score and the
     * affinity score. The boxes come back in map coordinates; rescaleBoxes maps them to the image.
     * A failure is logged and gives no boxes.
     */
    ArrayList<float[][]> buildBoxes(float[][][] predictions, BufferedImage image) {
        ArrayList<float[][]> boxes = new ArrayList<>();
        // Null or empty predictions give an empty list rather than an exception.
        if (predictions == null || predictions.length == 0)
            return boxes;
        int height = predictions.length;
        // Every row must be as wide as row 0, and each pixel needs at least two channels.
        int width = predictions[0].length;
        float[][] regionMap = new float[height][width];
        float[][] affinityMap = new float[height][width];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                regionMap[y][x] = predictions[y][x][0];
                affinityMap[y][x] = predictions[y][x][1];
            }
        }
        try {
            // The thresholds are those TextDetector.buildRegions uses.
            boxes.addAll(TextDetector.extractPolygons(image, regionMap, affinityMap, 0.7f, 0.4f, 0.4f, false).boxes);
        } catch (Exception e) {
            // addAll runs only after extractPolygons returns, so a failure leaves the list empty.
            // The boxes are the rectangular contours, not fitted polygons.
            Logging.logError(ErrorMessages.DETECT_ERROR);
        }
        return boxes;
    }

    /**
     * Maps boxes from the score map back to the image the detection was resized from: divided by
     * the detection ratio and multiplied by the map's downscale factor.
     */
    static void rescaleBoxes(List<float[][]> boxes, double ratio, float mapFactor) {
        // For example, ratio 0.5 and mapFactor 2 move a map x of 100 to 100 / 0.5 * 2 = 400. The
        // points are changed in place.
        TextDetector.scalePolygons(boxes, ratio, mapFactor);
    }
}
