/*
 * Enlarges one component's sample plane by whole-number factors and stores the new array in
 * planes[0] at componentIndex. Each source row has each of its samples written getFactorHigh()
 * times in a row, and the finished row is then copied down to fill the rest of its vertical group.
 */
package com.aspose.ocr.internal;

/*internal class*/
class BlockUpsampler implements ComponentUpsampler {
    private final FrameComponent component;
    private final int componentIndex;
    private final int mcuWidth;
    private final int mcuHeight;

    public BlockUpsampler(FrameComponent component, int componentIndex, int mcuWidth, int mcuHeight) {
        this.component = component;
        this.componentIndex = componentIndex;
        this.mcuWidth = mcuWidth;
        this.mcuHeight = mcuHeight;
    }

    @Override
    public void upsample(byte[][][] planes) {
        // The scales are the maximum factors divided by this component's factors. With maxima 4
        // and 2 and factors 1 and 1, horizontalScale is 4 and verticalScale is 2.
        int horizontalScale = this.mcuWidth / (this.component.getFactorHigh() & 255);
        int verticalScale = this.mcuHeight / (this.component.getFactorLow() & 255);
        int stride = this.component.componentIndex * horizontalScale * JpegConstants.BLOCK_SIZE;
        int rows = this.component.getSampleOffset();
        byte[] output = new byte[this.component.componentIndex * rows * horizontalScale * verticalScale * JpegConstants.BLOCK_AREA];
        int sourceRow = 0;
        // i is also advanced inside the vertical copy loop, so the outer ++i steps past rows that
        // were filled by copying rather than from the source.
        for (int i = 0; i < rows * verticalScale * JpegConstants.BLOCK_SIZE; ++i) {
            int column = 0;
            for (int j = 0; j < this.component.componentIndex * JpegConstants.BLOCK_SIZE; ++j) {
                byte sample = planes[0][this.componentIndex][sourceRow * stride + j];
                int repeat = this.component.getFactorHigh() & 255;
                while (repeat > 0) {
                    output[i * stride + column] = sample;
                    --repeat;
                    ++column;
                }
            }
            if (verticalScale > 1) {
                for (int j = 1; j < verticalScale; ++j) {
                    // Copies the row just written into the next one. With verticalScale 2, rows i
                    // and i+1 end up identical, and sourceRow then moves on by one.
                    ArrayUtil.copy(output, i * stride, output, (i + 1) * stride, this.component.componentIndex * JpegConstants.BLOCK_SIZE * (this.component.getFactorHigh() & 255));
                    ++i;
                }
            }
            ++sourceRow;
        }
        planes[0][this.componentIndex] = output;
    }
}
