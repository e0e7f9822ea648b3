/*
 * Turns an image into a black-and-white mask by running an ONNX Runtime binarization model over
 * fixed tiles 448 columns wide and 224 rows tall. prepareInput copies the input through
 * ImageUtils.toGrayCopy and centres any undersized side on a white canvas. inferTiles walks
 * overlapping tiles, takes a per-pixel argmax over two classes and stitches each tile's inner part
 * into one buffer. invertMask maps class 0 to white and class 1 to black, and segment crops the
 * padding away. Locals named width hold row counts and those named height hold column counts;
 * ImageBlock.x holds the row offset and y the column offset.
 */
package com.aspose.ocr;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtLoggingLevel;
import ai.onnxruntime.OrtSession;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.Collections;

/**
 * Class of tiler
 */
class SegmentationTiler {

    /**
     * Binarizes the image by running the segmentation model over overlapping 448x224 tiles.
     */
    static BufferedImage segment(BufferedImage input) throws AsposeOCRException {
        // The original size is kept so a padded result can be cut back to it.
        int actualHeight = input.getHeight();
        int actualWidth = input.getWidth();

        ImageBlock block = prepareInput(input);

        BufferedImage output = inferTiles(block.image, actualHeight, actualWidth, block.x, block.y, block.found);

        invertMask(output);

        // Sizes differ only after padding. getSubimage takes (column, row), hence block.y first. A
        // 300x100 image sits on 448x224 at column 74, row 62, and that 300x100 region is copied
        // out.
        if (output.getWidth() != actualWidth || output.getHeight() != actualHeight) {
            output = ImageUtils.copyImage(output.getSubimage(block.y, block.x, actualWidth, actualHeight));
        }

        return output;
    }

    private static ImageBlock prepareInput(BufferedImage input) {
        boolean found = false;
        BufferedImage prepared = ImageUtils.toGrayCopy(input);

        // Swapped on purpose: width is the row count and height the column count, matching the
        // 224-row, 448-column tile.
        int width = prepared.getHeight();
        int height = prepared.getWidth();

        float addy = 0;
        float addx = 0;

        int[] rgbBuffer = ((DataBufferInt) prepared.getRaster()
                .getDataBuffer()).getData();

        // Images smaller than one tile are centered on a white canvas
        if (width < 224 && height >= 448) {
            prepared = new BufferedImage(height, 224, BufferedImage.TYPE_INT_RGB);
            int[] rgbBufferNew = ((DataBufferInt) prepared.getRaster()
                    .getDataBuffer()).getData();
            Arrays.fill(rgbBufferNew, Color.WHITE.getRGB());
            // The gap is halved and later truncated, so 100 rows gives (224-100)/2 = 62 white rows
            // above the image.
            addy = (float) (Math.abs(width - 224) / 2.0);
            // The destination row length is taken as the larger of width and 448.
            copyTileRegion(rgbBufferNew, rgbBuffer, (int) addx, (int) addy, height, width);
        } else if (width >= 224 && height < 448) {
            prepared = new BufferedImage(448, width, BufferedImage.TYPE_INT_RGB);
            int[] rgbBufferNew = ((DataBufferInt) prepared.getRaster()
                    .getDataBuffer()).getData();
            Arrays.fill(rgbBufferNew, Color.WHITE.getRGB());
            // With 300 columns, addx = (448-300)/2 = 74, leaving 74 white columns on each side.
            addx = (float) (Math.abs(height - 448) / 2.0);
            copyTileRegion(rgbBufferNew, rgbBuffer, (int) addx, (int) addy, height, width);
        } else if (width < 224 && height < 448) {
            prepared = new BufferedImage(448, 224, BufferedImage.TYPE_INT_RGB);
            int[] rgbBufferNew = ((DataBufferInt) prepared.getRaster()
                    .getDataBuffer()).getData();
            addy = (float) (Math.abs(width - 224) / 2.0);
            addx = (float) (Math.abs(height - 448) / 2.0);
            Arrays.fill(rgbBufferNew, Color.WHITE.getRGB());
            copyTileRegion(rgbBufferNew, rgbBuffer, (int) addx, (int) addy, height, width);
        } else {
            // Both sides already reach tile size, so the offsets stay 0.
            prepared = ImageUtils.copyImage(prepared);
        }

        ImageBlock block = new ImageBlock();
        block.image = prepared;
        // The row offset goes into x and the column offset into y; segment reads them back
        // crossed.
        block.x = (int) addy;
        block.y = (int) addx;
        block.found = found;
        return block;
    }

