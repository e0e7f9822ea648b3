/*
 * Finds text regions in a one-byte-per-pixel image from projection profiles and rebuilds
 * recognized fragments into whole text lines. splitIntoStrips cuts an image into vertical strips
 * of a fixed width. detectTextBlocks sums each row's bytes to find horizontal bands of nonzero
 * pixels and pads each band's bounding box by script. detectWordBoxes applies the same profile to
 * columns. mergeLineResults groups recognized fragments through LineGrouper, rebuilds each group's
 * text with space padding based on an estimated character width, and uses the private min/max
 * helpers to give each group one bounding box.
 */
package com.aspose.ocr;


import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

class AreaDetector {
    /**
     * Strips run left to right at multiples of stripWidth, and the last strip takes the remainder,
     * so it is between stripWidth and 2*stripWidth-1 wide. For example, width 250 with stripWidth
     * 100 gives x=0 width 100, then x=100 width 150. Every strip spans the full inputHeight.
     */
    static ArrayList<BufferedImage> splitIntoStrips(BufferedImage inputImage,
                                                    int inputWidth, int inputHeight, int stripWidth) {
        ArrayList<BufferedImage> strips = new ArrayList<>();
        int inputStripsCount;
        if (inputWidth > stripWidth) {
            inputStripsCount = inputWidth / stripWidth;

            for (int i = 0; i < inputStripsCount - 1; i++) {
                strips.add(ImageUtils.cropImage(inputImage,
                        new Rectangle(
                                (i * stripWidth),
                                0,
                                stripWidth,
                                inputHeight)));
            }
            strips.add(ImageUtils.cropImage(inputImage,
                    new Rectangle(
                            (inputStripsCount - 1) * stripWidth,
                            0,
                            inputWidth - (inputStripsCount - 1) * stripWidth,
                            inputHeight)));
        } else {
            // When the image is no wider than one strip, the list holds the input object itself
            // rather than a cropped copy.
            strips.add(inputImage);
        }
        return strips;
    }

