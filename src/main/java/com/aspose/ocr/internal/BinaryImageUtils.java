/*
 * Binary and grayscale image helpers: centring a blob, Otsu thresholding, luma conversion,
 * connected-component labelling, rotation and resampling of boolean matrices, a Graham-scan convex
 * hull and selection of a dominant shape by colour. The three labelling routines
 * (getComponentPoints, getComponentShapes through floodFillComponents, and findBoundingBoxes) walk
 * a private copy of the matrix with an explicit stack, clearing each cell when it is pushed so it
 * is visited once. The three rotation methods size their output with rotateRect and then map every
 * destination pixel back into the source through the opposite angle. extractMainShape chains a
 * grayscale filter, per-colour masks, component extraction and size statistics. Every method is
 * static; PointDeque is a small stack used by convexHull.
 */
package com.aspose.ocr.internal;

import java.util.List;

public class BinaryImageUtils {
    /**
     * Shifts the set pixels of a raster into a new w by h matrix so that their centroid lands at
     * (w/2, h/2); pixels that fall outside the new matrix are dropped. For example, set pixels at
     * x = 2, 3 and 4 give xCenter 3; with w = 10, bw is 5, so they are copied to x = 4, 5 and 6.
     */
    public static BooleanMatrix centerBlob(ArgbRaster bmp, int w, int h) {
        BooleanMatrix m = RasterConverter.toBoolMatrix(bmp);

        int nums = 0;
        int xSum = 0;
        int ySum = 0;
        for (int i = 0; i < m.getWidth(); i++) {
            for (int j = 0; j < m.getHeight(); j++) {
                if (m.getCell(i, j)) {
                    nums++;
                    xSum += i;
                    ySum += j;
                }
            }
        }
        BooleanMatrix newMat = new BooleanMatrix(w, h);
        // With no set pixel there is no centroid, and returning the blank matrix here avoids
        // dividing by zero below.
        if (nums == 0) {
            return newMat;
        }
        // Integer division truncates, so a centroid of 2.5 becomes 2 and the blob sits half a
        // pixel off centre.
        int xCenter = xSum / nums;
        int yCenter = ySum / nums;
        int bw = w / 2;
        int bh = h / 2;
        for (int i = 0; i < m.getWidth(); i++) {
            for (int j = 0; j < m.getHeight(); j++) {
                // Each destination coordinate is source plus (half size minus centroid); the
                // bounds test crops whatever the shift pushes outside the new matrix.
                if (bw - xCenter + i >= 0 && bw - xCenter + i < newMat.getWidth() && (bh - yCenter + j >= 0 && bh - yCenter + j < newMat.getHeight())) {
                    newMat.setCell(bw - xCenter + i, bh - yCenter + j, m.getCell(i, j));
                }

            }
        }
        return newMat;
    }

    /**
     * Picks a gray threshold by Otsu's method: background is every value up to t, and the t with
     * the largest between-class variance wB * wF * (mB - mF)^2 wins. Example: two pixels at 0 and
     * two at 255 give the same variance for every t from 0 to 254, and the strict comparison keeps
     * the first, so the result is 0.
     */
    public static byte otsuThreshold(ByteMatrix mat) {
        int[] histogram = new int[256];
        for (int i = 0; i < mat.getHeight(); ++i) {
            for (int j = 0; j < mat.getWidth(); ++j) {
                // Masking with 0xFF turns signed bytes -128..-1 into bins 128..255.
                histogram[(int) (mat.byteAt(j, i) & 0xFF)]++;
            }
        }
        // Total pixel count, used to get the foreground weight as the remainder once background
        // pixels are counted.
        int totalPixels = mat.getWidth() * mat.getHeight();
        float sum = 0;
        for (int t = 0; t < 256; t++) {
            // Sum of value times count over all bins, so the foreground mean can be found by
            // subtraction instead of a second pass.
            sum += t * histogram[t];
        }
        float sumB = 0;
        int wB = 0;
        int wF;
        float varMax = 0;
        int threshold = 0;
        for (int t = 0; t < 256; t++) {
            wB += histogram[t]; // Weight Background
            // Levels below the first occupied bin leave the background empty, which would make its
            // mean 0/0.
            if (wB == 0) continue;
            wF = totalPixels - wB; // Weight Foreground
            // Once every pixel is background no higher t can split the image, so the scan stops; a
            // single-valued image thus keeps threshold 0.
            if (wF == 0) break;
            sumB += (float) (t * histogram[t]);
            float mB = sumB / wB; // Mean Background
            float mF = (sum - sumB) / wF; // Mean Foreground
            // Calculate Between Class Variance
            float varBetween = TypeConverter.toFloat(wB, 9) * wF * (mB - mF) * (mB - mF);
            // Check if new maximum found
            if (varBetween > varMax) {
                // Strict greater-than keeps the lowest t among equal variances.
                varMax = varBetween;
                threshold = t;
            }
        }
        return TypeConverter.toByteValue(threshold, 9);
    }

    /**
     * Returns the Rec. 601 luma (0.299 R + 0.587 G + 0.114 B) of a colour, 0 for null. Pure red
     * gives about 76.2; results at or above 255 become 255 and results at or below 0 stay 0.
     */
    public static byte toLuma(ArgbColor pix) {
        if (pix == null) {
            return 0;
        }
        float luma = 0.299f * pix.red() + 0.587f * pix.green() + 0.114f * pix.blue();
        byte result = 0;
        if (luma >= 255) {
            result = (byte) 255;
        } else if (luma > 0) {
            result = TypeConverter.toByteValue(luma, 13);
        }
        return result;
    }

