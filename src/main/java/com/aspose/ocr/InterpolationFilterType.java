package com.aspose.ocr;

import java.awt.image.AffineTransformOp;

/**
 * Interpolation used when an image is resized or scaled.
 */
public enum InterpolationFilterType {
    /** Nearest neighbour. */
    NearestNeighbor(AffineTransformOp.TYPE_NEAREST_NEIGHBOR),
    /** Bilinear. */
    Triangle(AffineTransformOp.TYPE_BILINEAR),
    /** Bicubic. */
    Bicubic(AffineTransformOp.TYPE_BICUBIC);

    /**
     * Holds one of the AffineTransformOp TYPE_ constants, so each filter maps straight to a Java
     * 2D interpolation type.
     */
    private final int transformType;

    InterpolationFilterType(int transformType) {
        this.transformType = transformType;
    }

    /**
     * The AffineTransformOp interpolation type.
     */
    int toTransformType() {
        return transformType;
    }

    /**
     * The filter whose AffineTransformOp interpolation type is the given value.
     */
    static InterpolationFilterType fromValue(int transformType) {
        // Linear search over the constants. A value matching none of them throws instead of
        // falling back to a default filter.
        for (InterpolationFilterType type : values()) {
            if (type.transformType == transformType)
                return type;
        }
        throw new IllegalArgumentException("Unknown interpolation type: " + transformType);
    }
}
