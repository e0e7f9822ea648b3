package com.aspose.ocr.internal;

import com.aspose.ocr.IImageStream;

/**
 Supplies methods can be used for the image analysis.
 */
public class ImageAnalysis {

    /**
     Crops bounded part of the array.

     @param arr source array
     @param box bounding box for the crop operation
     @return cropped part of the array
     */
    private static ByteMatrix cropBytes(ByteMatrix arr, BoundingBox box) {
        // The result is always box-sized; cells that fall outside the source stay zero, so a box
        // partly off the image is padded rather than clipped.
        byte[][] newArr = new byte[box.getWidth()][box.getHeight()];

        for (int i = 0; i < box.getWidth(); i++) {
            // Columns outside the source width are skipped, leaving that column of the result at
            // zero.
            if (i + box.getX() < 0 || i + box.getX() >= arr.getWidth())
                continue;

            for (int j = 0; j < box.getHeight(); j++) {
                if (j + box.getY() < 0 || j + box.getY() >= arr.getHeight())
                    continue;

                newArr[i][j] = arr.byteAt(i + box.getX(), j + box.getY());
            }
        }

        return MatrixFactory.createByteMatrix(box.getWidth(), box.getHeight(), newArr);
    }

    /**
     Crops bounded part of the array.

     @param arr source array
     @param box bounding box for the crop operation
     @return cropped part of the array
     */
    private static BooleanMatrix cropBooleans(BooleanMatrix arr, BoundingBox box) {
        // Box and source sizes are read once up front so the loops below do not call the getters
        // on every cell.
        int boxX = box.getX();
        int boxY = box.getY();
        int boxWidth = box.getWidth();
        int boxHeight = box.getHeight();
        int arrWidth = arr.getWidth();
        int arrHeight = arr.getHeight();

        boolean[][] newArr = new boolean[boxWidth][boxHeight];

        // newArrI tracks the source column, running alongside i, which is the result column.
        int newArrI = boxX;
        for (int i = 0; i < boxWidth; i++, newArrI++) {
            if (newArrI < 0 || newArrI >= arrWidth)
                continue;

            int jMax = boxHeight + boxY;
            // Here j walks source rows, so the result row is j - boxY; for boxY = -2 the first two
            // result rows stay false.
            for (int j = boxY; j < jMax; j++) {
                if (j < 0 || j >= arrHeight)
                    continue;

                newArr[i][j - boxY] = arr.rawCell(newArrI, j);
            }
        }

        return MatrixFactory.createBoolMatrix(boxWidth, boxHeight, newArr);
    }

    /**
     Crops bounded part of any other raster into a pixel matrix.

     @param arr source raster
     @param box bounding box for the crop operation
     @return cropped part of the raster
     */
    private static PixelMatrix cropPixels(ArgbRaster arr, BoundingBox box) {
        // As with bytes, the result is box-sized; cells outside the source are empty colors.
        ArgbColor[][] newArr = new ArgbColor[box.getWidth()][box.getHeight()];

        for (int i = 0; i < box.getWidth(); i++) {
            for (int j = 0; j < box.getHeight(); j++) {
                int x = i + box.getX();
                int y = j + box.getY();
                newArr[i][j] = x < 0 || x >= arr.getWidth() || y < 0 || y >= arr.getHeight() ? ArgbColor.EMPTY : arr.pixelAt(x, y);
            }
        }

        return MatrixFactory.createPixelMatrix(box.getWidth(), box.getHeight(), newArr);
    }

    /**
     Crops bounded part of the image.

     @param source source array
     @param box    bounding box for the crop operation
     @return cropped part of the array
     */
    public static ArgbRaster crop(ArgbRaster source, BoundingBox box) {
        // The dispatch compares exact runtime types, so a subclass of ByteMatrix or BooleanMatrix
        // falls through to the pixel branch.
        if (ObjectHelper.getRuntimeType(source) == ObjectUtils.getType(ByteMatrix.class))
            return cropBytes((ByteMatrix) source, box);
        else if (ObjectHelper.getRuntimeType(source) == ObjectUtils.getType(BooleanMatrix.class))
            return cropBooleans((BooleanMatrix) source, box);
        else
            return cropPixels(source, box);
    }

