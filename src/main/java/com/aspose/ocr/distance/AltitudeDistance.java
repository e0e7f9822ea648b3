package com.aspose.ocr.distance;

import com.aspose.ms.system.NumberConverter;

/**
 * Represents Altitude Distance metric
 */
class AltitudeDistance implements DistanceMetric {

    /**
     * Calculates distance between two vectors
     *
     * @param vector1 first vector
     * @param vector2 second vector
     * @return numeric distance between two vectors
     */
    @Override
    public float distance(float[] vector1, float[] vector2) {
        if (vector1.length != vector2.length) {
            throw new IllegalArgumentException("Vectors dimensions are not same");
        }
        if (vector1.length == 0 || vector2.length == 0) {
            throw new IllegalArgumentException("Vector dimension can't be 0");
        }

        float distance = 0;
        for (int i = 0; i < vector1.length; i++) {
            // x and y are computed but not used in the sum.
            int x = i % 52;
            int y = i / 52;
            // When vector2 is positive, its value is added if vector1 is below 0.5. Otherwise its
            // negated value is added if vector1 is above 0.5, so those terms are never negative.
            if (vector2[i] > 0) {
                if (vector1[i] < 0.5) {
                    distance = distance + vector2[i];
                }
            } else {
                if (vector1[i] > 0.5) {
                    distance = distance + (-(vector2[i]));
                }
            }
        }

        // The sum is divided by 52, the same row width used for x and y. Example: a total of 104
        // gives 2.
        return NumberConverter.toFloat(Double.valueOf(distance / 52.0));
    }
}
