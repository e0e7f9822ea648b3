/*
 * Turns a page image into a black-and-white mask by running an ONNX binarization model on CUDA
 * device 0. segment first pads the image with white so it is at least 448 by 224 pixels, keeping
 * the original centred. segmentTiles then cuts the padded image into overlapping 448 by 224 tiles,
 * runs the model on each tile and writes the per-pixel class labels into one int raster, trimming
 * tile edges according to where the tile sits. invertBinary maps label 0 to white and every other
 * value to black. Finally, segment crops the padding away so the output is the same size as the
 * input.
 */
package com.aspose.ocr.gpu;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtLoggingLevel;
import ai.onnxruntime.OrtSession;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.Collections;

class ImageSegmenter {
    static BufferedImage segment(BufferedImage binImage) {
        final int srcHeight = binImage.getHeight();
        final int srcWidth = binImage.getWidth();
        // The returned PageImage carries pad_rows in its width field and pad_cols in its height
        // field, which is why they are passed on in that order and later used as y and x.
        PageImage pageImage = padToTileSize(binImage);
        BufferedImage paddedImage = pageImage.image;
        BufferedImage result = segmentTiles(paddedImage, srcHeight, srcWidth,
                pageImage.width, pageImage.height, pageImage.valid);
        // Must run while the raster still holds raw labels; pixels that no tile wrote keep 0 and
        // so also come out white.
        invertBinary(result);
        if (result.getWidth() != srcWidth || result.getHeight() != srcHeight)
            result = ImageUtils.copyImage(result.getSubimage(pageImage.height, pageImage.width, srcWidth, srcHeight));
        return result;
    }

    private static PageImage padToTileSize(BufferedImage binImage) {
        // The DataBufferInt casts below rely on toRgb returning an image backed by an int buffer.
        BufferedImage image = ImageUtils.toRgb(binImage);
        boolean valid = false;
        int height = image.getHeight();
        int width = image.getWidth();
        BufferedImage output = null;
        int pad_rows = 0;
        int pad_cols = 0;
        int[] rgbArr = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
        // Each side shorter than the tile (224 rows, 448 columns) is padded to exactly that length
        // on a white canvas, with the original centred; a side that already reaches the tile size
        // keeps its length. Example: a 1000x150 image gives a 1000x224 canvas with pad_rows = 37.
        if (height < 224 && width >= 448) {
            output = new BufferedImage(width, 224, BufferedImage.TYPE_INT_RGB);
            int[] res = ((DataBufferInt) output.getRaster().getDataBuffer()).getData();
            Arrays.fill(res, 0xffffffff);
            // The division floors, so an odd difference puts the extra row below the image.
            // Example: height 101 leaves 123 spare rows, 61 above and 62 below.
            pad_rows = (int) (Math.abs(height - 224) / 2.0);
            pasteInto(res, rgbArr, pad_cols, pad_rows, width, height);
        } else if (height >= 224 && width < 448) {
            output = new BufferedImage(448, height, BufferedImage.TYPE_INT_RGB);
            int[] res = ((DataBufferInt) output.getRaster().getDataBuffer()).getData();
            Arrays.fill(res, 0xffffffff);
            pad_cols = (int) (Math.abs(width - 448) / 2.0);
            pasteInto(res, rgbArr, pad_cols, pad_rows, width, height);
        } else if (height < 224 && width < 448) {
            output = new BufferedImage(448, 224, BufferedImage.TYPE_INT_RGB);
            int[] res = ((DataBufferInt) output.getRaster().getDataBuffer()).getData();
            pad_rows = (int) (Math.abs(height - 224) / 2.0);
            pad_cols = (int) (Math.abs(width - 448) / 2.0);
            Arrays.fill(res, 0xffffffff);
            pasteInto(res, rgbArr, pad_cols, pad_rows, width, height);
        } else
            output = ImageUtils.copyImage(image);

        PageImage pageImage = new PageImage();
        pageImage.image = output;
        pageImage.width = pad_rows;
        pageImage.height = pad_cols;
        pageImage.valid = valid;

        return pageImage;
    }

