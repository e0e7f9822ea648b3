package com.aspose.ocr.internal;

/**
 * Bool matrix.
 */
public final class BooleanMatrix extends RasterBase {


    /**
     * Gets the 2D binary image cells.
     *
     * @return Bool matrix cells.
     */
    public boolean[][] getCells() {
        // Returns the array the matrix holds itself, so writing to it changes this matrix.
        return cells;
    }

    /**
     * The binary cells of the image.
     */
    private final boolean[][] cells;

    /**
     * @param x The x coordinate.
     * @param y The y coordinate.
     * @return A value indicating whether the pixel is true.
     */
    public boolean getCell(int x, int y) {
        if (x < 0 || x >= getWidth())
            throw new ArgumentOutOfRangeException("x", "Parameter must be positive and < Width");
        if (y < 0 || y >= getHeight())
            throw new ArgumentOutOfRangeException("y", "Parameter must be positive and < Height");

        return cells[x][y];
    }

    /**
     * @param x The x coordinate.
     * @param y The y coordinate.
     * @return A value indicating whether the pixel is true.
     */
    public boolean rawCell(int x, int y) {
        // No bounds check is made here. An index outside the array throws
        // ArrayIndexOutOfBoundsException instead of the ArgumentOutOfRangeException that getCell
        // throws.
        return cells[x][y];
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
        // A true cell is drawn black and a false cell white, which matches thresholding where dark
        // pixels become true.
        if (rawCell(x, y))
            return ArgbColor.BLACK;
        else
            return ArgbColor.WHITE;
    }

    /**
     * Sets a pixel to the correct volor.
     *
     * @param x     The x coordinate.
     * @param y     The y coordinate.
     * @param value The value.
     */
    public void setCell(int x, int y, boolean value) {
        if (x < 0 || x >= getWidth())
            throw new ArgumentOutOfRangeException("x", "Parameter must be positive and < Width");
        if (y < 0 || y >= getHeight())
            throw new ArgumentOutOfRangeException("y", "Parameter must be positive and < Height");

        cells[x][y] = value;
    }

    /**
     * Gets a deep copy of the raster.
     *
     * @return A copy of the raster.
     */
    public Object copy() {
        // Unlike the public constructor, this copies every column, so the copy shares no cells
        // with the original.
        return new BooleanMatrix(this);
    }

    private BooleanMatrix(BooleanMatrix boolMatrix) {
        super(boolMatrix.getWidth(), boolMatrix.getHeight());
        this.cells = deepCopy(boolMatrix.cells);
    }

    private static boolean[][] deepCopy(boolean[][] original) {
        int length = original.length;
        boolean[][] result = new boolean[length][];
        for (int i = 0; i < length; i++) {
            boolean[] arr = original[i];
            int len = arr.length;
            boolean[] newArr = new boolean[len];
            System.arraycopy(arr, 0, newArr, 0, len);
            result[i] = newArr;
        }
        return result;
    }

    public BooleanMatrix(int width, int height, boolean[][] cells) {
        super(width, height);
        // The array is kept by reference. It must be at least width by height and indexed [x][y].
        this.cells = cells;
    }

    public BooleanMatrix(int width, int height) {
        super(width, height);
        // The matrix is created as width columns of height cells, all false.
        this.cells = new boolean[width][];
        for (int i = 0; i < width; i++)
            this.cells[i] = new boolean[height];
    }

    /**
     * The points of the straight line from (x0, y0) to (x1, y1), both ends included, in
     * Bresenham order; the cells are not changed.
     */
    public IndexedList<IntPoint> drawLine(int x0, int y0, int x1, int y1) {
        ObjectList<IntPoint> points = new ObjectList<IntPoint>();
        int dx = Math.abs(x1 - x0), sx = x0 < x1 ? 1 : -1;
        int dy = -Math.abs(y1 - y0), sy = y0 < y1 ? 1 : -1;
        int err = dx + dy;
        while (true) {
            points.add(new IntPoint(x0, y0));
            if (x0 == x1 && y0 == y1) {
                return points;
            }
            int e2 = 2 * err;
            if (e2 >= dy) {
                err += dy;
                x0 += sx;
            }
            if (e2 <= dx) {
                err += dx;
                y0 += sy;
            }
        }
    }
}