    /**
     * Returns one rectangle per horizontal band of rows that holds enough nonzero bytes, in
     * top-to-bottom order. Pixels are read from a flat byte array indexed row*width+column, so the
     * raster has to store exactly one byte per pixel with no row padding.
     */
    static ArrayList<Rectangle> detectTextBlocks(BufferedImage inputImage, Language language) {
        ArrayList<Rectangle> rectsArray = new ArrayList<>();
        int widthArea = inputImage.getWidth();
        int heightArea = inputImage.getHeight();
        BufferedImage tempImageBuffer = ImageUtils.copyImage(inputImage);
        WritableRaster inputRaster = tempImageBuffer.getRaster();

        DataBufferByte tempBuffer = (DataBufferByte) inputRaster.getDataBuffer();
        byte[] inputPixels = tempBuffer.getData();

        int[] cvBlockLine = new int[heightArea];

        // Each entry is the sum of a row's byte values (0..255 each), so a fully bright row of
        // width w sums to 255*w.
        for (int i = 0; i < heightArea; i++) {
            for (int k = 0; k < widthArea; k++) {
                cvBlockLine[i] = cvBlockLine[i] + (inputPixels[i * widthArea + k] & 0xff);
            }
        }

        for (int i = 0; i < cvBlockLine.length; i++) {
            // Rows summing below 510, the weight of two fully bright pixels, count as empty, so a
            // single speck cannot start a band.
            cvBlockLine[i] = (cvBlockLine[i] < 510) ? 0 : cvBlockLine[i];
        }

        int currBlockPos = 0;
        Rectangle ryrBlock;
        // A band starts at the first nonzero row after a zero row and ends, exclusive, at the next
        // zero row. On the last row a still-open band is also closed, with that last row left out.
        // A band touching row 0 keeps the initial start of 0, because b begins at 1.
        for (int b = 1; b < cvBlockLine.length; b++) {
            if (cvBlockLine[b - 1] == 0 && cvBlockLine[b] != 0) {
                currBlockPos = b;
            } else if ((cvBlockLine[b - 1] != 0 && cvBlockLine[b] == 0) ||
                    (b + 1 == cvBlockLine.length && cvBlockLine[b] != 0)) {
                // Bands of 8 rows or fewer are dropped; for example, a start of 10 and b=18 gives
                // 8, which is skipped.
                if (b - currBlockPos > 8) {
                    int cvOuter, cvInner, cvLeftTop_X;
                    Point cv_first_point_of_block = new Point(widthArea - 1, b);
                    Point cv_second_point_of_block = new Point(0, b);

                    // Scans columns from the right, checking each column over the band's rows, so
                    // the first hit is the rightmost column holding a nonzero byte. The labelled
                    // break leaves both loops at once.
                    loop:
                    for (cvOuter = widthArea - 1; cvOuter >= 0; cvOuter--) {
                        for (cvInner = (b - 1); cvInner >= currBlockPos; cvInner--) {
                            if ((inputPixels[cvInner * widthArea + cvOuter] & 0xFF) != 0) {
                                cv_first_point_of_block = new Point(cvOuter, cvInner);
                                break loop;
                            }
                        }
                    }

                    // The same search from the left finds the leftmost occupied column; the two x
                    // values bound the band horizontally.
                    loop:
                    for (cvOuter = 0; cvOuter < widthArea; cvOuter++) {
                        for (cvInner = (currBlockPos); cvInner < b; cvInner++) {
                            if ((inputPixels[cvInner * widthArea + cvOuter] & 0xFF) != 0) {
                                cv_second_point_of_block = new Point(cvOuter, cvInner);
                                break loop;
                            }
                        }
                    }

                    cvLeftTop_X = cv_second_point_of_block.x;
                    int cvLeftTop_Y = currBlockPos;
                    int cvWidth = cv_first_point_of_block.x - cv_second_point_of_block.x;
                    int cvHeight = b - currBlockPos;
                    // Chinese scripts get 3 pixels of margin on each side, clamped to the image.
                    // For example, columns 10..50 and rows 20..40 in a 100x60 image give x=7,
                    // y=17, width 50-7+6=49 and height 40-17+6=29. Near the right or bottom edge,
                    // the size becomes the distance to that edge.
                    if (OcrEngine.isChineseScript(language)) {
                        int xWithPadding = Math.max(cv_second_point_of_block.x - 3, 0);
                        int yWithPadding = Math.max(currBlockPos - 3, 0);
                        int wWithPadding = (cv_first_point_of_block.x - xWithPadding + 6 >= widthArea - xWithPadding) ? widthArea - xWithPadding : cv_first_point_of_block.x - xWithPadding + 6;
                        int hWithPadding = (b - yWithPadding + 6 >= heightArea - yWithPadding) ? heightArea - yWithPadding : b - yWithPadding + 6;
                        ryrBlock = new Rectangle(xWithPadding, yWithPadding, wWithPadding, hWithPadding);
                    } else if (OcrEngine.isArabicScript(language)) {
                        int xWithPadding = Math.max(cv_second_point_of_block.x - 1, 0);
                        int yWithPadding = currBlockPos;
                        int widthWithPadding = (cv_first_point_of_block.x - cv_second_point_of_block.x + 3 >= widthArea) ? cv_first_point_of_block.x - cv_second_point_of_block.x : cv_first_point_of_block.x - cv_second_point_of_block.x + 3;
                        int heightWithPadding = b - currBlockPos;
                        ryrBlock = new Rectangle(xWithPadding, yWithPadding, widthWithPadding, heightWithPadding);
                    } else {
                        // Other scripts shift x and y back by one pixel (not below 0) and add 2 to
                        // the width and height. If a padded size would reach the image size, the
                        // raw extent is kept instead.
                        int xWithPadding = Math.max(cv_second_point_of_block.x - 1, 0);
                        int yWithPadding = Math.max(currBlockPos - 1, 0);
                        int wWithPadding = (cv_first_point_of_block.x - cv_second_point_of_block.x + 2 >= widthArea) ? cv_first_point_of_block.x - cv_second_point_of_block.x : cv_first_point_of_block.x - cv_second_point_of_block.x + 2;
                        int hWithPadding = (b - currBlockPos + 2 >= heightArea) ? b - currBlockPos : b - currBlockPos + 2;
                        ryrBlock = new Rectangle(xWithPadding, yWithPadding, wWithPadding, hWithPadding);
                    }

                    rectsArray.add(ryrBlock);
                }
            }
        }

        return rectsArray;
    }

