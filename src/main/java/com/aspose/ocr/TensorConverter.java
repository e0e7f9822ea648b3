package com.aspose.ocr;

import java.awt.image.BufferedImage;

/**
 * Turns images into the flat float arrays that the ONNX models take as input tensors. Colour
 * images come out planar (all red values, then green, then blue: NCHW with batch 1).
 */
class TensorConverter {

    private TensorConverter() {
    }

    /**
     * Planar RGB with values scaled to 0..1.
     */
    static float[] toFloatArray(BufferedImage image) {
        // A mean of 0 and a std of 1 leave the values at 0..1 after the division by 255.
        return toNormalizedTensor(image, image.getHeight(), image.getWidth(),
                new float[] {0f, 0f, 0f}, new float[] {1f, 1f, 1f});
    }

    /**
     * One gray channel, row by row, with 0..255 values scaled to 0..1.
     */
    static float[] toFloatArray(int[][] matrix) {
        int height = matrix.length;
        // An empty matrix gives an empty array. The width is read from row 0, so every row must be
        // at least that long.
        int width = height == 0 ? 0 : matrix[0].length;
        float[] result = new float[height * width];
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                result[y * width + x] = matrix[y][x] / 255f;
        return result;
    }

    /**
     * Planar RGB, each value scaled to 0..1 and then normalized as (value - mean) / std per
     * channel. The image's own size is used; height and width name the tensor's dimensions.
     */
    static float[] toNormalizedTensor(BufferedImage image, int height, int width, float[] mean, float[] std) {
        // The scale of 255 brings 8-bit values to 0..1 before the mean and std apply. For example,
        // mean 0.5 and std 0.5 turn 128 into about 0.004.
        return toPlanes(image, 255f, mean, std);
    }

    /**
     * Planar RGB of the raw 0..255 values, each normalized as (value - bias) / quotient per
     * channel.
     */
    static float[] toNormalizedArray(BufferedImage image, int height, int width, float[] bias, float[] quotient) {
        // No prior scaling is applied. For example, a bias and quotient of 127.5 map 0..255 onto
        // -1..1.
        return toPlanes(image, 1f, bias, quotient);
    }

    /**
     * Planar RGB, each value divided by scale and then normalized as (value - bias) / quotient
     * per channel.
     */
    private static float[] toPlanes(BufferedImage image, float scale, float[] bias, float[] quotient) {
        int h = image.getHeight();
        int w = image.getWidth();
        int plane = h * w;
        float[] result = new float[3 * plane];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = image.getRGB(x, y);
                int i = y * w + x;
                // getRGB returns packed ARGB, and the alpha byte is ignored. With scale 255, bias
                // 0.5 and quotient 0.5, a value of 255 gives 1 and 0 gives -1.
                result[i] = (((rgb >> 16) & 0xff) / scale - bias[0]) / quotient[0];
                result[plane + i] = (((rgb >> 8) & 0xff) / scale - bias[1]) / quotient[1];
                result[2 * plane + i] = ((rgb & 0xff) / scale - bias[2]) / quotient[2];
            }
        }
        return result;
    }

    /**
     * Resizes a text line to imageSize[0] x imageSize[1] (width x height) and returns it as
     * planar RGB normalized to -1..1. A width below 1 becomes 1, and imageSize[0] is updated to
     * the width used.
     */
    static float[] toScaledTensor(BufferedImage image, int[] imageSize) {
        // The corrected width is written back into the caller's array, so the caller sees the
        // width that was used.
        if (imageSize[0] < 1)
            imageSize[0] = 1;
        BufferedImage resized = ImageUtils.resize(image, imageSize[0], imageSize[1], InterpolationFilterType.Triangle);
        return toNormalizedTensor(resized, imageSize[1], imageSize[0],
                new float[] {0.5f, 0.5f, 0.5f}, new float[] {0.5f, 0.5f, 0.5f});
    }
}