    /**
     Calculates vertical projection for the text image.

     @param image text image
     @return vertical projection for the text image
     */
    public static int[] verticalProjection(ArgbRaster image) {
        BooleanMatrix bImage = RasterConverter.toBoolMatrix(image);
        // The array is sized from the source image height, but the loop runs over the converted
        // matrix height, so the two must agree.
        int height = image.getHeight();
        int[] arr = new int[height];

        // Each entry counts the set pixels in one row; for example, a row with 3 foreground cells
        // gives arr[j] = 3.
        for (int j = 0; j < bImage.getHeight(); j++) {
            for (int i = 0; i < bImage.getWidth(); i++)
                if (bImage.rawCell(i, j))
                    arr[j]++;
        }

        return arr;
    }

    /**
     Calculates horizontal projection for the text image.

     @param image text image
     @return horizontal projection for the text image
     */
    public static int[] horizontalProjection(ArgbRaster image) {
        BooleanMatrix bImage = RasterConverter.toBoolMatrix(image);
        int width = bImage.getWidth();
        int[] arr = new int[width];

        // Each entry counts the set pixels in one column.
        for (int i = 0; i < bImage.getWidth(); i++) {
            for (int j = 0; j < bImage.getHeight(); j++)
                if (bImage.rawCell(i, j))
                    arr[i]++;
        }

        return arr;
    }

    /**
     This method filters array of statistical values.
     All values smaller than average/10 are replaced by zero.

     @param values array of statistical values
     @return filtered array of statistical values
     */
    public static int[] filterNoise(int[] values) {
        // Null or empty input gives a new empty array, not the input.
        if (values == null || values.length == 0)
            return new int[]{};

        int[] newValues = new int[values.length];

        // Only non-zero values take part in the average, so empty columns do not pull the limit
        // down.
        int sum = 0;
        int count = 0;
        for (int value : values) {
            if (value != 0) {
                sum += value;
                count++;
            }
        }

        // When every value is zero an empty array is returned, not an array of zeros the same
        // length.
        if (sum == 0 || count == 0)
            return new int[]{};

        // sum / count is integer division before scaling: for sum 25 and count 4 the limit is 6 *
        // 0.1 = 0.6, not 0.625.
        double filterLimit = (sum / count) * 0.1;
        // The input array is zeroed in place and returned; newValues is never filled.
        for (int i = 0; i < values.length; i++)
            if (values[i] < filterLimit)
                values[i] = 0;

        return values;
    }

    /**
     This method extracts row extent array from the image.

     @param image source image
     @return row extent array for the input image
     */
    public static int[] rowExtent(ArgbRaster image) {
        BooleanMatrix bImage = RasterConverter.toBoolMatrix(image);
        int[] arr = new int[bImage.getWidth()];

        for (int i = 0; i < bImage.getWidth(); i++) {
            // maxValue starts at 0, so a column whose only set pixel is in row 0 is treated the
            // same as an empty column.
            int maxValue = 0;
            int minValue = Integer.MAX_VALUE;

            for (int j = 0; j < bImage.getHeight(); j++) {
                if (bImage.rawCell(i, j)) {
                    if (j > maxValue)
                        maxValue = j;
                    if (j < minValue)
                        minValue = j;
                }
            }

            // A column with a single set pixel at row j > 0 gives an extent of 0, since max and
            // min are equal.
            if (maxValue == 0)
                arr[i] = 0;
            else
                arr[i] = maxValue - minValue;
        }

        return arr;
    }

    /**
     This method computes curvature of the input array
     of values using central differential formula.
     <p>
     u''(x) = (-u(x+2) + 16*u(x+1) - 30*u(x) + 16*u(x-1) - u(x-2)) / (12h^2)
     K[u] = u''(x) / (1 + (u'(x))^2)^(3/2)
     <p>
     In consequence K[u] = r * u''(x),  where r = 1 / 12h^2
     <p>
     Also allows to compute average non-zero curvature and maximum curvature value.

     @param data    input int array of values
     @param maxvar  resulting maximum curvature value
     @param meanvar resulting average non-zero curvature
     @return array of curvature values
     */
    public static double[] computeCurvature(int[] data, double[] maxvar, double[] meanvar) {
        double[] curv = new double[data.length];

        {
            // maxvar and meanvar act as out-parameters; only element 0 is written, and both are
            // reset first.
            maxvar[0] = 0;
            meanvar[0] = 0;
            int meanCounter = 0;

            // The five-point stencil needs two neighbours on each side, so the first two and last
            // two entries stay 0.
            for (int i = 2; i < data.length - 2; i++) {
                // A zero sample copies the previous curvature instead, which also avoids dividing
                // by zero below.
                if (data[i] == 0)
                    curv[i] = curv[i - 1];
                else {
                    // Computing curvature with central differential formula:
                    curv[i] = MathUtil.absDouble(-data[i + 2] + 16.0 * data[i + 1] - 30 * data[i] + 16 * data[i - 1] - data[i - 2]) / (data[i]);

                    // Only non-zero samples count toward the mean, so meanvar is the average over
                    // those positions.
                    meanvar[0] += curv[i];
                    meanCounter++;
                    if (curv[i] > maxvar[0]) {
                        // Near either edge a new maximum is replaced by the previous value before
                        // it is recorded, which damps peaks caused by the stencil reaching the
                        // border.
                        if (i <= 3 && i > 0)
                            curv[i] = curv[i - 1];
                        else if (i >= data.length - 4 && i > 0)
                            curv[i] = curv[i - 1];
                        maxvar[0] = curv[i];
                    }
                }
            }

            // With no non-zero samples, meanvar stays 0.
            if (meanCounter != 0)
                meanvar[0] /= meanCounter;
        }

        return curv;
    }