    /**
     * Uses 8-connectivity, so pixels touching only at a corner fall into the same component.
     */
    public static GridPoint[][] getComponentPoints(BooleanMatrix mat) {
        return getComponentPoints(mat, true);
    }

    /**
     * Copies each component's point list into a jagged array; components appear in the order their
     * first pixel is met by the column-by-column scan of floodFillComponents.
     */
    public static GridPoint[][] getComponentPoints(BooleanMatrix mat, boolean joinDiag) {
        GenericList components = floodFillComponents(mat, joinDiag);

        GridPoint[][] result = new GridPoint[components.size()][];
        for (int i = 0; i < components.size(); i++) {
            GenericList component = (GenericList) components.getItem(i);
            result[i] = new GridPoint[component.size()];
            for (int j = 0; j < component.size(); j++) {
                GridPoint point = (GridPoint) component.getItem(j);
                result[i][j] = point;
            }
        }
        return result;
    }

    /**
     * Same labelling as getComponentPoints, with 8-connectivity, but wraps each point set in a
     * Component.
     */
    public static Component[] getComponentShapes(BooleanMatrix mat) {
        return getComponentShapes(mat, true);
    }

    public static Component[] getComponentShapes(BooleanMatrix mat, boolean joinDiag) {
        GenericList components = floodFillComponents(mat, joinDiag);

        Component[] result = new Component[components.size()];
        for (int i = 0; i < components.size(); i++) {
            GenericList component = (GenericList) components.getItem(i);
            GridPoint[] componentPoints = new GridPoint[component.size()];
            for (int j = 0; j < component.size(); j++) {
                componentPoints[j] = (GridPoint) component.getItem(j);
            }
            result[i] = new Component(componentPoints);
        }
        return result;
    }

