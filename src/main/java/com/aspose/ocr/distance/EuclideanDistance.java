package com.aspose.ocr.distance;

import com.aspose.ms.system.NumberConverter;

/**
 * Represents Euclidean Distance metric
 */
class EuclideanDistance implements DistanceMetric {

    /**
     * Calculates distance between two vectors
     *
     * @param vector1 first vector
     * @param vector2 second vector
     * @return numeric distance between two vectors
     */
    @Override
    public float distance(float[] vector1, float[] vector2) {
        // Mismatched lengths throw, and a null vector throws before any check. After this check,
        // one length of zero means both are zero.
        if (vector1.length != vector2.length) {
            throw new IllegalArgumentException("Vectors dimensions are not same");
        }
        if (vector1.length == 0 || vector2.length == 0) {
            throw new IllegalArgumentException("Vector dimension can't be 0");
        }

        float distance = 0F;

        for (int i = 0; i < vector1.length; i++) {
            // Sums squared differences in float. Example: (0,0) against (3,4) sums to 25, and the
            // result is 5.
            distance += (vector1[i] - vector2[i]) * (vector1[i] - vector2[i]);
        }

        // The square root is taken in double, then narrowed back to float.
        return NumberConverter.toFloat(Double.valueOf(Math.sqrt(distance)));
    }
}
