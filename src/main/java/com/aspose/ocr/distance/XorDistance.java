package com.aspose.ocr.distance;

/**
 * Represents XOR (bitwise exclusive-or) Distance metric
 */
class XorDistance implements DistanceMetric {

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
        int itemCount = 0;
        for (int i = 0; i < vector1.length; i++) {
            // Only exact 0 and 1 values count: an element that is neither is never counted, so 0.5
            // against 1 adds nothing.
            if ((vector1[i] == 1 && vector2[i] == 0) || (vector1[i] == 0 && vector2[i] == 1)) {
                itemCount++;
            }
        }
        // The result is the count of differing 0/1 positions, a Hamming distance.
        return itemCount;
    }
}
