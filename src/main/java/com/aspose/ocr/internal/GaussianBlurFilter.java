/*
 * Builds an unnormalised Gaussian weight table once, then computes each output pixel from the
 * source raster alone. Results go to a separate array, so blurred values never feed into their
 * neighbours. Alpha is copied unchanged, and the result comes back as a new PixelMatrix.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.filters.Filter;

/**
 * Gaussian blur: each colour channel becomes the weighted mean of the kernelSize x kernelSize
 * window, weights falling off with distance by sigma. Pixels past the edge repeat the edge pixel.
 */
public class GaussianBlurFilter extends Filter {
    private int kernelSize = 3;
    private float sigma = 1.0F;

    public int getKernelSize() {
        return kernelSize;
    }

    public void setKernelSize(int value) {
        // A size of 1 gives radius 0 and a single weight, which copies the colours unchanged.
        if (value < 1)
            throw new ArgumentOutOfRangeException("value");
        kernelSize = value;
    }

    public float getSigma() {
        return sigma;
    }

    public void setSigma(float value) {
        // Sigma must be positive, because it divides the exponent.
        if (value <= 0)
            throw new ArgumentOutOfRangeException("value");
        sigma = value;
    }

    @Override
    public ArgbRaster apply(ArgbRaster pg) {
        int width = pg.getWidth();
        int height = pg.getHeight();
        // Integer division makes even sizes act like the next odd one: a size of 4 gives radius 2
        // and a 5x5 window.
        int radius = kernelSize / 2;
        double[][] kernel = new double[2 * radius + 1][2 * radius + 1];
        double total = 0;
        for (int i = -radius; i <= radius; i++) {
            for (int j = -radius; j <= radius; j++) {
                // With sigma 1 and a 3x3 window, the weights are 1 at the centre, exp(-0.5) ≈
                // 0.607 beside it and exp(-1) ≈ 0.368 at the corners, which total about 4.898.
                kernel[i + radius][j + radius] = Math.exp(-(i * i + j * j) / (2.0 * sigma * sigma));
                total += kernel[i + radius][j + radius];
            }
        }
        // Indexed [x][y] and kept apart from pg, so every read below sees unblurred pixels.
        ArgbColor[][] result = new ArgbColor[width][height];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                double r = 0, g = 0, b = 0;
                for (int i = -radius; i <= radius; i++) {
                    for (int j = -radius; j <= radius; j++) {
                        // Clamping the coordinates repeats the edge pixel for window positions off
                        // the image.
                        ArgbColor c = pg.pixelAt(Math.min(width - 1, Math.max(0, x + i)),
                                Math.min(height - 1, Math.max(0, y + j)));
                        double w = kernel[i + radius][j + radius];
                        r += c.red() * w;
                        g += c.green() * w;
                        b += c.blue() * w;
                    }
                }
                // Alpha comes from the centre pixel alone and is not blurred.
                int alpha = pg.pixelAt(x, y).toArgb() >>> 24;
                // Dividing by the weight total normalises the weights; at the centre in the 3x3
                // example that is 1 / 4.898 ≈ 0.204.
                result[x][y] = new ArgbColor(alpha, (int) Math.round(r / total), (int) Math.round(g / total),
                        (int) Math.round(b / total));
            }
        }
        return new PixelMatrix(width, height, result);
    }
}