    /**
     * Labels connected set pixels with an iterative depth-first fill, returning one point list per
     * component. The matrix copy is consumed as cells are cleared, so the caller's matrix is left
     * unchanged. The first four offsets are the orthogonal neighbours; the four diagonals are
     * added only when joinDiag is true.
     */
    private static GenericList<GenericList<GridPoint>> floodFillComponents(BooleanMatrix mat, boolean joinDiag) {
        BooleanMatrix matCopy = (BooleanMatrix) mat.copy();
        int d = joinDiag ? 8 : 4;
        int[] dx = new int[d];
        int[] dy = new int[d];
        dx[0] = 0;
        dy[0] = -1;
        dx[1] = 0;
        dy[1] = 1;
        dx[2] = -1;
        dy[2] = 0;
        dx[3] = 1;
        dy[3] = 0;
        if (joinDiag) {
            dx[4] = 1;
            dy[4] = 1;
            dx[5] = 1;
            dy[5] = -1;
            dx[6] = -1;
            dy[6] = 1;
            dx[7] = -1;
            dy[7] = -1;
        }

        GenericList result = new GenericList();
        // The outer loop runs over x and the inner over y, so components are discovered column by
        // column.
        for (int i = 0; i < matCopy.getWidth(); i++) {
            for (int j = 0; j < matCopy.getHeight(); j++) {
                if (matCopy.getCell(i, j)) {
                    ObjectStack deque = new ObjectStack();
                    deque.push(new GridPoint(i, j));
                    // The seed is cleared before it is popped so no neighbour can push it again;
                    // neighbours below are cleared at push time for the same reason.
                    matCopy.setCell(i, j, false);
                    GenericList component = new GenericList();

                    while (deque.count() > 0) {
                        GridPoint current = ((GridPoint) deque.pop()).copy();
                        // components that grow too large are discarded
                        if (component.size() >= 8388608) {
                            // A component reaching 8388608 points is dropped; cells of that blob
                            // not yet reached stay set in the copy, so the outer scan can start
                            // further components from them.
                            component = null;
                            break;
                        } else {
                            component.addItem(current.copy());
                            for (int k = 0; k < d; k++) {
                                GridPoint neighbor = new GridPoint(current.getX() + dx[k], current.getY() + dy[k]);
                                if (neighbor.getX() >= 0 && neighbor.getX() < matCopy.getWidth() && neighbor.getY() >= 0 && neighbor.getY() < matCopy.getHeight() && matCopy.getCell(neighbor.getX(), neighbor.getY())) {
                                    matCopy.setCell(neighbor.getX(), neighbor.getY(), false);
                                    deque.push(neighbor.copy());
                                }
                            }
                        }
                    }
                    if (component != null) {
                        result.addItem(component);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns one bounding box per connected component, in discovery order, wrapped in an
     * ObjectList.
     */
    public static ObjectList<IntRect> getComponentBoxes(BooleanMatrix mat, boolean joinDiag) {
        return new ObjectList<IntRect>(findBoundingBoxes(mat, joinDiag));
    }

    /**
     * Same depth-first fill as floodFillComponents, but keeps only the running minimum and maximum
     * x and y of each component instead of its points, and has no size limit.
     */
    static GenericList<IntRect> findBoundingBoxes(BooleanMatrix mat, boolean joinDiag) {
        BooleanMatrix matCopy = (BooleanMatrix) mat.copy();
        int d = joinDiag ? 8 : 4;
        int[] dx = new int[d];
        int[] dy = new int[d];
        dx[0] = 0;
        dy[0] = -1;
        dx[1] = 0;
        dy[1] = 1;
        dx[2] = -1;
        dy[2] = 0;
        dx[3] = 1;
        dy[3] = 0;
        if (joinDiag) {
            dx[4] = 1;
            dy[4] = 1;
            dx[5] = 1;
            dy[5] = -1;
            dx[6] = -1;
            dy[6] = 1;
            dx[7] = -1;
            dy[7] = -1;
        }

        GenericList result = new GenericList();
        for (int i = 0; i < matCopy.getWidth(); i++) {
            for (int j = 0; j < matCopy.getHeight(); j++) {
                if (matCopy.getCell(i, j)) {
                    ObjectStack stack = new ObjectStack();
                    stack.push(new GridPoint(i, j));
                    matCopy.setCell(i, j, false);
                    int x1 = Integer.MAX_VALUE;
                    int x2 = Integer.MIN_VALUE;
                    int y1 = Integer.MAX_VALUE;
                    int y2 = Integer.MIN_VALUE;

                    while (stack.count() > 0) {
                        GridPoint current = ((GridPoint) stack.pop()).copy();
                        if (current.getX() < x1) {
                            x1 = current.getX();
                        }
                        if (current.getX() > x2) {
                            x2 = current.getX();
                        }
                        if (current.getY() < y1) {
                            y1 = current.getY();
                        }
                        if (current.getY() > y2) {
                            y2 = current.getY();
                        }
                        for (int k = 0; k < d; k++) {
                            GridPoint next = new GridPoint(current.getX() + dx[k], current.getY() + dy[k]);
                            if (next.getX() >= 0 && next.getX() < matCopy.getWidth() && next.getY() >= 0 && next.getY() < matCopy.getHeight() && matCopy.getCell(next.getX(), next.getY())) {
                                matCopy.setCell(next.getX(), next.getY(), false);
                                stack.push(next.copy());
                            }
                        }
                    }

                    // Width and height are inclusive spans: a component covering x = 3..5 on row 7
                    // gives IntRect(3, 7, 3, 1).
                    result.addItem(new IntRect(x1, y1, x2 - x1 + 1, y2 - y1 + 1));
                }
            }
        }
        return result;
    }

    /**
     * Rotates a boolean image by degree, which is passed straight to Math.cos and Math.sin. The
     * output is the normalised box of the rotated image outline, and each output pixel is filled
     * by rotating its offset from the output centre back into the source.
     */
    public static BooleanMatrix rotateBitmap(BooleanMatrix mat, double degree) {
        if (Math.abs(degree) < 1e-05) {
            // An angle below 1e-05 in magnitude returns the argument itself, not a copy.
            return mat;
        }
        IntRect bounds = rotateRect(new IntRect(0, 0, mat.getWidth(), mat.getHeight()), degree);
        bounds = bounds.normalized();
        BooleanMatrix result = new BooleanMatrix(bounds.getWidth(), bounds.getHeight());
        GridPoint rCenter = new GridPoint(result.getWidth() / 2, result.getHeight() / 2);
        int rCX = rCenter.getX();
        int rCY = rCenter.getY();
        GridPoint center = new GridPoint(mat.getWidth() / 2, mat.getHeight() / 2);
        int cX = center.getX();
        int cY = center.getY();
        int w = mat.getWidth();
        int h = mat.getHeight();
        // Negating the angle turns the forward rotation into the inverse mapping from destination
        // to source.
        degree = degree * -1;

        double cs = Math.cos(degree);
        double sn = Math.sin(degree);
        int resWidth = result.getWidth();
        int resHeight = result.getHeight();

        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                int xNew = i - rCX;
                int yNew = j - rCY;
                double xCurr = cs * xNew - sn * yNew;
                double yCurr = sn * xNew + cs * yNew;
                // Source coordinates are the rotated offset rounded half-even and moved to the
                // integer centre of the source.
                int x0 = (int) (RoundingUtils.roundHalfEven(xCurr) + cX);
                int y0 = (int) (RoundingUtils.roundHalfEven(yCurr) + cY);
                // a pixel is set when most of its 3x3 source neighbourhood is set
                int match = 0;
                for (int x = x0 - 1; x <= x0 + 1; x++) {
                    for (int y = y0 - 1; y <= y0 + 1; y++) {
                        if (x < 0 || y < 0 || x >= w || y >= h) {
                            continue;
                        }

                        if (mat.getCell(x, y)) {
                            ++match;
                        }
                    }
                }
                // Five of the nine cells is a majority; out-of-range cells count as unset, so near
                // the source border fewer cells can vote and pixels there are harder to set.
                if (match >= 5) {
                    result.setCell(i, j, true);
                }
            }
        }
        return result;
    }

    /**
     * Rotates a boolean image into a grayscale matrix, sampling each destination pixel bilinearly
     * from the 2 by 2 source block around its back-rotated position. Set pixels come out dark: a
     * destination pixel whose four source pixels are all set with full weight sums to 1 and is
     * stored as 255 - 255. Angles below 0.017 in magnitude skip rotation and convert directly.
     */
    public static ByteMatrix rotateBitmapToGray(BooleanMatrix mat, double degree) {
        if (Math.abs(degree) < 0.017) {
            return RasterConverter.toByteMatrix(mat);
        }
        IntRect bounds = rotateRect(new IntRect(0, 0, mat.getWidth(), mat.getHeight()), degree);
        bounds = bounds.normalized();
        byte[][] result = new byte[bounds.getWidth()][bounds.getHeight()];
        // Centres are kept as doubles here, unlike rotateBitmap, so half-pixel centres of odd
        // sizes are not truncated.
        double rCenterX = (bounds.getWidth() + 0.0) / 2.0;
        double rCenterY = (bounds.getHeight() + 0.0) / 2.0;
        double centerX = (mat.getWidth() + 0.0) / 2.0;
        double centerY = (mat.getHeight() + 0.0) / 2.0;
        int w = mat.getWidth();
        int h = mat.getHeight();
        degree = degree * -1;

        double cs = Math.cos(degree);
        double sn = Math.sin(degree);
        int resWidth = bounds.getWidth();
        int resHeight = bounds.getHeight();

        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                double xPt = -rCenterX + i;
                double yPt = -rCenterY + j;
                double xCurr = cs * xPt - sn * yPt;
                double yCurr = sn * xPt + cs * yPt;
                double newX = xCurr + centerX;
                double newY = yCurr + centerY;
                // The cast truncates toward zero, so for negative coordinates the fractional part
                // newX - oldX can be negative; the min and max clamps below keep each weight
                // within 0..1.
                int oldX = (int) newX;
                int oldY = (int) newY;
                // bilinear weighting of the set source pixels
                double value = 0;
                for (int x = 0; x <= 1; x++) {
                    for (int y = 0; y <= 1; y++) {
                        if (x + oldX < 0 || y + oldY < 0 || x + oldX >= w || y + oldY >= h) {
                            continue;
                        }
                        if (!mat.getCell(x + oldX, y + oldY)) {
                            continue;
                        }

                        // Each set source pixel contributes the product of its x and y bilinear
                        // weights. Example: newX = 2.25, newY = 3.5 with only (2, 3) set gives
                        // 0.75 * 0.5 = 0.375, so res is 95 and the stored value is 255 minus that.
                        double toAdd = 1;
                        if (x == 0) {
                            toAdd *= Math.max(Math.min(1 - (newX - oldX), 1), 0);
                        } else {
                            toAdd *= Math.max(Math.min(newX - oldX, 1), 0);
                        }
                        if (y == 0) {
                            toAdd *= Math.max(Math.min(1 - (newY - oldY), 1), 0);
                        } else {
                            toAdd *= Math.max(Math.min(newY - oldY, 1), 0);
                        }
                        value += toAdd;
                    }
                }
                // Truncating value * 255 drops the fractional part; results above 255 leave
                // tempByte at 255.
                int res = (int) (value * 255);
                byte tempByte = (byte) 255;
                if (res <= 0xff) {
                    tempByte = TypeConverter.toByteValue(res, 9);
                }
                tempByte = TypeConverter.toByteValue(255 - tempByte, 9);
                result[i][j] = tempByte;
            }
        }
        return new ByteMatrix(bounds.getWidth(), bounds.getHeight(), result);
    }

    /**
     * Does the same bilinear, inverted rotation as rotateBitmapToGray and also rewrites every
     * rectangle in boxes, in place, to its rotated position in the output frame.
     */
    public static ByteMatrix rotateWithBoxes(BooleanMatrix mat, double degree, ObjectList<IntRect> boxes) {
        // On the small-angle shortcut the boxes are left untouched.
        if (Math.abs(degree) < 0.017) {
            return RasterConverter.toByteMatrix(mat);
        }
        IntRect bounds = rotateRect(new IntRect(0, 0, mat.getWidth(), mat.getHeight()), degree);
        bounds = bounds.normalized();
        byte[][] result = new byte[bounds.getWidth()][bounds.getHeight()];
        double rCenterX = (bounds.getWidth() + 0.0) / 2.0;
        double rCenterY = (bounds.getHeight() + 0.0) / 2.0;
        double centerX = (mat.getWidth() + 0.0) / 2.0;
        double centerY = (mat.getHeight() + 0.0) / 2.0;
        int w = mat.getWidth();
        int h = mat.getHeight();
        double inverseDegree = degree * -1;

        double cs = Math.cos(inverseDegree);
        double sn = Math.sin(inverseDegree);
        int resWidth = bounds.getWidth();
        int resHeight = bounds.getHeight();
        int[] xFrom = new int[boxes.size()];
        int[] yFrom = new int[boxes.size()];
        int[] xTo = new int[boxes.size()];
        int[] yTo = new int[boxes.size()];
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                double xPt = -rCenterX + i;
                double yPt = -rCenterY + j;
                double xCurr = cs * xPt - sn * yPt;
                double yCurr = sn * xPt + cs * yPt;
                double newX = xCurr + centerX;
                double newY = yCurr + centerY;
                int oldX = (int) newX;
                int oldY = (int) newY;
                double value = 0;
                for (int x = 0; x <= 1; x++) {
                    for (int y = 0; y <= 1; y++) {
                        if (x + oldX < 0 || y + oldY < 0 || x + oldX >= w || y + oldY >= h) {
                            continue;
                        }
                        for (int k = 0; k < boxes.size(); k++) {
                            if (boxes.getItem(k).getX() == oldX + x && boxes.getItem(k).getY() == oldY + y) {
                                xFrom[k] = i;
                                yFrom[k] = j;
                            } else if (boxes.getItem(k).getX() + boxes.getItem(k).getWidth() == oldX + x && boxes.getItem(k).getY() + boxes.getItem(k).getHeight() == oldY + y) {
                                xTo[k] = i;
                                yTo[k] = j;
                            }
                        }
                        if (!mat.getCell(x + oldX, y + oldY)) {
                            continue;
                        }

                        double toAdd = 1;
                        if (x == 0) {
                            toAdd *= Math.max(Math.min(1 - (newX - oldX), 1), 0);
                        } else {
                            toAdd *= Math.max(Math.min(newX - oldX, 1), 0);
                        }
                        if (y == 0) {
                            toAdd *= Math.max(Math.min(1 - (newY - oldY), 1), 0);
                        } else {
                            toAdd *= Math.max(Math.min(newY - oldY, 1), 0);
                        }
                        value += toAdd;
                    }
                }
                int res = (int) (value * 255);
                byte tempByte = (byte) 255;
                if (res <= 0xff) {
                    tempByte = TypeConverter.toByteValue(res, 9);
                }
                // The rotated sample is inverted so set source pixels become dark, as in
                // rotateBitmapToGray.
                tempByte = TypeConverter.toByteValue(255 - TypeConverter.toIntValue(tempByte, 6), 9);
                result[i][j] = tempByte;
            }
        }

