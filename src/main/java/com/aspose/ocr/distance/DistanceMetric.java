package com.aspose.ocr.distance;

/**
 * Implementations take two equal-length vectors and return a non-negative float, where smaller
 * means closer.
 */
public interface DistanceMetric {

    /**
     * Calculates distance between two vectors
     *
     * @param point1 first vector
     * @param point2 second vector
     * @return numeric distance between two vectors
     */
    float distance(float[] point1, float[] point2);
}
