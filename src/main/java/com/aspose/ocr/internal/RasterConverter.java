/*
 * Moves images between forms: bitmaps decode into pixel matrices, any raster reduces to luma bytes
 * and then to an Otsu-thresholded boolean matrix, point sets become boolean matrices, and rasters
 * encode back into a bitmap strip by strip. Converters given a raster already of the target type
 * return that same instance rather than a copy.
 */
package com.aspose.ocr.internal;

public class RasterConverter {
    public static ByteMatrix toByteMatrix(ArgbRaster image) {
        if (ObjectUtils.isInstanceOf(image, ByteMatrix.class)) {
            return (ByteMatrix) image;
        }

        byte[][] bytes = MatrixExtractor.extractBytes(image);
        return MatrixFactory.createByteMatrix(image.getWidth(), image.getHeight(), bytes);
    }

    public static PixelMatrix decode(Bitmap image) {
        return decodeFrame(image);
    }

    static PixelMatrix decodeFrame(Bitmap image) {
        BitmapInfo decodedImageData = image.lockRegion(new IntRect(new IntPoint(), image.getSize()),
                1,
                137224);

        // The stride is the length of one line in bytes, so this is the byte size of the whole
        // locked region.
        int PixelDataLength = image.getHeight2() * decodedImageData.getStride();
        byte[] PixelData = new byte[PixelDataLength];
        // The bytes are copied out and the region unlocked before decoding, so the loop reads only
        // this managed copy.
        Marshal.copyToArray(decodedImageData.getPixelData(), PixelData, 0, PixelDataLength);

        // Pixels are stored as BGR triplets; the rest of each line is padding.
        int lineWidth = decodedImageData.getStride() - 3 * image.getWidth2();
        image.unlockRegion(decodedImageData);

        // dataPosition advances 3 bytes per pixel and skips lineWidth padding bytes after each
        // row; a width of 5 uses 15 bytes, so a stride of 16 leaves 1 to skip.
        int dataPosition = 0;
        ArgbColor[][] pixels = new ArgbColor[image.getWidth2()][image.getHeight2()];
        for (int i = 0; i < image.getHeight2(); i++) {
            for (int j = 0; j < image.getWidth2(); j++) {
                // Each triplet is stored blue first, so offset 2 gives red and offset 0 gives
                // blue.
                ArgbColor pixel = new ArgbColor(
                        // r
                        ObjectUtils.toInt(Byte.valueOf(PixelData[dataPosition + 2]), 6),
                        // g
                        ObjectUtils.toInt(Byte.valueOf(PixelData[dataPosition + 1]), 6),
                        // b
                        ObjectUtils.toInt(Byte.valueOf(PixelData[dataPosition]), 6)
                );
                // i is the row and j the column, so storing at [j][i] gives the [x][y] layout the
                // other matrices use.
                pixels[j][i] = pixel;
                dataPosition += 3;
            }
            dataPosition += lineWidth;
        }

        return new PixelMatrix(image.getWidth2(), image.getHeight2(), pixels);
    }

    public static ByteMatrix toByteMatrix(PixelMatrix pixelMatrix) {
        // The cast selects the ArgbRaster overload; without it this call would resolve to itself
        // and recurse endlessly.
        return toByteMatrix((ArgbRaster) pixelMatrix);
    }

    public static BooleanMatrix toBoolMatrix(ArgbRaster image) {
        if (ObjectUtils.isInstanceOf(image, BooleanMatrix.class)) {
            return (BooleanMatrix) image;
        }

        // Any other raster goes to grayscale first, then through the threshold in the ByteMatrix
        // overload.
        ByteMatrix byteMatrix = toByteMatrix(image);
        return toBoolMatrix(byteMatrix);
    }

    public static BooleanMatrix toBoolMatrix(ByteMatrix bytemap) {
        boolean[][] trusholdedPixels = MatrixExtractor.thresholdMatrix(bytemap);
        return MatrixFactory.createBoolMatrix(bytemap.getWidth(), bytemap.getHeight(), trusholdedPixels);
    }

    public static BooleanMatrix toBoolMatrix(BooleanMatrix boolmap) {
        return boolmap;
    }

    /**
     * Sizes the matrix to the points' bounding box and shifts them so the smallest X and Y land at
     * index 0; points (3,7) and (5,7) give width 3, height 1, with cells [0][0] and [2][0] set.
     */
    public static BooleanMatrix toBoolMatrixFromPoints(GridPoint[] points) {
        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;
        for (int i = 0; i < points.length; i++) {
            GridPoint point = points[i].copy();
            if (minX > point.getX()) {
                minX = point.getX();
            }
            if (maxX < point.getX()) {
                maxX = point.getX();
            }
            if (minY > point.getY()) {
                minY = point.getY();
            }
            if (maxY < point.getY()) {
                maxY = point.getY();
            }
        }
        int width = maxX - minX + 1;
        int height = maxY - minY + 1;
        boolean[][] cells = new boolean[width][height];
        for (int i = 0; i < points.length; i++) {
            cells[points[i].getX() - minX][points[i].getY() - minY] = true;
        }
        return MatrixFactory.createBoolMatrix(width, height, cells);
    }