    public static PixelMatrix loadImage(IImageStream imageStream) {
        SeekableStream bytes = ImageStreamConverter.toImageData((imageStream));
        return RasterConverter.decode((Bitmap) ImageEncoderBase.create(bytes));
    }

    public static int averageHeight(BooleanMatrix image) {
        Component[] shapes = BinaryImageUtils.getComponentShapes(image);

        // Despite its name, this method averages component widths, and the result is truncated by
        // integer division.
        int average = 0;

        if (shapes.length == 0)
            return average;

        for (Component shape : shapes)
            average += shape.getWidth();

        return average / shapes.length;
    }

    public static int averageWidth(BooleanMatrix image) {
        Component[] shapes = BinaryImageUtils.getComponentShapes(image);
        int average = 0;

        // Despite its name, this method averages component heights; an image with no components
        // gives 0.
        if (shapes.length == 0)
            return average;

        for (Component shape : shapes) {
            average += shape.getHeight();
        }

        return average / shapes.length;
    }

    public static boolean overlapsHorizontally(IntRect rect1, IntRect rect2) {
        // The test is true when either left edge lies within the other rectangle's span, edges
        // inclusive.
        if (rect2.getLeft() >= rect1.getLeft() && rect2.getLeft() <= rect1.getRight())
            return true;
        return rect1.getLeft() >= rect2.getLeft() && rect1.getLeft() <= rect2.getRight();
    }

    public static Blob[] splitBlock(Blob blob, int splitPosition) {
        Blob[] resblocks = new Blob[2];
        int xstart = 0;
        int ystart = 0;

        int testheight = blob.getImage().getHeight();
        int testwidth = blob.getImage().getWidth();

        // split position relative to the blob
        int localSplit = splitPosition - blob.getBounds().getX();
        // When the split lands at or before local column 1, splitPosition itself is used as the
        // local offset.
        if (localSplit <= xstart + 1)
            localSplit = xstart + splitPosition;

        // The left part's absolute bounds end at splitPosition, while its crop ends at localSplit.
        IntRect srcrect = IntRect.fromLTRB(xstart + blob.getBounds().getX(), ystart + blob.getBounds().getY(), splitPosition, ystart + testheight + blob.getBounds().getY());
        IntRect rect = IntRect.fromLTRB(xstart, ystart, localSplit, ystart + testheight);
        BooleanMatrix tempBoolMatrix = RasterConverter.toBoolMatrix(blob.getImage());
        resblocks[0] = BlobFactory.createBlob(BitmapUtils.cropRegion(tempBoolMatrix, rect));
        resblocks[0].setBounds(srcrect);

        // If one column or less remains to the right of the split, only the left part is returned.
        if (testwidth <= localSplit + 1) {
            return new Blob[]{resblocks[0]};
        } else {
            // srcrect and rect are overwritten in place for the right-hand part; resblocks[0] has
            // already copied its bounds.
            IntRect.fromLTRB(localSplit + blob.getBounds().getX(), ystart + blob.getBounds().getY(), testwidth + blob.getBounds().getX(), ystart + testheight + blob.getBounds().getY()).copyTo(srcrect);
            IntRect.fromLTRB(localSplit, ystart, testwidth, ystart + testheight).copyTo(rect);
            tempBoolMatrix = RasterConverter.toBoolMatrix(blob.getImage());
            resblocks[1] = BlobFactory.createBlob(BitmapUtils.cropRegion(tempBoolMatrix, rect));
            resblocks[1].setBounds(srcrect);
        }

        return resblocks;
    }

