/*
 * Converts images into flat float arrays: a planar three-channel array with a fixed offset
 * subtracted per channel, and a 1200×32 binarized line scaled into 0..1. The second method resizes
 * or pads the line through ImageUtils, binarizes it, then normalizes its bytes.
 */
package com.aspose.ocr;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;

class TensorHelper {
    static int count = 0;

    static float[] imageToDsrTensor(BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int size = h * w;
        float[] result = new float[size * 3];
        // The raster must be backed by packed ints, or this cast throws.
        int[] pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
        for (int i = 0; i < h; i++)
            for (int j = 0; j < w; j++) {
                int index = i * w + j;
                // Red goes to the last plane and blue to the first, so planes are stored in
                // reverse RGB order.
                result[index + size * 2] = ((pixels[index] & 0x00FF0000) >> 16) - 122.7717f;
                result[index + size] = ((pixels[index] & 0x0000FF00) >> 8) - 115.9465f;
                result[index] = (pixels[index] & 0x000000FF) - 102.9801f;
            }

        return result;
    }

    static float[] imageToOcrTensor(BufferedImage line) {
        int w = line.getWidth();
        int h = line.getHeight();
        double ratio_in = (double) w / h;
        double ratio_out = 1200.0 / 32;

        // Example: a 600×64 line has a ratio of 9.375, below 37.5, so it is scaled to 300×32 and
        // then padded with white to 1200×32.
        if (ratio_in > ratio_out) {
            line = ImageUtils.resize(line, 1200, 32);
        } else {
            if (h != 32) {
                double ratio = (double) 32 / h;
                int height = 32;
                int width = (int) (ratio * w);
                line = ImageUtils.resize(line, width, height);
            }
            line = ImageUtils.fillCanvas(line, 1200, 32, java.awt.Color.WHITE);
        }

        BufferedImage binImage = ImageUtils.binarizeToBytes(line, false, 0);
        byte[] data = ((DataBufferByte) binImage.getRaster().getDataBuffer()).getData();

        float[] result = new float[1200 * 32];

        // Reads 38400 values, so the binarized image must hold one byte per pixel.
        for (int i = 0; i < result.length; i++)
            result[i] = (data[i] & 0xFF) / 255f;

        return result;
    }
}