    /**
     * Each strip is locked, filled and written back before the next is locked, so only one region
     * is locked at a time.
     */
    public static Bitmap encodeTiles(ArgbRaster image) {
        Bitmap bmp = new Bitmap(image.getWidth(), image.getHeight());

        // The image is written in horizontal strips to limit the size of each locked region.
        int tilesCount = (image.getWidth() * image.getHeight() / 0x1000000) + 1;
        IntRect[] rt = (IntRect[]) ArrayUtils.unwrap(
                ArrayUtils.createInstance(IntRect.class, tilesCount));
        int[] st = new int[tilesCount];
        // For a 4000 by 5000 image, 20,000,000 / 16,777,216 is 1, giving 2 strips and a step of
        // 2500 rows.
        int step = image.getHeight() / tilesCount;
        for (int i = 0; i < tilesCount; i++) {
            // The last strip also takes the rows that integer division leaves over. For example, a
            // height of 5 with 2 strips gives step 2, so the second strip covers rows 2 to 4.
            st[i] = i == tilesCount - 1 ? image.getHeight() : MathUtil.min((i + 1) * step, image.getHeight());
            rt[i] = new IntRect(0, i == 0 ? 0 : st[i - 1], image.getWidth(), st[i] - (i == 0 ? 0 : st[i - 1]));
        }

        for (int i = 0; i < tilesCount; i++) {
            BitmapInfo decodedImageData = bmp.lockRegion(rt[i].copy(), 3, 925707);

            // The buffer length is the line length multiplied by the height of the locked region.
            // The loop below indexes it by row, using cy minus the strip's top edge.
            byte[] pixelData = new byte[decodedImageData.getStride() * decodedImageData.getHeight()];
            Marshal.copyToArray(decodedImageData.getPixelData(), pixelData, 0, pixelData.length);

            try {
                for (int cx = rt[i].getX(); cx < rt[i].getX() + rt[i].getWidth(); cx++) {
                    for (int cy = rt[i].getY(); cy < rt[i].getY() + rt[i].getHeight(); cy++) {
                        NamedArgbColor px = image.pixelAt(cx, cy).toNamedArgbColor().copy();

                        // Each pixel takes 4 bytes in blue, green, red, alpha order; strips start
                        // at x 0, so 4 * cx is the byte column and cy minus the strip top is the
                        // buffer row.
                        pixelData[decodedImageData.getStride() * (cy - rt[i].getY()) + 4 * cx] = px.getBlue();
                        pixelData[decodedImageData.getStride() * (cy - rt[i].getY()) + 4 * cx + 1] = px.getGreen();
                        pixelData[decodedImageData.getStride() * (cy - rt[i].getY()) + 4 * cx + 2] = px.getRed();
                        pixelData[decodedImageData.getStride() * (cy - rt[i].getY()) + 4 * cx + 3] = px.getAlpha(); // alpha
                    }
                }
            } finally {
                // Copying back and unlocking sit in finally so a failing pixel read does not leave
                // the region locked.
                Marshal.copyFromArray(pixelData, 0, decodedImageData.getPixelData(), decodedImageData.getStride() * decodedImageData.getHeight());
                bmp.unlockRegion(decodedImageData);
            }
        }
        return bmp;
    }

    /**
     * Returns one code per bit position, most significant first, with blue's bit worth 1, green's
     * 2 and red's 4, so each code is 0 to 7; nColor sets how many positions are read, at most 8.
     */
    public static byte[] pixelToBits(ArgbColor color, byte nColor) {
        String red = Integer.toString(color.red(), 2);
        String green = Integer.toString(color.green(), 2);
        String blue = Integer.toString(color.blue(), 2);

        for (int i = 0; i < 3; i++) {
            switch (i) {
                case 0:
                    // Integer.toString drops leading zeros, so 5 gives "101"; padding it to
                    // "00000101" aligns bit i across the three channels.
                    while (red.length() < 8) {
                        red = StringFormatter.concat(new String[]{"0", red});
                    }
                    break;
                case 1:
                    while (green.length() < 8) {
                        green = StringFormatter.concat(new String[]{"0", green});
                    }
                    break;
                case 2:
                    while (blue.length() < 8) {
                        blue = StringFormatter.concat(new String[]{"0", blue});
                    }
                    break;
            }
        }

        byte[] bits = new byte[ObjectUtils.toInt(nColor, 6)];
        for (int i = 0; i < ObjectUtils.toInt(nColor, 6); i++) {
            // For red 200 (11001000), green 100 (01100100), blue 50 (00110010) and nColor 3, the
            // codes are 4, 6 and 3.
            int s = (blue.charAt(i) == '0' ? 0 : 1)
                    + (green.charAt(i) == '0' ? 0 : 1) * 2
                    + (red.charAt(i) == '0' ? 0 : 1) * 4;
            bits[i] = ObjectUtils.toByte(Integer.valueOf(s), 9);
        }

        return bits;
    }
}
