/*
 * Performs binary morphology on BinaryImage. Dilation and erosion use a structuring image anchored
 * at its center, and opening is erosion followed by dilation. createFilled builds a fully set
 * image, and fillInterior closes holes. Dilate and erode return the source itself, not a copy,
 * when the structure is wider or taller than the source; otherwise they write into a new image.
 * fillInterior finds holes as components of the inverted image produced by MatrixOps.invert and
 * grouped by ImageProcessing.groupComponents.
 */
package com.aspose.ocr.internal;

public class Morphology {
    /**
     * The anchor index is ceil(width/2)-1: width 5 gives 2 and width 4 gives 1, so an even size
     * anchors just left of the middle.
     */
    public static int getCenterX(BinaryImage bitmap) {
        return (bitmap.getWidth() % 2 == 1 ? bitmap.getWidth() / 2 + 1 : bitmap.getWidth() / 2) - 1;
    }

    public static int getCenterY(BinaryImage bitmap) {
        return (bitmap.getHeight() % 2 == 1 ? bitmap.getHeight() / 2 + 1 : bitmap.getHeight() / 2) - 1;
    }

    public static BinaryImage dilate(BinaryImage source, BinaryImage structure) {
        if (source.getWidth() >= structure.getWidth() && source.getHeight() >= structure.getHeight()) {
            BinaryImage result = new BinaryImage(source.getWidth(), source.getHeight());

            // Every result bit is cleared before marking, so the output starts empty whatever the
            // constructor leaves.
            for (int x = 0; x < result.getWidth(); x++) {
                for (int y = 0; y < result.getHeight(); y++) {
                    result.setBit(x, y, false);
                }
            }

            int centerX = getCenterX(structure);
            int centerY = getCenterY(structure);

            // For each set source pixel, the structure is laid over it with its anchor on that
            // pixel. For example, anchor (1,1) on pixel (5,5) with a 3x3 structure covers x 4..6
            // and y 4..6.
            for (int a = 0; a < source.getWidth(); a++) {
                for (int b = 0; b < source.getHeight(); b++) {
                    if (source.getBit(a, b)) {
                        for (int c = 0; c < structure.getWidth(); c++) {
                            for (int d = 0; d < structure.getHeight(); d++) {
                                int x = a - centerX + c;
                                int y = b - centerY + d;
                                // Positions falling outside the source are dropped, so there is no
                                // wraparound or padding at the edges.
                                if (x >= 0 && x <= source.getWidth() - 1
                                        && y >= 0 && y <= source.getHeight() - 1) {
                                    // The OR sets a covered position when either the source
                                    // already has it or the structure bit there is set. Source
                                    // pixels inside a window therefore survive, and set structure
                                    // bits add new pixels.
                                    boolean value = source.getBit(x, y) | structure.getBit(c, d);
                                    if (value && !result.getBit(x, y)) {
                                        result.setBit(x, y, value);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            return result;
        } else {
            return source;
        }
    }

    public static BinaryImage erode(BinaryImage source, BinaryImage structure) {
        if (source.getWidth() >= structure.getWidth() && source.getHeight() >= structure.getHeight()) {
            BinaryImage result = new BinaryImage(source.getWidth(), source.getHeight());

            for (int x = 0; x < result.getWidth(); x++) {
                for (int y = 0; y < result.getHeight(); y++) {
                    result.setBit(x, y, false);
                }
            }

            int centerX = getCenterX(structure);
            int centerY = getCenterY(structure);

            // A set source pixel survives only when each set structure bit, placed relative to the
            // anchor, lands on a set source pixel. Positions outside the image are ignored, so
            // they count as set.
            for (int a = 0; a < source.getWidth(); a++) {
                Outer:
                for (int b = 0; b < source.getHeight(); b++) {
                    if (source.getBit(a, b)) {
                        boolean hasInPattern = false;
                        for (int c = 0; c < structure.getWidth(); c++) {
                            for (int d = 0; d < structure.getHeight(); d++) {
                                if (structure.getBit(c, d)) {
                                    int x = a - centerX + c;
                                    int y = b - centerY + d;
                                    if (x >= 0 && x <= source.getWidth() - 1 && y >= 0 && y <= source.getHeight() - 1) {
                                        if (!source.getBit(x, y)) {
                                            hasInPattern = true;
                                            // The break leaves only the innermost loop. The
                                            // hasInPattern check after it then jumps to the next b
                                            // through the labelled continue.
                                            break;
                                        }
                                    }
                                }
                            }

                            if (hasInPattern) {
                                continue Outer;
                            }
                        }

                        // This point is reached only when no set structure bit fell on a clear
                        // source pixel.
                        if (!hasInPattern) {
                            result.setBit(a, b, true);
                        }
                    }
                }
            }

            return result;
        } else {
            return source;
        }
    }

    /**
     * Erosion removes pixels where the structure does not fit, and dilation regrows around the
     * survivors. If the structure is larger than the source, both steps hand back the source
     * object unchanged.
     */
    public static BinaryImage open(BinaryImage source, BinaryImage structure) {
        return dilate(erode(source, structure), structure);
    }

    /**
     * Bits are indexed [x][y], matching the layout the morphology operations read through getBit.
     */
    public static BinaryImage createFilled(int width, int height) {
        boolean[][] bits = new boolean[width][];
        for (int i = 0; i < width; i++) {
            bits[i] = new boolean[height];
            for (int j = 0; j < height; j++) {
                bits[i][j] = true;
            }
        }

        return new BinaryImage(width, height, bits);
    }

    // fills holes that do not touch the image border; modifies the given image
    public static BinaryImage fillInterior(BinaryImage image) {
        // Background components of the inverted copy are the candidate holes. The writes go
        // through result, which aliases the input image.
        BinaryImage invertedImage = MatrixOps.invert(image);

        BinaryImage result = image;
        for (GlyphRegion hole : ImageProcessing.groupComponents(invertedImage)) {
            // A component whose getLeft is 0, getRight is the last column, getBottom is 0 or
            // getTop is the last row counts as touching an edge and stays background.
            if (hole.getLeft() == 0 || hole.getRight() == image.getWidth() - 1
                    || hole.getBottom() == 0 || hole.getTop() == image.getHeight() - 1) {
                continue;
            }

            for (PixelPosition point : hole.getPoints()) {
                result.setBit(point.getX(), point.getY(), true);
            }
        }

        return result;
    }
}
