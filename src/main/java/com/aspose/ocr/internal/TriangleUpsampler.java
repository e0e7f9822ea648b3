/*
 * Doubles one component's plane in both directions with a triangular filter. Each output sample
 * weighs the nearest source sample by 3 and its neighbour by 1, first vertically and then
 * horizontally. upsample walks the source rows, and upsampleRow writes two output rows per source
 * row into a one-element holder array.
 */
package com.aspose.ocr.internal;

/*internal class*/
class TriangleUpsampler implements ComponentUpsampler {
    private final FrameComponent component;
    private final int componentIndex;

    public TriangleUpsampler(FrameComponent component, int componentIndex) {
        this.component = component;
        this.componentIndex = componentIndex;
    }

    @Override
    public void upsample(byte[][][] planes) {
        int width = this.component.componentIndex * JpegConstants.BLOCK_SIZE * 2;
        int height = this.component.getSampleOffset() * JpegConstants.BLOCK_SIZE * 2;
        byte[] output = new byte[width * height];
        int sourceRow = 0;
        int outRow = 0;
        byte[][] outputHolder = new byte[][]{output};
        // The first source row has no row above it, so it is passed as its own upper neighbour.
        this.upsampleRow(planes[0], sourceRow, sourceRow, width, outputHolder, outRow);
        output = outputHolder[0];
        ++sourceRow;
        outRow += 2;
        while (outRow < height) {
            outputHolder[0] = output;
            this.upsampleRow(planes[0], sourceRow, sourceRow - 1, width, outputHolder, outRow);
            output = outputHolder[0];
            outRow += 2;
            ++sourceRow;
        }
        planes[0][this.componentIndex] = output;
    }

    private void upsampleRow(byte[][] planes, int row, int neighborRow, int stride, byte[][] outputHolder, int outRow) {
        int sourceStride = stride / 2;
        for (int i = 0; i < 2; ++i) {
            // The upper output row blends with neighborRow. The lower one blends with the next
            // row, clamped to the last source row at the bottom edge.
            int neighbor = i == 0 ? neighborRow : Math.min(row + 1, this.component.getSampleOffset() * JpegConstants.BLOCK_SIZE - 1);
            int column = 0;
            int x = 0;
            int thisSum = 3 * (planes[this.componentIndex][row * sourceStride + x] & 255) + (planes[this.componentIndex][neighbor * sourceStride + x] & 255);
            int nextSum = 3 * (planes[this.componentIndex][row * sourceStride + x + 1] & 255) + (planes[this.componentIndex][neighbor * sourceStride + x + 1] & 255);
            x += 2;
            // Edge columns use 4 * sum, so uniform samples of 100 (sum 400) map back to (1600 + 8)
            // >> 4 = 100. Interior columns use 3 * current + neighbour, and the alternating 8 and
            // 7 rounding terms spread the rounding between up and down.
            outputHolder[0][stride * outRow + column] = (byte)(thisSum * 4 + 8 >> 4);
            outputHolder[0][stride * outRow + (++column)] = (byte)(thisSum * 3 + nextSum + 7 >> 4);
            ++column;
            int lastSum = thisSum;
            int currentSum = nextSum;
            // The first and last source columns are handled outside this loop, which covers the
            // componentIndex * BLOCK_SIZE - 2 middle columns with two outputs each.
            for (int j = 1; j < this.component.componentIndex * JpegConstants.BLOCK_SIZE - 1; ++j) {
                int followingSum = 3 * (planes[this.componentIndex][row * sourceStride + x] & 255) + (planes[this.componentIndex][neighbor * sourceStride + x] & 255);
                ++x;
                outputHolder[0][stride * outRow + column] = (byte)(currentSum * 3 + lastSum + 8 >> 4);
                outputHolder[0][stride * outRow + (++column)] = (byte)(currentSum * 3 + followingSum + 7 >> 4);
                ++column;
                lastSum = currentSum;
                currentSum = followingSum;
            }
            outputHolder[0][stride * outRow + column] = (byte)(currentSum * 3 + lastSum + 8 >> 4);
            outputHolder[0][stride * outRow + (++column)] = (byte)(currentSum * 4 + 7 >> 4);
            ++outRow;
        }
    }
}