    public static Blob mergeBlocks(Blob block1, Blob block2) {
        // The merged bounds keep block1's origin and height; block2 is placed directly to the
        // right, and its Y offset is ignored.
        IntRect rect = new IntRect(block1.getBounds().getX(), block1.getBounds().getY(), block1.getImage().getWidth() + block2.getImage().getWidth(), block1.getImage().getHeight());
        BooleanMatrix result = MatrixFactory.createEmptyBoolMatrix(block1.getImage().getWidth() + block2.getImage().getWidth(), block1.getImage().getHeight());

        BooleanMatrix tempBoolMatrix = RasterConverter.toBoolMatrix(block1.getImage());
        for (int i = 0; i < tempBoolMatrix.getWidth(); i++)
            for (int j = 0; j < tempBoolMatrix.getHeight(); j++)
                result.setCell(i, j, tempBoolMatrix.getCell(i, j));

        // s is the X offset where block2's columns start in the result.
        int s = tempBoolMatrix.getWidth();
        tempBoolMatrix = RasterConverter.toBoolMatrix(block2.getImage());
        for (int i = 0; i < tempBoolMatrix.getWidth(); i++)
            for (int j = 0; j < tempBoolMatrix.getHeight(); j++)
                result.setCell(s + i, j, tempBoolMatrix.getCell(i, j));

        Blob newBlock = BlobFactory.createBlob(result);
        newBlock.setBounds(rect);
        return newBlock;
    }

    public static ArgbRaster trimToContent(ArgbRaster image) {
        if (image == null)
            return null;

        BooleanMatrix bitmap = RasterConverter.toBoolMatrix(image);
        // right and bottom start at 0 and left and top start at MAX_VALUE, so they form an empty
        // range until the first set pixel is found.
        int right = 0;
        int left = Integer.MAX_VALUE;
        int bottom = 0;
        int top = Integer.MAX_VALUE;

        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (bitmap.getCell(x, y)) {
                    if (x < left)
                        left = x;
                    if (x > right)
                        right = x;
                    if (y < top)
                        top = y;
                    if (y > bottom)
                        bottom = y;
                }

        // For an image with no set pixels, left and top stay at MAX_VALUE, so an empty matrix is
        // returned.
        if (left > right || top > bottom)
            return MatrixFactory.createEmptyBoolMatrix(0, 0);
        IntRect cropArea = new IntRect(left, top, right - left + 1, bottom - top + 1);
        BooleanMatrix resultBitmap = BitmapUtils.cropRegion(bitmap, cropArea);

        return resultBitmap;
    }

    /**
     This method computes a variance of the width of spaces inside the word of text.

     @return variance of the width of spaces
     */
    public static double spacingVariance(Blob word) {
        int size = profileLength(word);
        int[] histogram = word.getColumnCounts();
        double var = 0;

        int[] hist = new int[size];
        // The window is taken from the base line for profileLength entries; the copy throws if
        // that runs past the histogram.
        System.arraycopy(histogram, word.getBoundsInfo().getBaseLine(), hist, 0, size);

        // This is the mean squared difference between neighbouring entries; for example, [1,3,2]
        // gives (4 + 1) / 2 = 2.5.
        for (int i = 0; i < hist.length - 1; i++)
            var += (hist[i + 1] - hist[i]) * (hist[i + 1] - hist[i]);

        // A profile of length 1 divides by zero here, giving NaN or Infinity because the
        // arithmetic is in double.
        var /= (hist.length - 1);
        return var;
    }

    public static double meanProfile(Blob word) {
        int size = profileLength(word);
        int[] histogram = word.getColumnCounts();

        int[] hist = new int[size];
        System.arraycopy(histogram, word.getBoundsInfo().getBaseLine(), hist, 0, size);

        double temp = 0;
        for (int i = 0; i < hist.length; i++) {
            temp += hist[i];
        }

        // An empty profile gives 0 / 0, which is NaN.
        return temp / hist.length;
    }

    public static int profileLength(Blob word) {
        // The absolute value makes the result independent of line order.
        int size = word.getBoundsInfo().getBaseLine() - word.getBoundsInfo().getBottomLine();
        return MathUtil.abs(size);
    }

    public static int heightOfBounds(Blob word) {
        return MathUtil.abs(word.getBoundsInfo().getTopLine() - word.getBoundsInfo().getMeanLine());
    }

    public static int widthOfBounds(Blob word) {
        return MathUtil.abs(word.getBoundsInfo().getTopLine() - word.getBoundsInfo().getBottomLine());
    }

