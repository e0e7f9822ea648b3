/*
 * Doubles one component's plane horizontally by writing each sample into two adjacent output
 * columns, keeping the row count the same. The result replaces planes[0] at componentIndex.
 */
package com.aspose.ocr.internal;

/*internal class*/
class NearestUpsampler implements ComponentUpsampler {
    private final FrameComponent component;
    private final int componentIndex;

    public NearestUpsampler(FrameComponent component, int componentIndex) {
        this.component = component;
        this.componentIndex = componentIndex;
    }

    @Override
    public void upsample(byte[][][] planes) {
        // Each output row is twice the componentIndex * BLOCK_SIZE samples read per source row, so
        // a source row a, b becomes a, a, b, b.
        int width = this.component.componentIndex * JpegConstants.BLOCK_SIZE * 2;
        int height = this.component.getSampleOffset() * JpegConstants.BLOCK_SIZE;
        byte[] output = new byte[width * height];
        int outRow = 0;
        int sourceRow = 0;
        while (outRow < height) {
            int column = 0;
            int x = 0;
            while (x < this.component.componentIndex * JpegConstants.BLOCK_SIZE) {
                byte sample = planes[0][this.componentIndex][width * sourceRow + x];
                output[width * outRow + column] = sample;
                output[width * outRow + column + 1] = sample;
                ++x;
                column += 2;
            }
            ++outRow;
            ++sourceRow;
        }
        planes[0][this.componentIndex] = output;
    }
}
