/*
 * Maps each interpolation choice onto an AffineTransformOp interpolation constant and back again,
 * so the same int can drive an affine transform and later be turned back into the enum.
 */
package com.aspose.ocr.gpu;

import java.awt.image.AffineTransformOp;

/**
 * Interpolation used when an image is resized or scaled, mapped onto the AffineTransformOp types.
 */
public enum InterpolationFilterType {
    NearestNeighbor(AffineTransformOp.TYPE_NEAREST_NEIGHBOR),
    Triangle(AffineTransformOp.TYPE_BILINEAR),
    Bicubic(AffineTransformOp.TYPE_BICUBIC);

    private final int interpolationType;

    InterpolationFilterType(int interpolationType) {
        this.interpolationType = interpolationType;
    }

    int getInterpolationType() {
        return interpolationType;
    }

    /**
     * Searches the three constants in order; a value matching none of them throws
     * IllegalArgumentException rather than returning null.
     */
    static InterpolationFilterType fromValue(int interpolationType) {
        for (InterpolationFilterType type : values()) {
            if (type.interpolationType == interpolationType)
                return type;
        }
        throw new IllegalArgumentException("Unknown interpolation type: " + interpolationType);
    }
}