    /**
     * Column counterpart of detectTextBlocks: each column's byte sum is thresholded the same way,
     * and runs of nonzero columns become boxes, listed left to right.
     */
    static ArrayList<Rectangle> detectWordBoxes(BufferedImage inputImage) {
        ArrayList<Rectangle> rectsArray = new ArrayList<>();
        int widthArea = inputImage.getWidth();
        int heightArea = inputImage.getHeight();

        BufferedImage tempImageBuffer = ImageUtils.copyImage(inputImage);
        WritableRaster inputRaster = tempImageBuffer.getRaster();

        DataBufferByte tempBuffer = (DataBufferByte) inputRaster.getDataBuffer();
        byte[] inputPixels = tempBuffer.getData();

        int[] cvBlockLine = new int[widthArea];
        for (int i = 0; i < widthArea; i++) {
            for (int k = 0; k < heightArea; k++) {
                cvBlockLine[i] = cvBlockLine[i] + (inputPixels[k * widthArea + i] & 0xff);
            }
        }

        for (int i = 0; i < cvBlockLine.length; i++) {
            cvBlockLine[i] = (cvBlockLine[i] < 510) ? 0 : cvBlockLine[i];
        }

        int currBlockPos = 0;
        for (int b = 1; b < cvBlockLine.length; b++) {
            if (cvBlockLine[b - 1] == 0 && cvBlockLine[b] != 0) {
                currBlockPos = b;
            } else if ((cvBlockLine[b - 1] != 0 && cvBlockLine[b] == 0) || (b + 1 == widthArea && cvBlockLine[b] != 0)) {
                // Runs must be wider than 2 columns. Boxes start at row 0 with height
                // heightArea-1, so the bottom row is left out. A run that reaches the right edge
                // ends at b=widthArea-1, which excludes that last column.
                if (b - currBlockPos > 2) {
                    rectsArray.add(new Rectangle(currBlockPos, 0, b - currBlockPos, heightArea - 1));
                }
            }
        }
        return rectsArray;
    }