    /**
     * Tiles step by 440 columns and 216 rows, 8 less than the tile size, so neighbours overlap by
     * 8 and each gives up 4 at the shared edge. prepareInput guarantees at least 448 columns and
     * 224 rows, so each tile count is at least 2 and no tile is both first and last in one
     * direction.
     */
    private static BufferedImage inferTiles(BufferedImage input, int actualHeight, int actualWidth, int x, int y, boolean found) throws AsposeOCRException {
        int border = 4;
        int divHorizontal = 448 - 2 * border;
        int divVertical = 224 - 2 * border;

        int width = input.getHeight();
        int height = input.getWidth();
        BufferedImage output = new BufferedImage(height, width, BufferedImage.TYPE_INT_RGB);

        byte[] binary = new byte[width * height];

        // Each count is the ceiling of size over step. 1000 columns / 440 = 2.27 gives 3 tiles
        // across, and 500 rows / 216 = 2.31 gives 3 down.
        float countHorizontal = (float) height / divHorizontal;
        float countVertical = (float) width / divVertical;
        float maxCountHorizontal;
        float maxCountVertical;

        if (countHorizontal > (int) countHorizontal) {
            maxCountHorizontal = (float) (int) countHorizontal + 1;
        } else {
            maxCountHorizontal = (int) countHorizontal;
        }

        if (countVertical > (int) countVertical) {
            maxCountVertical = (float) (int) countVertical + 1;
        } else {
            maxCountVertical = (int) countVertical;
        }

        int index = -1;

        int[] output_rgbBuffer = ((DataBufferInt) output.getRaster()
                .getDataBuffer()).getData();


        // i walks columns and j walks rows. Written pixels hold the class index 0 or 1 as a raw
        // int until invertMask converts them.
        for (int i = 0; i < maxCountHorizontal; i++) {
            for (int j = 0; j < maxCountVertical; j++) {
                int xNew = 0;
                int xnewTill = 0;
                int yNew = 0;
                int ynewTill = 0;

                if (i == 0) {
                    xNew = i * divHorizontal;
                    xnewTill = xNew + 448;
                } else if (i > 0) {
                    xNew = i * divHorizontal;
                    xnewTill = xNew + 448;
                }
                if (j == 0) {
                    yNew = j * divVertical;
                    ynewTill = yNew + 224;
                } else if (j > 0) {
                    yNew = j * divVertical;
                    ynewTill = yNew + 224;
                }

                // A tile that would run past the edge is pulled back to end there. With 1000
                // columns the third tile moves from 880 to 552, and its pixels overwrite its
                // neighbour's in the wider overlap.
                if (xnewTill > height) {
                    xnewTill = height;
                    xNew = height - 448;
                }
                if (ynewTill > width) {
                    ynewTill = width;
                    yNew = width - 224;
                }
                BufferedImage temp = input.getSubimage(xNew, yNew, xnewTill - xNew, ynewTill - yNew);
                temp = ImageUtils.copyImage(temp);
                float[] data = TensorConverter.toFloatArray(temp);

                // A session is built from the model bytes and closed again for every tile. The
                // tensor shape fixes input at 224 rows, 448 columns and 3 channels, so each tile
                // must be exactly tile-sized.
                try (OrtEnvironment env = OrtEnvironment.getEnvironment()) {

                    try (OrtSession.SessionOptions opts = new OrtSession.SessionOptions()) {
                        opts.setOptimizationLevel(OrtSession.SessionOptions.OptLevel.EXTENDED_OPT);
                        opts.setSessionLogLevel(OrtLoggingLevel.ORT_LOGGING_LEVEL_FATAL);
                        byte[] model = ModelResources.getBinarizationModel();
                        float[][][][] results = null;

                        OrtSession session = null;

                        try {
                            session = env.createSession(model, opts);
                            FloatBuffer floatBuffer = FloatBuffer.wrap(data);
                            String inputName = session.getInputNames().iterator().next();
                            long[] shape = {1, 224, 448, 3};
                            try (OnnxTensor ten = OnnxTensor.createTensor(env, floatBuffer, shape)) {
                                try (OrtSession.Result output0 = session.run(Collections.singletonMap(inputName, ten))) {

                                    results = (float[][][][]) output0.get(0).getValue();
                                    int targetWidth = temp.getWidth();
                                    int targetHeight = temp.getHeight();
                                }
                            } catch (Exception e) {
                                // A failure in run is only printed here. results then stays null,
                                // the argmax loop throws, and the outer catch rethrows it as an
                                // OCR exception.
                                System.out.print(e.getMessage());
                            }
                        }
                        catch (Exception ex)
                        {
                            throw new AsposeOCRException(ex.getMessage());
                        }
                        finally {
                            if(session!=null)
                                session.close();
                        }

                        byte[] mask = new byte[448 * 224];
                        int[] predictedMask = new int[448 * 224];
                        index = -1;
                        // Argmax over two class scores per pixel. Class 1 wins only when strictly
                        // greater, so ties go to class 0, which becomes white after inversion. The
                        // mask is row-major with 448 values per row.
                        for (int h = 0; h < 224; ++h) {
                            for (int w = 0; w < 448; ++w) {
                                float max = results[0][h][w][0];
                                int tempClass = 0;
                                for (int q = 0; q < 2; ++q) {
                                    if (max < results[0][h][w][q]) {
                                        max = results[0][h][w][q];
                                        tempClass = q;
                                    }
                                }
                                index++;
                                predictedMask[index] = tempClass;
                            }
                        }
                        // Drop the overlapping border on every side that touches a neighbouring tile
                        int borderNew = 0;
                        // The kept part is placed at the tile origin, shifted by 4 on each trimmed
                        // side. With step 440 the first tile keeps columns 0..443, and the next
                        // tile, starting at 440, keeps 444..883. The kept regions therefore meet
                        // without gaps.
                        if (i == 0 && j == 0) {
                            predictedMask = cropArray(predictedMask, 0, 224 - border, 0, 448 - border);

                            copyTileRegionWithStride(output_rgbBuffer, predictedMask, xNew + borderNew, yNew + borderNew, 448 - border, 224 - border, height);
                        } else if (i == maxCountHorizontal - 1 && j == maxCountVertical - 1) {
                            predictedMask = cropArray(predictedMask, border, 224, border, 448);

                            copyTileRegionWithStride(output_rgbBuffer, predictedMask, xNew + border, yNew + border, 448 - border, 224 - border, height);
                        } else if (i == 0 && j == maxCountVertical - 1) {
                            predictedMask = cropArray(predictedMask, border, 224, 0, 448 - border);

                            copyTileRegionWithStride(output_rgbBuffer, predictedMask, xNew + borderNew, yNew + border, 448 - border, 224 - border, height);
                        } else if (i == maxCountHorizontal - 1 && j == 0) {
                            predictedMask = cropArray(predictedMask, 0, 224 - border, border, 448);

                            copyTileRegionWithStride(output_rgbBuffer, predictedMask, xNew + border, yNew + borderNew, 448 - border, 224 - border, height);
                        } else if (i == 0 && j != 0 && j != maxCountVertical - 1) {
                            predictedMask = cropArray(predictedMask, border, 224 - border, 0, 448 - border);

                            copyTileRegionWithStride(output_rgbBuffer, predictedMask, xNew + borderNew, yNew + border, 448 - border, 224 - border * 2, height);
                        } else if (i == maxCountHorizontal - 1 && j != 0 && j != maxCountVertical - 1) {
                            predictedMask = cropArray(predictedMask, border, 224 - border, border, 448);

                            copyTileRegionWithStride(output_rgbBuffer, predictedMask, xNew + border, yNew + border, 448 - border, 224 - border * 2, height);
                        } else if (i != 0 && i != maxCountHorizontal - 1 && j == 0) {
                            predictedMask = cropArray(predictedMask, 0, 224 - border, border, 448 - border);

                            copyTileRegionWithStride(output_rgbBuffer, predictedMask, xNew + border, yNew + borderNew, 448 - border * 2, 224 - border, height);
                        } else if (i != 0 && i != maxCountHorizontal - 1 && j == maxCountVertical - 1) {
                            predictedMask = cropArray(predictedMask, border, 224, border, 448 - border);

                            copyTileRegionWithStride(output_rgbBuffer, predictedMask, xNew + border, yNew + border, 448 - border * 2, 224 - border, height);
                        } else {

                            // Interior tile: 216 rows by 440 columns remain.
                            predictedMask = cropArray(predictedMask, border, 224 - border, border, 448 - border);

                            copyTileRegionWithStride(output_rgbBuffer, predictedMask, xNew + border, yNew + border, 448 - border * 2, 224 - border * 2, height);
                        }
                    }
                } catch (Exception ex) {
                    throw new AsposeOCRException(ex.getMessage());
                }
            }
        }
        return output;
    }