    /**
     * After padding the image is at least 448x224, so every crop below is exactly one full tile,
     * which is the size the model input shape requires.
     */
    private static BufferedImage segmentTiles(final BufferedImage image, final int srcHeight,
                                              final int srcWidth, final int pad_rows, final int pad_cols,
                                              final boolean valid) {
        int padding = 4;
        int tileWidth = 448;
        int tileHeight = 224;
        // Tiles advance by 440 columns and 216 rows, 8 less than the tile size, so neighbouring
        // tiles overlap by 2 * padding pixels.
        int row_tile_width = tileWidth - 2 * padding;
        int col_tile_height = tileHeight - 2 * padding;
        int imgWidth = image.getWidth();
        int imgHeight = image.getHeight();
        BufferedImage result = new BufferedImage(imgWidth, imgHeight, BufferedImage.TYPE_INT_RGB);
        byte[] resImg = new byte[imgHeight * imgWidth];
        // total_rowtiles counts tiles across the width (indexed by i) and total_coltiles counts
        // tiles down the height (indexed by j). Each is the ceiling of size over step, held in a
        // float. Example: width 1000 gives 1000 / 440 = 2.27, rounded up to 3.
        float total_rowtiles = (float) imgWidth / row_tile_width;
        float total_coltiles = (float) imgHeight / col_tile_height;
        total_rowtiles = (total_rowtiles > (int) total_rowtiles) ? (int) total_rowtiles + 1 : (int) total_rowtiles;
        total_coltiles = (total_coltiles > (int) total_coltiles) ? (int) total_coltiles + 1 : (int) total_coltiles;
        int count = 0;
        int[] resArr = ((DataBufferInt) result.getRaster().getDataBuffer()).getData();
        for (int i = 0; i < total_rowtiles; i++) {
            for (int j = 0; j < total_coltiles; j++) {
                int colStart = 0;
                int colEnd = 0;
                int rowStart = 0;
                int rowEnd = 0;
                if (i == 0) {
                    colStart = i * row_tile_width;
                    colEnd = colStart + tileWidth;
                } else if (i > 0) {
                    colStart = i * row_tile_width;
                    colEnd = colStart + tileWidth;
                }
                if (j == 0) {
                    rowStart = j * col_tile_height;
                    rowEnd = rowStart + tileHeight;
                } else if (j > 0) {
                    rowStart = j * col_tile_height;
                    rowEnd = rowStart + tileHeight;
                }
                // A tile that would run past the edge is moved back so it ends exactly at the
                // edge, which makes it overlap its neighbour more. Example: width 1000 and i = 2
                // gives columns 880..1328, moved to 552..1000.
                if (colEnd > imgWidth) {
                    colEnd = imgWidth;
                    colStart = imgWidth - tileWidth;
                }
                if (rowEnd > imgHeight) {
                    rowEnd = imgHeight;
                    rowStart = imgHeight - tileHeight;
                }
                BufferedImage imageCrop = image.getSubimage(colStart, rowStart, colEnd - colStart, rowEnd - rowStart);
                imageCrop = ImageUtils.copyImage(imageCrop);
                float[] imgData = ImageConverter.toGrayFloats(imageCrop);
                // A new environment, session and CUDA device 0 are set up for each tile. An error
                // inside one tile ends the segmentation with a RuntimeException carrying its message.
                try (OrtEnvironment environment = OrtEnvironment.getEnvironment();
                     OrtSession.SessionOptions options = new OrtSession.SessionOptions()) {
                    options.addCUDA(0);
                    options.setOptimizationLevel(OrtSession.SessionOptions.OptLevel.ALL_OPT);
                    options.setSessionLogLevel(OrtLoggingLevel.ORT_LOGGING_LEVEL_FATAL);
                    byte[] modelBytes = ModelResources.Bundled.binarizationModel;
                    float result_cont[][][][] = null;
                    try (OrtSession session = environment.createSession(modelBytes, options)) {
                        FloatBuffer floatBuffer = FloatBuffer.wrap(imgData, 0, imgData.length);
                        // Only the session's first input name is fed.
                        String inputName = session.getInputNames().iterator().next();
                        // NHWC input of one 224x448 tile, so imgData has to hold 3 floats per
                        // pixel of the crop.
                        long[] shape = new long[]{1, tileHeight, tileWidth, 3};
                        try (OnnxTensor onnxTensor = OnnxTensor.createTensor(environment, floatBuffer, shape)) {
                            try (OrtSession.Result output = session.run(Collections.singletonMap(inputName, onnxTensor))) {
                                // The first output is read as [1][224][448][channels]; only
                                // channels 0 and 1 are compared below.
                                result_cont = (float[][][][]) output.get(0).getValue();
                                int output_width = imageCrop.getWidth();
                                int output_height = imageCrop.getHeight();
                            }
                        } catch (Exception ex) {
                            throw new RuntimeException(ex.getMessage());
                        }
                    } catch (Exception ex) {
                        throw new RuntimeException(ex.getMessage());
                    }
                    byte[] resArray = new byte[tileWidth * tileHeight];
                    int[] resultIntArr = new int[tileWidth * tileHeight];
                    // Starting at -1 lets the pre-increment fill the array from 0 in row-major
                    // order with row stride 448, which is the layout cropArray reads.
                    int index = -1;
                    for (int row = 0; row < tileHeight; row++) {
                        for (int col = 0; col < tileWidth; col++) {
                            // A pixel's label is the arg-max of channels 0 and 1; on a tie it
                            // stays 0, because only a strictly larger value switches it.
                            int label = 0;
                            float prob = result_cont[0][row][col][0];
                            for (int channel = 0; channel < 2; channel++) {
                                if (prob < result_cont[0][row][col][channel]) {
                                    prob = result_cont[0][row][col][channel];
                                    label = channel;
                                }
                            }
                            resultIntArr[++index] = label;
                        }
                    }
                    // The nine branches pick the tile's position (corner, border or inner) and
                    // drop padding pixels on the sides that branch treats as shared, keeping the
                    // rest. cropArray takes rows then columns, while pasteWithStride takes x then
                    // y and width then height. Example inner tile: rows 4..220 and columns 4..444
                    // give a 440x216 block pasted at (colStart + 4, rowStart + 4). The float tile
                    // counts compare exactly with i and j because they hold whole numbers.
                    if (i == 0 && j == 0)
                        pasteWithStride(resArr, cropArray(resultIntArr, 0, tileHeight - padding, 0, tileWidth - padding),
                                colStart, rowStart, tileWidth - padding, tileHeight - padding, imgWidth);
                    else if (i == total_rowtiles - 1 && j == total_coltiles - 1)
                        pasteWithStride(resArr, cropArray(resultIntArr, padding, tileHeight, padding, tileWidth),
                                colStart + padding, rowStart + padding, tileWidth - padding,
                                tileHeight - padding, imgWidth);
                    else if (i == 0 && j == total_coltiles - 1)
                        pasteWithStride(resArr, cropArray(resultIntArr, padding, tileHeight, 0, tileWidth - padding),
                                colStart, rowStart + padding, tileWidth - padding,
                                tileHeight - padding, imgWidth);
                    else if (i == total_rowtiles - 1 && j == 0)
                        pasteWithStride(resArr, cropArray(resultIntArr, 0, tileHeight - padding, padding, tileWidth),
                                colStart + padding, rowStart, tileWidth - padding,
                                tileHeight - padding, imgWidth);
                    else if (i == 0 && j != 0 && j != total_coltiles - 1)
                        pasteWithStride(resArr, cropArray(resultIntArr, padding, tileHeight - padding, 0, tileWidth - padding),
                                colStart, rowStart + padding, tileWidth - padding,
                                tileHeight - 2 * padding, imgWidth);
                    else if (i == total_rowtiles - 1 && j != 0 && j != total_coltiles - 1)
                        pasteWithStride(resArr, cropArray(resultIntArr, padding, tileHeight - padding, padding, tileWidth),
                                colStart + padding, rowStart + padding, tileWidth - padding,
                                tileHeight - 2 * padding, imgWidth);
                    else if (i != 0 && i != total_rowtiles - 1 && j == 0)
                        pasteWithStride(resArr, cropArray(resultIntArr, 0, tileHeight - padding, padding, tileWidth - padding),
                                colStart + padding, rowStart + 0, tileWidth - 2 * padding,
                                tileHeight - padding, imgWidth);
                    else if (i != 0 && i != total_rowtiles - 1 && j == total_coltiles - 1)
                        pasteWithStride(resArr, cropArray(resultIntArr, padding, tileHeight, padding, tileWidth - padding),
                                colStart + padding, rowStart + padding, tileWidth - 2 * padding,
                                tileHeight - padding, imgWidth);
                    else
                        pasteWithStride(resArr, cropArray(resultIntArr, padding, tileHeight - padding, padding, tileWidth - padding),
                                colStart + padding, rowStart + padding, tileWidth - 2 * padding,
                                tileHeight - 2 * padding, imgWidth);
                } catch (Exception ex) {
                    throw new RuntimeException(ex.getMessage());
                }
            }
        }
        return result;
    }