    /**
     * Joins the fragments that LineGrouper puts on one line into a single LinesResult whose text
     * places each fragment near its horizontal position. Fragments with a null rectangle are
     * dropped, and the first fragment of each group is reused and overwritten rather than copied.
     */
    static ArrayList<RecognitionResult.LinesResult> mergeLineResults(ArrayList<RecognitionResult.LinesResult> sortedLines,
                                                                     boolean ignoreTwoOrMoreSpaces,
                                                                     Language language) {
        ArrayList<RecognitionResult.LinesResult> res = new ArrayList<>();
        // filter null and sort
        List<RecognitionResult.LinesResult> sorted = sortedLines.stream().filter(x -> x.line != null).collect(Collectors.toList());
        // List.sort is stable, so sorting by x and then by y leaves fragments ordered top to
        // bottom, with ties broken left to right.
        sorted.sort((a, b) -> a.line.x - b.line.x);
        sorted.sort((a, b) -> a.line.y - b.line.y);

        // group lines
        ArrayList<ArrayList<RecognitionResult.LinesResult>> groupedLines = LineGrouper.groupLines(sorted, language, 2);
        // find char width
        double oneCharWidth = LineGrouper.estimateCharWidth(sorted);
        for (ArrayList<RecognitionResult.LinesResult> groupedLine : groupedLines) {
            StringBuilder textBuilder = new StringBuilder("");
            int lineIndex = 0;
            int leftBorder = 0;
            for (RecognitionResult.LinesResult line : groupedLine) {
                double spaceCount = 0;
                if (lineIndex == 0) {
                    // The first fragment is indented by x/charWidth+1 spaces, truncated; for
                    // example, x=45 with a width of 10 gives 5 spaces.
                    String sp = String.join("", Collections.nCopies((int) (line.line.x / oneCharWidth + 1), " "));
                    textBuilder.append(sp).append(line.textInLine);
                    leftBorder = line.line.x + line.line.width;
                } else {
                    // Later fragments are placed by comparing x with the text built so far,
                    // measured in character widths. If the text already runs past x, the pixel gap
                    // after the previous fragment is used instead, and a negative gap becomes 0.
                    // For example, 20 characters at width 10 and x=260 give 60, so 7 spaces. At
                    // least one space always separates fragments.
                    double lbAndLeftBoundary = line.line.x - leftBorder;
                    double lbAndSbLength = line.line.x - textBuilder.toString().length() * oneCharWidth;
                    double leftBoundary = lbAndSbLength < 0.0 ? lbAndLeftBoundary : lbAndSbLength;
                    spaceCount = leftBoundary < 0.0 ? 0.0 : leftBoundary;
                    String sp = String.join("", Collections.nCopies((int) (spaceCount / oneCharWidth + 1), " "));
                    textBuilder.append(sp).append(line.textInLine);
                    leftBorder = line.line.x + line.line.width;
                }
                lineIndex++;
            }
            String result = textBuilder.toString();
            while (result.contains("\n")) result = result.replace("\n", " ");

            // Repeats until no double space remains, so any run of spaces becomes a single space.
            if (ignoreTwoOrMoreSpaces) {
                while (result.contains("  ")) result = result.replace("  ", " ");
            }
            RecognitionResult.LinesResult lineResult = groupedLine.get(0);
            lineResult.textInLine = result;
            int left = minLeft(groupedLine);
            int top = minTop(groupedLine);
            // right and bottom hold width and height, not edge coordinates, once left and top are
            // subtracted.
            int right = maxRight(groupedLine) - left;
            int bottom = maxBottom(groupedLine) - top;
            lineResult.line = new Rectangle(left, top, right, bottom);
            // area shares the line's position and width but takes the mean of the fragments' area
            // heights.
            lineResult.area = new Rectangle(left, top, right, averageHeight(groupedLine));

            res.add(lineResult);
        }
        return res;
    }

    /**
     * These helpers read lines.get(0) first, and averageHeight divides by the size, so they need a
     * non-empty group.
     */
    private static int minLeft(ArrayList<RecognitionResult.LinesResult> lines) {
        int min = lines.get(0).line.x;
        for (RecognitionResult.LinesResult line : lines) {
            if (line.line.x < min) min = line.line.x;
        }
        return min;
    }

    private static int minTop(ArrayList<RecognitionResult.LinesResult> lines) {
        int min = lines.get(0).line.y;
        for (RecognitionResult.LinesResult line : lines) {
            if (line.line.y < min) min = line.line.y;
        }
        return min;
    }

    private static int maxRight(ArrayList<RecognitionResult.LinesResult> lines) {
        int max = lines.get(0).line.x + lines.get(0).line.width;
        for (RecognitionResult.LinesResult line : lines) {
            if ((line.line.width + line.line.x) > max) max = (line.line.width + line.line.x);
        }
        return max;
    }

    private static int maxBottom(ArrayList<RecognitionResult.LinesResult> lines) {
        int max = lines.get(0).line.y + lines.get(0).line.height;
        for (RecognitionResult.LinesResult line : lines) {
            if ((line.line.height + line.line.y) > max) max = (line.line.height + line.line.y);
        }
        return max;
    }

    private static int averageHeight(ArrayList<RecognitionResult.LinesResult> lines) {
        int sum = 0;
        for (RecognitionResult.LinesResult line : lines) {
            sum += line.area.height;
        }
        // Integer division truncates: heights 10, 11 and 12 give 11, while 10 and 11 give 10.
        return sum / lines.size();
    }
}