    /**
     * Works in place on the raster array. Any nonzero value becomes 0 (black) and zero becomes
     * white, so model class 1 ends black.
     */
    private static void invertMask(BufferedImage img) {
        final int[] output_rgbBuffer = ((DataBufferInt) img.getRaster()
                .getDataBuffer()).getData();
        int limit = output_rgbBuffer.length;
        for (int q = 0; q < limit; q++) {
            if (output_rgbBuffer[q] == 0) {
                output_rgbBuffer[q] = Color.WHITE.getRGB();
            } else {
                output_rgbBuffer[q] = 0;
            }
        }
    }

    /**
     * Copies rows [startPoint1, endPoint1) and columns [startPoint2, endPoint2) from a buffer with
     * 448 values per row. The result is packed with endPoint2 - startPoint2 values per row, so (4,
     * 220, 4, 444) yields 216 rows of 440.
     */
    private static int[] cropArray(int[] input, int startPoint1, int endPoint1, int startPoint2, int endPoint2) {
        int n = endPoint1 - startPoint1;
        int m = endPoint2 - startPoint2;

        int[] crop = new int[n * m];
        int ik = 0;
        for (int i = startPoint1; i < endPoint1; i++) {
            int jk = 0;
            for (int j = startPoint2; j < endPoint2; j++) {
                crop[ik * m + jk] = input[i * 448 + j];
                jk++;
            }
            ik++;
        }
        return crop;
    }