        ByteMatrix res = new ByteMatrix(bounds.getWidth(), bounds.getHeight(), result);
        for (int k = 0; k < boxes.size(); k++) {
            // The box is rotated about its own centre, then moved by where that centre lands when
            // rotated about the image centre into the rotated image's frame.
            IntRect rotatedBoxRect = rotateRect(new IntRect(boxes.getItem(k).getX(), boxes.getItem(k).getY(), boxes.getItem(k).getWidth(), boxes.getItem(k).getHeight()), degree);
            rotatedBoxRect = rotatedBoxRect.normalized();
            // Width / 2 is integer division done before widening to double, so an odd width puts
            // the box centre on the left half-pixel.
            double boxCX = boxes.getItem(k).getWidth() / 2 + boxes.getItem(k).getX();
            double boxCY = boxes.getItem(k).getHeight() / 2 + boxes.getItem(k).getY();
            double relX = boxCX - centerX;
            double relY = boxCY - centerY;
            // The forward angle is used here, rotating the box centre about the image centre and
            // moving it into the output frame by the output centre.
            double movedCX = Math.cos(degree) * relX - Math.sin(degree) * relY + rCenterX;
            double movedCY = Math.sin(degree) * relX + Math.cos(degree) * relY + rCenterY;
            // The shift is the distance from the box's original centre to its moved centre,
            // rounded half-even, and is added to the box that was rotated in place.
            int shiftX = (int) RoundingUtils.roundHalfEven(movedCX - boxCX);
            int shiftY = (int) RoundingUtils.roundHalfEven(movedCY - boxCY);
            boxes.setItem(k, new IntRect(rotatedBoxRect.getX() + shiftX, rotatedBoxRect.getY() + shiftY, rotatedBoxRect.getWidth(), rotatedBoxRect.getHeight()));

            // A box that starts left of or above zero is moved to 0, and its width or height is
            // reduced by the amount it overhung.
            if (boxes.getItem(k).getX() < 0) {
                boxes.setItem(k, new IntRect(0, boxes.getItem(k).getY(), boxes.getItem(k).getWidth() - Math.abs(boxes.getItem(k).getX()), boxes.getItem(k).getHeight()));
            }
            if (boxes.getItem(k).getY() < 0) {
                boxes.setItem(k, new IntRect(boxes.getItem(k).getX(), 0, boxes.getItem(k).getWidth(), boxes.getItem(k).getHeight() - Math.abs(boxes.getItem(k).getY())));
            }
        }
        return res;
    }

    /**
     * Rotates an integer point about a centre by an angle given to Math.cos and Math.sin and
     * rounds both coordinates half-even. Example: (2, 0) about (0, 0) by pi/2 gives cos about
     * 6e-17 and sin 1, hence (0, 2).
     */
    private static GridPoint rotatePoint(GridPoint point, GridPoint center, double degree) {
        GridPoint tempPoint = new GridPoint();
        int xPart = point.getX() - center.getX();
        int yPart = point.getY() - center.getY();

        double newX = center.getX() + Math.cos(degree) * xPart - Math.sin(degree) * yPart;
        double newY = center.getY() + Math.sin(degree) * xPart + Math.cos(degree) * yPart;

        tempPoint.setX((int) RoundingUtils.roundHalfEven(newX));
        tempPoint.setY((int) RoundingUtils.roundHalfEven(newY));

        return tempPoint;
    }

    /**
     * Returns the axis-aligned box around the four rotated corners of rect, each corner turned
     * about the rect's integer centre by rotatePoint. Width and height are max minus min of the
     * rotated corners; callers call normalized() on the result before use.
     */
    public static IntRect rotateRect(IntRect rect, double degrees) {
        GridPoint center = new GridPoint(rect.getWidth() / 2 + rect.getLeft(), rect.getHeight() / 2 + rect.getTop());
        GridPoint[] points = new GridPoint[4];
        int maxY = Integer.MIN_VALUE;
        int maxX = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE;
        int minX = Integer.MAX_VALUE;

        points[0] = new GridPoint(rect.getLeft(), rect.getTop());
        points[1] = new GridPoint(rect.getLeft(), rect.getBottom());
        points[2] = new GridPoint(rect.getRight(), rect.getTop());
        points[3] = new GridPoint(rect.getRight(), rect.getBottom());

        for (int i = 0; i < points.length; i++) {
            // Copies are passed so that rotatePoint cannot alter the corner or centre objects; the
            // rounded result is then written back into the corner slot.
            rotatePoint(points[i].copy(), center.copy(), degrees).copyTo(points[i]);
            if (maxX < points[i].getX()) {
                maxX = points[i].getX();
            }
            if (minX > points[i].getX()) {
                minX = points[i].getX();
            }
            if (maxY < points[i].getY()) {
                maxY = points[i].getY();
            }
            if (minY > points[i].getY()) {
                minY = points[i].getY();
            }
        }
        return new IntRect(minX, minY, maxX - minX, maxY - minY);
    }

    /**
     * Builds a (2 * filterSize + 1) square kernel as the outer product of two 1D windows
     * filterSize * sin(pi x) * sin(pi x / filterSize) / (pi^2 x^2), with x the tap index times
     * multiplier. Example: filterSize 3 and multiplier 0.5 give about 0.608 at x = 0.5; at integer
     * x the sines vanish.
     */
    private static double[][] sincKernel(int filterSize, double multiplier) {
        double[][] result = new double[filterSize * 2 + 1][];
        for (int i = -filterSize; i <= filterSize; ++i) {
            result[i + filterSize] = new double[filterSize * 2 + 1];
            double tempX = i * multiplier;
            double value = filterSize * Math.sin(tempX * Math.PI) * Math.sin(tempX * Math.PI / filterSize) / (Math.PI * Math.PI * tempX * tempX);
            // At x = 0 the formula is 0/0 and yields NaN; 1 is the limit of the window there and
            // is used instead.
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                value = 1;
            }
            for (int j = -filterSize; j <= filterSize; ++j) {
                tempX = j * multiplier;
                double value2 = filterSize * Math.sin(tempX * Math.PI) * Math.sin(tempX * Math.PI / filterSize) / (Math.PI * Math.PI * tempX * tempX);
                if (Double.isNaN(value2) || Double.isInfinite(value2)) {
                    value2 = 1;
                }
                result[i + filterSize][j + filterSize] = value2 * value;
            }
        }
        return result;
    }

    /**
     * Resamples with a kernel radius of 3.
     */
    public static BooleanMatrix scaleBitmap(BooleanMatrix mat, double scaleFactor) {
        return scaleBitmapWithFilter(mat, scaleFactor, 3);
    }

    /**
     * Resizes a boolean image by scaleFactor using the windowed-sinc kernel. Each output pixel
     * maps to source (int)(i / scale), the weighted sum of set source pixels in the kernel window
     * is divided by the sum of the in-range weights, and the pixel is set when that ratio rounds
     * half-even to 1 or more. Non-positive scale or filter size throws IllegalArgumentException.
     */
    public static BooleanMatrix scaleBitmapWithFilter(BooleanMatrix bitmap, double scaleFactor, int filterSize) {
        if (scaleFactor <= 0) {
            throw new IllegalArgumentException("Scale must be positive.");
        }
        if (filterSize <= 0) {
            throw new IllegalArgumentException("FilterSize must be positive.");
        }

        double step = 1 / scaleFactor;
        // Adding 0.99 before truncating rounds the size up in most cases: width 10 at scale 0.35
        // gives 3.5 + 0.99, hence 4.
        int newMatWidth = (int) (bitmap.getWidth() * scaleFactor + 0.99);
        int newMatHeight = (int) (bitmap.getHeight() * scaleFactor + 0.99);
        double[][] values = new double[newMatWidth][];
        double[][] resultKoef = new double[newMatWidth][];
        for (int i = 0; i < newMatWidth; i++) {
            values[i] = new double[newMatHeight];
            resultKoef[i] = new double[newMatHeight];
        }
        // The scale factor is the tap spacing, so a downscale widens the kernel's reach in sample
        // terms.
        double[][] kernel = sincKernel(filterSize, scaleFactor);
        for (int i = 0; i < newMatWidth; i++) {
            int oldX = (int) (step * i);
            for (int j = 0; j < newMatHeight; j++) {
                int oldY = (int) (step * j);
                if (oldX < 0 || oldY < 0 || oldY >= bitmap.getHeight() || oldX >= bitmap.getWidth()) {
                    continue;
                }

                for (int x = -filterSize; x <= filterSize; x++) {
                    for (int y = -filterSize; y <= filterSize; y++) {
                        if (oldX + x < 0 || oldY + y < 0 || oldY + y >= bitmap.getHeight() || oldX + x >= bitmap.getWidth()) {
                            continue;
                        }

                        double koef = kernel[x + filterSize][y + filterSize];
                        // Only in-range taps add to the normaliser, so pixels near the border are
                        // weighted by what exists rather than treated as surrounded by unset
                        // pixels.
                        resultKoef[i][j] += koef;
                        if (!bitmap.getCell(oldX + x, oldY + y)) {
                            continue;
                        }

                        values[i][j] += koef;
                    }
                }
            }
        }

        boolean[][] pixels = new boolean[newMatWidth][];
        for (int i = 0; i < newMatWidth; i++) {
            pixels[i] = new boolean[newMatHeight];
            for (int j = 0; j < newMatHeight; j++) {
                // A ratio of exactly 0.5 rounds half-even to 0 and leaves the pixel unset.
                double res = RoundingUtils.roundHalfEven((values[i][j] + 0.0) / resultKoef[i][j]);
                if (res > 255) {
                    res = 255;
                }
                if (res < 0) {
                    res = 0;
                }
                byte result = TypeConverter.toByteValue(res, 14);
                pixels[i][j] = true;
                if (TypeConverter.toIntValue(result, 6) < 0.5) {
                    pixels[i][j] = false;
                }
            }
        }
        return new BooleanMatrix(newMatWidth, newMatHeight, pixels);
    }

    /**
     * Computes the convex hull by Graham scan. It rewrites the caller's list: points are
     * translated so the pivot is the origin and the list is rebuilt in angle order. The result is
     * moved back to the original coordinates and starts with the last hull point pushed, ending
     * with the pivot. Three or fewer points are returned as copies in input order.
     */
    public static GridPoint[] convexHull(ObjectList<GridPoint> input) {
        int y1 = Integer.MAX_VALUE;

        for (GridPoint p : input) {
            if (y1 > p.getY()) {
                y1 = p.getY();
            }
        }

        if (input.size() <= 3) {
            GenericList dList = new GenericList();
            for (int i = 0; i < input.size(); i++) {
                GridPoint dp = input.getItem(i);
                dList.addItem(new GridPoint(dp.getX(), dp.getY()));
            }
            GridPoint[] res = new GridPoint[dList.size()];
            return (GridPoint[]) dList.toArray(res);
        }

        // pivot: lowest point, leftmost among equals
        GridPoint pivot = new GridPoint(Integer.MAX_VALUE, y1);
        int pivotInd = -1;
        for (int i = 0; i < input.size(); i++) {
            GridPoint t = input.getItem(i).copy();
            if (t.getY() == y1 && pivot.getX() > t.getX()) {
                pivotInd = i;
                pivot = t;
            }
        }

        int xPMove = pivot.getX();
        int yPMove = pivot.getY();

        for (int i = 0; i < input.size(); i++) {
            GridPoint t = input.getItem(i);
            input.setItem(i, new GridPoint(t.getX() - xPMove, t.getY() - yPMove));
        }
        // After translation the pivot entry is (0, 0); it is taken out so that only the other
        // points are sorted by angle.
        GridPoint ogPivot = input.getItem(pivotInd);
        input.remove2(ogPivot);
        TreeMapImpl angles = new TreeMapImpl();
        GenericList anglesSortedList = new GenericList();
        for (int i = 0; i < input.size(); i++) {
            GridPoint t = input.getItem(i);
            // Because the pivot has the smallest y, every other translated point has y >= 0, so
            // acos of x / r covers the full 0..pi range without ambiguity. Rounding to 4 decimals
            // groups nearly collinear points.
            double angle = RoundingUtils.roundHalfEvenDigits(Math.acos(t.getX() / Math.sqrt(t.getX() * t.getX() + t.getY() * t.getY())), 4);
            if (!angles.containsKey(angle)) {
                angles.put(angle, new GenericList());
                anglesSortedList.addItem(angle);
            }
            ((GenericList) angles.get(angle)).addItem(t);
        }
        anglesSortedList.sort(null);
        // points sharing an angle are ordered by distance from the pivot
        for (int i = 0; i < anglesSortedList.size(); i++) {
            GenericList curPointList = (GenericList) angles.get(anglesSortedList.getItem(i));
            // Selection sort within each angle group, nearest to the pivot first.
            for (int j = 0; j < curPointList.size() - 1; j++) {
                GridPoint curPoint = (GridPoint) curPointList.getItem(j);
                double minDist = Math.sqrt(curPoint.getX() * curPoint.getX() + curPoint.getY() * curPoint.getY());
                for (int k = j + 1; k < curPointList.size(); k++) {
                    GridPoint nextPoint = (GridPoint) curPointList.getItem(k);
                    double dist = Math.sqrt(nextPoint.getX() * nextPoint.getX() + nextPoint.getY() * nextPoint.getY());
                    if (minDist > dist) {
                        GridPoint temp = (GridPoint) curPointList.getItem(j);
                        curPointList.setItem(j, curPointList.getItem(k));
                        curPointList.setItem(k, temp);
                        minDist = dist;
                    }
                }
            }
        }

        // Rebuilt order: pivot, then points by ascending angle, nearer first within a group.
        input.clear();
        input.addItem(ogPivot);
        for (int i = 0; i < anglesSortedList.size(); i++) {
            GenericList curPointList = (GenericList) angles.get(anglesSortedList.getItem(i));
            for (int j = 0; j < curPointList.size(); j++) {
                GridPoint nextPoint = (GridPoint) curPointList.getItem(j);
                input.addItem(nextPoint);
            }
        }

        PointDeque points = new PointDeque();
        points.push(input.getItem(0));
        points.push(input.getItem(1));
        for (int i = 2; i < input.size(); i++) {
            // push inserts at the front, so index 0 is the top of the stack and index 1 the point
            // below it.
            GridPoint[] topPoints = points.toArray();
            GridPoint nextToTop = topPoints[1];
            GridPoint top = topPoints[0];
            GridPoint nextPoint = input.getItem(i);
            double val = crossProduct(nextToTop, top, nextPoint);
            // A cross product at or below zero means no strict left turn, so the top is popped;
            // collinear points are dropped as well.
            while (val <= 0) {
                points.pop();
                topPoints = points.toArray();
                // Stops popping when only the pivot remains, since no turn can be measured from
                // one point.
                if (topPoints.length == 1) {
                    break;
                }
                nextToTop = topPoints[1];
                top = topPoints[0];
                nextPoint = input.getItem(i);
                val = crossProduct(nextToTop, top, nextPoint);
            }
            points.push(nextPoint);
        }

        GridPoint[] resultPoints = points.toArray();
        GenericList result = new GenericList();
        for (int i = 0; i < resultPoints.length; i++) {
            GridPoint p = resultPoints[i];
            result.addItem(new GridPoint(p.getX() + xPMove, p.getY() + yPMove));
        }

        GridPoint[] resultArray = new GridPoint[0];
        return (GridPoint[]) result.toArray(resultArray);
    }

    /**
     * Twice the signed area of triangle p1 p2 p3; positive when p3 lies counter-clockwise of the
     * ray p1 to p2, e.g. (0,0), (1,0), (1,1) gives 1.
     */
    private static double crossProduct(GridPoint p1, GridPoint p2, GridPoint p3) {
        return (p2.getX() - p1.getX()) * (p3.getY() - p1.getY()) - (p2.getY() - p1.getY()) * (p3.getX() - p1.getX());
    }

    /**
     * Keeps the connected shapes of one colour from a grayscale-filtered raster. The colour whose
     * component sizes have the lowest kurtosis is chosen, and then only its shapes whose size lies
     * in a band derived from the log sizes above 15 pixels are drawn into a mask the size of the
     * input.
     */
    public static BooleanMatrix extractMainShape(ArgbRaster mat, int colorSumThreshold) {
        ArgbRaster copyMat = GrayscaleFilterFactory.createGrayscale(colorSumThreshold).filter(mat);

        // One full-size mask per distinct filtered colour, each marking the pixels of that colour.
        MapAdapter colorMaps = new TreeMapImpl();
        for (int i = 0; i < mat.getWidth(); i++) {
            for (int j = 0; j < mat.getHeight(); j++) {
                ArgbColor tempPix = copyMat.pixelAt(i, j);
                if (!colorMaps.containsKey(tempPix)) {
                    colorMaps.put(tempPix, new BooleanMatrix(mat.getWidth(), mat.getHeight()));
                }
                ((BooleanMatrix) colorMaps.get(tempPix)).setCell(i, j, true);
            }
        }


        ArgbColor bestPixel = null;
        double sizeKurtosis = Double.MAX_VALUE;

        MapAdapter shapesMaps = new TreeMapImpl();
        MapAdapter sizeMaps = new TreeMapImpl();
        for (ArgbColor colorPix : (ItemList<ArgbColor>) colorMaps.keys()) {
            Component[] shapes = getComponentShapes((BooleanMatrix) colorMaps.get(colorPix));
            shapesMaps.put(colorPix, shapes);
            GenericList tempSize = new GenericList();
            for (int i = 0; i < shapes.length; i++) {
                tempSize.addItem(shapes[i].getParts().length + 0.0);
            }
            Double[] sizeArr = new Double[tempSize.size()];
            for (int i = 0; i < sizeArr.length; i++) {
                sizeArr[i] = (Double) tempSize.getItem(i);
            }
            sizeMaps.put(colorPix, sizeArr);
            double tempKurtosis = Statistics.kurtosis(sizeArr);
            // Strict less-than keeps the first colour met in key order when kurtosis values tie.
            if (sizeKurtosis > tempKurtosis) {
                sizeKurtosis = tempKurtosis;
                bestPixel = colorPix;
            }
        }


        Component[] shapeArr = TypeConverter.castTo(shapesMaps.get(bestPixel), Component[].class);
        Double[] sizesArr = TypeConverter.castTo(sizeMaps.get(bestPixel), Double[].class);

        GenericList sList = new GenericList();
        for (int i = 0; i < sizesArr.length; i++) {
            // Only shapes larger than 15 pixels feed the statistics, but the band below is applied
            // to every shape, so small ones are usually removed by its lower bound.
            if (sizesArr[i] > 15) {
                sList.addItem(sizesArr[i] + 0.0);
            }
        }


        Double[] sortedArr = new Double[0];
        sortedArr = (Double[]) sList.toArray(sortedArr);
        Double[] logSortedArr = new Double[sortedArr.length];
        for (int i = 0; i < sortedArr.length; i++) {
            // log(size + 1), undone below by exp(...) - 1, so the band is one standard deviation
            // in log space. If every kept size is 20, the mean is ln 21 and the deviation 0, so
            // only 20-pixel shapes survive.
            logSortedArr[i] = Math.log(sortedArr[i] + 1);
        }
        double sortedMean = Statistics.mean(logSortedArr);
        double sortedSD = Statistics.standardDeviation(logSortedArr);
        GenericList<Component> shapeList = new GenericList<Component>(ObjectList.asList(shapeArr));
        GenericList<Component> deletedShapes = new GenericList<Component>();
        // drop shapes whose size lies outside one standard deviation of the log sizes
        for (Component s : shapeList) {
            if (s.getParts().length < Math.exp(sortedMean - sortedSD) - 1 || s.getParts().length > Math.exp(sortedMean + sortedSD) - 1) {
                deletedShapes.addItem(s);
            }
        }
        // Removal happens in a second pass so the list being iterated is not modified.
        for (Component del : deletedShapes) {
            shapeList.remove2(del);
        }
        shapeArr = (Component[]) shapeList.toArray(new Component[0]);

        BooleanMatrix sortedHeightMat = new BooleanMatrix(mat.getWidth(), mat.getHeight());
        for (Component p : shapeArr) {
            for (int i = 0; i < p.getParts().length; i++) {
                sortedHeightMat.setCell(p.getParts()[i].getX(), p.getParts()[i].getY(), true);
            }
        }
        return sortedHeightMat;
    }

    /**
     * Shifts every point in place by (partX, partY) and returns the same array.
     */
    public static GridPoint[] translatePoints(GridPoint[] points, int partX, int partY) {
        for (int i = 0; i < points.length; i++) {
            points[i].setX(points[i].getX() + partX);
            points[i].setY(points[i].getY() + partY);
        }
        return points;
    }

    /**
     * A last-in, first-out stack of points: push and pop both work at index 0, and toArray lists
     * the top first.
     */
    static class PointDeque {
        private GenericList<GridPoint> points;

        public PointDeque() {
            this.points = new GenericList<>();
        }

        /**
         * Returns null when empty instead of throwing.
         */
        public GridPoint pop() {
            if (this.points.size() == 0) {
                return null;
            }
            GridPoint temp = this.points.get(0);
            this.points.remove(0);
            return temp;
        }

        public void push(GridPoint p) {
            this.points.insertItem(0, p);
        }

        public GridPoint[] toArray() {

            GridPoint[] temp = new GridPoint[this.points.size()];
            for (int i = 0; i < temp.length; i++) {
                temp[i] = this.points.get(i);
            }
            return temp;
        }
    }
}
