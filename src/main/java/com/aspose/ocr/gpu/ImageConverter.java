/*
 * Converts BufferedImages into float arrays and rescales line images. Each converter reads the
 * raster's int array directly. The image must therefore use an int pixel buffer with one 0xRRGGBB
 * int per pixel in row order; any other raster type fails on the DataBufferInt cast. Outputs come
 * as interleaved triples, as three channel planes or as a single channel, each scaled or shifted
 * in its own way.
 */
package com.aspose.ocr.gpu;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

class ImageConverter {
    static int counter = 0;

    /**
     * Writes the low (blue) byte of each pixel, scaled to 0..1, three times in a row, so a 2x1
     * image yields b0,b0,b0,b1,b1,b1.
     */
    static float[] toGrayFloats(BufferedImage image) {
        int width = image.getWidth();

        final float[] result = new float[image.getHeight() * width * 3];
        int[] data = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();

        int r = 0;
        int i = 0;
        while (i < result.length) {

            result[i] = (data[r] & 0xFF) / 255f;
            result[i + 1] = (data[r] & 0xFF) / 255f;
            result[i + 2] = (data[r] & 0xFF) / 255f;
            i += 3;
            r++;
        }

        return result;
    }

    /**
     * Builds three width*height planes: blue at offset 0, green at numPixels and red at
     * 2*numPixels. Each value is shifted by a fixed per-channel offset and divided by 255, so a
     * red byte of 255 becomes (255-102.9801)/255 ≈ 0.596.
     */
    static float[] toNormalizedBgrPlanes(BufferedImage image) {
        int width = image.getWidth();
        int height = image.getHeight();

        int numPixels = width * height;
        float[] result = new float[numPixels * 3];
        int[] pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();

        int pos;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pos = y * width + x;
                result[pos + (numPixels * 2)] = (((pixels[pos] & 0xff0000) >> 16) - 102.9801f) / 255.0f;
                result[pos + numPixels] = (((pixels[pos] & 0xff00) >> 8) - 115.9465f) / 255.0f;
                result[pos] = ((pixels[pos] & 0xff) - 122.8717f) / 255.0f;
            }
        }

        return result;
    }

    /**
     * Uses the same plane layout and offsets as toNormalizedBgrPlanes, with blue first and red
     * last.
     */
    static float[] toNormalizedRgbPlanes(BufferedImage image) {
        int width = image.getWidth();
        int height = image.getHeight();

        int numPixels = width * height;
        float[] result = new float[numPixels * 3];
        final int[] pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int idx = y * width + x;

                result[idx + (numPixels * 2)] = (((pixels[idx] & 0xff0000) >> 16) - 102.9801f) / 255.0f;
                result[idx + numPixels] = (((pixels[idx] & 0xff00) >> 8) - 115.9465f) / 255.0f;
                result[idx] = ((pixels[idx] & 0xff) - 122.8717f) / 255.0f;
            }
        }

        return result;
    }

    /**
     * Fills all three planes with one luma value, 0.299R+0.587G+0.114B, left in the 0..255 range:
     * white gives 255 and pure red about 76.2.
     */
    static float[] toLuminancePlanes(BufferedImage image) {
        int width = image.getWidth();
        int height = image.getHeight();

        int numPixels = width * height;
        float[] result = new float[numPixels * 3];
        int[] pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();

        int r = 0;

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int idx = y * width + x;

                result[idx + (numPixels * 2)] = ((pixels[r] & 0xff0000) >> 16) * 0.299f + ((pixels[r] & 0xff00) >> 8) * 0.587f + (pixels[r] & 0xff) * 0.114f;
                result[idx + numPixels] = ((pixels[r] & 0xff0000) >> 16) * 0.299f + ((pixels[r] & 0xff00) >> 8) * 0.587f + (pixels[r] & 0xff) * 0.114f;
                result[idx] = ((pixels[r] & 0xff0000) >> 16) * 0.299f + ((pixels[r] & 0xff00) >> 8) * 0.587f + (pixels[r] & 0xff) * 0.114f;

                r++;
            }
        }

        return result;
    }

    /**
     * Fits a text line into a fixed 1200x32 canvas and returns 38400 floats in row order, each the
     * pixel's low byte scaled to 0..1. A zero-height image returns all zeros.
     */
    static float[] toPaddedLineFloats(BufferedImage image) {
        int desiredHeight = 32;
        int desiredWidth = 1200;
        final float[] result = new float[desiredHeight * desiredWidth];

        BufferedImage res;
        int width = image.getWidth();
        int height = image.getHeight();

        if (height == 0) {
            return result;
        }

        // 37.5 is 1200/32. Lines wider than that ratio are stretched to exactly 1200x32. Others
        // are scaled to height 32 with their aspect kept, then passed to createFilledImage with
        // white; for example, 100x50 becomes 64x32.
        if (width / (double) height > 37.5) {
            res = ImageUtils.resizeTo(image, desiredWidth, desiredHeight);
        } else {
            BufferedImage resizedImage;
            if (height != desiredHeight) {
                resizedImage = ImageUtils.resizeTo(image, (int) (desiredHeight / (double) height * width), desiredHeight);
            } else {
                resizedImage = image;
            }
            res = ImageUtils.createFilledImage(resizedImage, desiredWidth, desiredHeight, Color.WHITE);
        }

        // The loop reads 38400 ints, so res must hold at least 1200x32 pixels.
        int[] resultPixels = ((DataBufferInt) res.getRaster().getDataBuffer()).getData();

        for (int i = 0; i < result.length; i++) {
            result[i] = (resultPixels[i] & 0xFF) / 255.0f;
        }

        return result;
    }

    /**
     * Maps the low byte of the first 3200 pixels from 0..255 to -1..1 (0 gives -1, 255 gives 1).
     * The image must hold at least 3200 pixels; only a zero height returns all zeros early.
     */
    static float[] toCenteredGrayFloats(BufferedImage image) {
        float[] result = new float[3200];
        int height = image.getHeight();
        if (height == 0) {
            return result;
        }

        int[] data = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();

        for (int i = 0; i < result.length; i++) {
            result[i] = ((data[i] & 0xFF) - 127.5f) / 127.5f;
        }

        return result;
    }

    /**
     * Scales each low byte to 0..1, subtracts 0.588 and divides by 0.193, so 255 gives about 2.13
     * and 0 about -3.05.
     */
    static float[] toStandardizedGray(BufferedImage image) {
        float meanF = 0.588f;
        float standardDeviationF = 0.193f;

        int[] data = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
        float[] result = new float[image.getWidth() * image.getHeight()];

        for (int i = 0; i < result.length; i++) {
            result[i] = ((data[i] & 0xFF) / 255f - meanF) / standardDeviationF;
        }
        return result;
    }

    /**
     * Scales the width in proportion to height 32, then divides it by 1.75, so 350x64 becomes
     * 100x32. A zero height returns the input unchanged.
     */
    static BufferedImage scaleToHeight32(BufferedImage image) {
        final int targetHeight = 32;
        int srcWidth = image.getWidth();
        int srcHeight = image.getHeight();

        if (srcHeight == 0) {
            return image;
        }

        double magicConstant = 1.75;

        return ImageUtils.resizeTo(image,
                (int) ((srcWidth * ((double) targetHeight / srcHeight)) / magicConstant),
                targetHeight);
    }

}
