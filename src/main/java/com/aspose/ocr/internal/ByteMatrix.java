package com.aspose.ocr.internal;

/**
 * Bitmap, normalized to grayscale.
 */
public final class ByteMatrix extends RasterBase {


    /**
     * The bytes of the 2D grayscale raster.
     */
    private final byte[][] bytes;

    /**
     * @param x The x coordinate.
     * @param y The y coordinate.
     * @return The bytes.
     */
    public byte byteAt(int x, int y) {
        if (x < 0 || x >= getWidth())
            throw new ArgumentOutOfRangeException("x", "Parameter must be positive and < Width");
        if (y < 0 || y >= getHeight())
            throw new ArgumentOutOfRangeException("y", "Parameter must be positive and < Height");

        return bytes[x][y];
    }

    /**
     * Gets the color of the specified pixel.
     *
     * @param x The x coordinate.
     * @param y The y coordinate.
     * @return The pixel.
     */
    @Override
    public ArgbColor pixelAt(int x, int y) {
        // Goes through byteAt, so coordinates outside the matrix throw
        // ArgumentOutOfRangeException.
        byte b = this.byteAt(x, y);
        return new ArgbColor(
                ObjectUtils.toInt(Byte.valueOf(b), 6),
                ObjectUtils.toInt(Byte.valueOf(b), 6),
                ObjectUtils.toInt(Byte.valueOf(b), 6)
        );
    }

    ByteMatrix(int width, int height, ArgbColor[][] pixels) {
        super(width, height);
        // Converts the colors to gray and keeps only the resulting byte array.
        this.bytes = RasterConverter.toByteMatrix(MatrixFactory.createPixelMatrix(width, height, pixels)).bytes;
    }

    public ByteMatrix(int width, int height, byte[][] bytes) {
        super(width, height);
        // The array is kept by reference and indexed [x][y].
        this.bytes = bytes;
    }
}