    /**
     * Copies a region of pixels from a source array to a destination array.
     *
     * @param dest     The destination array where pixels will be copied to.
     * @param src      The source array containing the pixels to copy.
     * @param x        The x-coordinate of the upper-left corner of the region in the destination array.
     * @param y        The y-coordinate of the upper-left corner of the region in the destination array.
     * @param width    The width of the region to copy.
     * @param height   The height of the region to copy.
     */
    private static void copyTileRegion(int[] dest, int[] src, int x, int y, int width, int height) {
        // Source rows are packed with width values each. The destination row length is max(width,
        // 448), which equals the canvas width in all three padding cases.
        int dr = 0;
        for (int sy = y; sy < height + y; sy++) {
            int dc = 0;
            for (int sx = x; sx < width + x; sx++) {
                dest[sy * Math.max(width, 448) + sx] = src[dr * width + dc];
                dc++;
            }
            dr++;
        }
    }

    /**
     * Copies a region of pixels from a source array to a destination array, considering a stride.
     *
     * @param dest     The destination array where pixels will be copied to.
     * @param src      The source array containing the pixels to copy.
     * @param x        The x-coordinate of the upper-left corner of the region in the destination array.
     * @param y        The y-coordinate of the upper-left corner of the region in the destination array.
     * @param width    The width of the region to copy.
     * @param height   The height of the region to copy.
     * @param stride   The stride (number of pixels per row) in the destination array.
     */
    private static void copyTileRegionWithStride(int[] dest, int[] src, int x, int y, int width, int height, int stride) {
        // src must be packed with exactly width values per row, so callers pass the same width as
        // the crop they produced.
        int dr = 0;
        for (int sy = y; sy < height + y; sy++) {
            int dc = 0;
            for (int sx = x; sx < width + x; sx++) {
                dest[sy * stride + sx] = src[dr * width + dc];
                dc++;
            }
            dr++;
        }
    }
}