    private static void invertBinary(BufferedImage result) {
        int[] resArr = ((DataBufferInt) result.getRaster().getDataBuffer()).getData();
        // Any nonzero label, not just 1, becomes black.
        for (int i = 0; i < resArr.length; i++)
            resArr[i] = resArr[i] == 0 ? 0xffffffff : 0;
    }

    /**
     * Copies rows [rowStart, rowEnd) and columns [colStart, colEnd) from a tile array whose row
     * stride is fixed at 448, and returns them packed with stride colEnd - colStart.
     */
    private static int[] cropArray(final int[] inp, final int rowStart, final int rowEnd,
                                   final int colStart, final int colEnd) {
        int rowDiff = rowEnd - rowStart;
        int colDiff = colEnd - colStart;
        int[] cropImage = new int[rowDiff * colDiff];
        for (int i = rowStart, x = 0; i < rowEnd; i++, x++) {
            for (int j = colStart, y = 0; j < colEnd; j++, y++) {
                cropImage[x * colDiff + y] = inp[i * 448 + j];
            }
        }
        return cropImage;
    }

    /**
     * The destination row stride is taken as the larger of width and 448, the padded canvas width.
     */
    private static void pasteInto(final int[] res, final int[] inp, final int x,
                                  final int y, final int width, final int height) {
        // With width 448 or more the stride equals the input width, which matches the canvas built
        // for that case, so each input row lands on one canvas row shifted down by y.
        for (int previousY = y, i = 0; previousY < height + y; previousY++, i++)
            for (int previousX = x, j = 0; previousX < width + x; previousX++, j++)
                res[previousY * Math.max(width, 448) + previousX] = inp[i * width + j];
    }

    private static void pasteWithStride(final int[] res, final int[] inp,
                                        final int x, final int y, final int width,
                                        final int height, final int stride) {
        // Copies a packed width x height block into res at (x, y); here stride is the padded image
        // width. Nothing is bounds-checked, so a block reaching past res throws
        // ArrayIndexOutOfBoundsException.
        for (int previousY = y, i = 0; previousY < height + y; previousY++, i++)
            for (int previousX = x, j = 0; previousX < width + x; previousX++, j++)
                res[previousY * stride + previousX] = inp[i * width + j];
    }
}