    public static double strokeWidthAverage(Blob word) {
        Component[] blobs = word.getBlobs();
        // Up to five strokes are recorded per component; more than that overflows the array.
        int chunks = blobs.length * 5;
        int[] strokeHist = new int[chunks];
        int currentChunk = -1;
        boolean additionalEdge = false;

        for (Component blob : blobs) {
            int blobWidth = blob.getWidth();
            // A stroke must be longer than 1/8 of the component width and shorter than 1/3 of it
            // to be kept.
            float edge1 = 0.125f * blobWidth;
            float edge2 = 1.0f / 3 * blobWidth;
            int xPos = blob.getMinRow();
            int yPos = (blob.getMinRow() + blob.getMaxRow()) / 2;
            BooleanMatrix bImage = RasterConverter.toBoolMatrix((blob.toImage()));

            // The stroke state is reset per component, so an open run at a component's end is kept
            // without the width check.
            additionalEdge = false;

            for (int x = 0; x < blobWidth; x++) {
                boolean jump = false;
                // Cells are read along the row at yPos relative to the component.
                if (bImage.rawCell(yPos - xPos, x)) {
                    jump = true;

                    if (additionalEdge)
                        strokeHist[currentChunk]++;
                    else {
                        if (jump) {
                            additionalEdge = true;
                            currentChunk++;
                            strokeHist[currentChunk]++;
                            jump = false;
                        }
                    }
                } else {
                    // When a run ends, a run outside the allowed range is cleared and its slot
                    // reused.
                    if (additionalEdge) {
                        additionalEdge = false;
                        // drop strokes that are too thin or too thick
                        if (strokeHist[currentChunk] >= edge2 || strokeHist[currentChunk] <= edge1) {
                            strokeHist[currentChunk] = 0;
                            currentChunk--;
                        }
                    }
                }
            }
        }

        double strokeWidth = 0;
        for (int x = 0; x <= currentChunk; x++)
            strokeWidth += strokeHist[x];
        // With no strokes kept, currentChunk is -1 and this gives 0 / 0, which is NaN.
        strokeWidth /= currentChunk + 1;

        return strokeWidth;
    }

    public static double edgeDensity(Blob word) {
        Component[] blobs = word.getBlobs();
        BooleanMatrix matImage = RasterConverter.toBoolMatrix(word.getImage());
        int blobCount = blobs.length;
        double density = 0;
        for (Component blob : blobs) {
            double blobDens = 0;
            int startX = blob.getMinRow();
            int startY = blob.getMinCol();
            int height = blob.getHeight();
            int width = blob.getWidth();
            // Only the outer thirds of each component's span are checked for edges.
            float sensitiveArea = width / 3.0F;

            for (int x = startX; x < startX + height; x++) {
                for (int y = startY; y < startY + width - 1; y++) {
                    // This counts transitions from background to foreground in those side bands.
                    if (((y >= startY && y <= startY + sensitiveArea)
                            || (y >= startY + width - sensitiveArea && y <= startY + width))
                            && (matImage.rawCell(x, y + 1)) && !matImage.rawCell(x, y))
                        blobDens++;
                }
            }

            // Each component's count is normalised by its height before averaging; an empty word
            // gives 0 / 0, which is NaN.
            blobDens /= height;
            density += blobDens;
        }
        return density / blobCount;

    }

    public static double averageBlobWidth(Blob line, double averageLetterHeight) {
        Component[] blobs = BlobAnalyzer.extractBlobs(line);
        double averageWidth = 0;
        double averageSpaceWidth = 0;
        int count = 0;

        for (Component blob : blobs) {
            // The component height is used as its width here, matching the convention in
            // averageWidth.
            int blobWidth = blob.getHeight();
            int blobClass = blob.getTypoclass();
            int number = blob.classify();
            // Only components with typoclass 3 and classify() equal to 2 feed the preferred
            // average.
            if (blobClass == 3 && number == 2) {
                averageWidth += blobWidth;
                count++;
            }
            averageSpaceWidth += blobWidth;
        }

        if (count == 0)
            return averageSpaceWidth / (blobs.length);
        else
            return averageWidth / count;
    }

    public static double averageGap(Blob block) {
        Component[] blobs = block.getBlobs();
        int averageLetterHeight = profileLength(block);
        double averageSpaceSize = 0;
        int count = 0;

        for (int i = 0; i < blobs.length - 1; i++) {
            // The gap runs from one component's max row to the next one's min row, so overlapping
            // components give negative gaps, and those still count.
            double temp = blobs[i + 1].getMinRow() - blobs[i].getMaxRow();
            // Gaps larger than the profile length are treated as word spacing and left out.
            if (temp <= averageLetterHeight) {
                count++;
                averageSpaceSize += temp;
            }
        }

        if (count == 0)
            return 0;
        else
            return averageSpaceSize / count;
    }
}
