package com.aspose.ocr;

import com.aspose.ocr.gpu.Pair;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.ToIntFunction;

/**
 * Rectangle arithmetic between the scaled working images and the caller's page, and the cut that
 * results get without a valid licence.
 */
class BoundsUtils {

    private BoundsUtils() {
    }

    /**
     * Maps a rectangle found on an image enlarged by factor back to the original scale. A factor
     * of 0 or 1 leaves it as it is.
     */
    static Rectangle scaleRectangle(Rectangle rect, int factor) {
        return scaleRectangle(rect, (double) factor);
    }

    static Rectangle scaleRectangle(Rectangle rect, double factor) {
        // Negative factors are also treated as no scaling, which keeps the division below away
        // from zero.
        if (factor <= 0 || factor == 1)
            return new Rectangle(rect);
        // Truncates toward zero: (15, 7, 31, 9) at factor 2 becomes (7, 3, 15, 4).
        return new Rectangle((int) (rect.x / factor), (int) (rect.y / factor),
                (int) (rect.width / factor), (int) (rect.height / factor));
    }

    /**
     * Sorts items in reading order: top to bottom, and each row, the items whose tops lie less
     * than closeness below the row's first top, by rowOrder. Rows are found after sorting, so the
     * order keeps the comparator contract.
     */
    static <T> void sortInRows(List<T> items, ToIntFunction<T> top, int closeness, Comparator<T> rowOrder) {
        items.sort(Comparator.comparingInt(top));
        for (int rowStart = 0; rowStart < items.size(); ) {
            int rowEnd = rowStart + 1;
            // Each top is compared with the row's first item, not its neighbour, so a slow drift
            // of tops still starts a new row once it reaches closeness.
            while (rowEnd < items.size() && top.applyAsInt(items.get(rowEnd)) - top.applyAsInt(items.get(rowStart)) < closeness)
                rowEnd++;
            // subList is a view, so this sorts the row in place within items.
            items.subList(rowStart, rowEnd).sort(rowOrder);
            rowStart = rowEnd;
        }
    }

    /**
     * The same mapping for a typed page region.
     */
    static Pair<RegionTypes, Rectangle> scaleRegion(Pair<RegionTypes, Rectangle> region, int factor) {
        return new Pair<RegionTypes, Rectangle>(region.key, scaleRectangle(region.value, factor));
    }

    /**
     * Bounds of the ink inside a line image, in the coordinates of the page the line was cut from
     * and mapped back by factor. Lines with no text, or with no ink, keep the whole line.
     */
    static Rectangle computeTextBounds(String text, Rectangle line, BufferedImage lineImage, boolean invert, int factor) {
        Rectangle ink = inkBounds(lineImage, invert);
        if (text == null || text.trim().isEmpty() || ink == null)
            return scaleRectangle(line, factor);
        // Ink bounds are relative to the line crop, so the line origin is added before mapping
        // back.
        return scaleRectangle(new Rectangle(line.x + ink.x, line.y + ink.y, ink.width, ink.height), factor);
    }

    /**
     * One box per character of text, splitting the ink bounds of the line evenly; a trailing line
     * break gets no box. Boxes are in page coordinates, mapped back by factor.
     */
    static ArrayList<Rectangle> getCharacterBounds(String text, Rectangle line, BufferedImage lineImage, boolean invert, int factor) {
        ArrayList<Rectangle> boxes = new ArrayList<>();
        if (text == null || line == null)
            return boxes;
        String chars = text.endsWith("\n") ? text.substring(0, text.length() - 1) : text;
        if (chars.isEmpty())
            return boxes;
        Rectangle ink = lineImage == null ? null : inkBounds(lineImage, invert);
        Rectangle bounds = ink == null ? new Rectangle(0, 0, line.width, line.height) : ink;
        // E.g. ink 100 wide and 3 characters give step 33.33; rounding yields edges 0, 33, 67,
        // 100, so neighbouring boxes touch with no gaps.
        double step = (double) bounds.width / chars.length();
        for (int i = 0; i < chars.length(); i++) {
            int x0 = (int) Math.round(bounds.x + i * step);
            int x1 = (int) Math.round(bounds.x + (i + 1) * step);
            boxes.add(scaleRectangle(new Rectangle(line.x + x0, line.y + bounds.y, x1 - x0, bounds.height), factor));
        }
        return boxes;
    }

    private static Rectangle inkBounds(BufferedImage lineImage, boolean invert) {
        // Images less than 2 pixels wide or high count as having no ink.
        if (lineImage == null || lineImage.getWidth() < 2 || lineImage.getHeight() < 2)
            return null;
        // The binarized copy has white text on black, which is what findContentRect measures.
        BufferedImage binary = ImageUtils.binarizeToBytes(ImageUtils.toGrayCopy(lineImage), !invert, 0);
        Rectangle r = ImageUtils.findContentRect(binary, false);
        if (r == null || r.width <= 0 || r.height <= 0)
            return null;
        return r;
    }

    /**
     * Cuts the result to the trial limit: the text ends at getCutIndex with a trial notice, and
     * characters, areas and lines past the cut are emptied.
     */
    static void trimResult(RecognitionResult result) {
        int cut = getCutIndex(result.recognitionText);
        // Texts under 10 characters keep everything and are left untouched.
        if (cut >= result.recognitionText.length())
            return;
        result.recognitionText = result.recognitionText.substring(0, cut) + "\n ************* Trial Licenses ************* \n";

        // Entries are set to null rather than removed, so indices still match text positions.
        for (int i = cut; i < result.recognitionCharactersList.size(); i++)
            result.recognitionCharactersList.set(i, null);

        // Areas and lines are taken to lie end to end in the text.
        int start = 0;
        for (int j = 0; j < result.recognitionAreasText.size(); ++j) {
            String area = result.recognitionAreasText.get(j);
            int length = area.length();
            if (start + length > cut) {
                if (start < cut) {
                    result.recognitionAreasText.set(j, area.substring(0, cut - start));
                } else {
                    result.recognitionAreasText.set(j, "");
                    // The rectangle list may be shorter than the text list, so the index is
                    // checked first.
                    if (j < result.recognitionAreasRectangles.size())
                        result.recognitionAreasRectangles.set(j, new Rectangle());
                }
            }
            start += length;
        }

        start = 0;
        for (int k = 0; k < result.recognitionLinesResult.size(); ++k) {
            String line = result.recognitionLinesResult.get(k).textInLine;
            int length = line == null ? 0 : line.length();
            if (start + length > cut) {
                // A fresh LinesResult replaces the line, so only the kept text is carried over;
                // its rectangle is not copied.
                RecognitionResult.LinesResult cutLine = result.new LinesResult();
                if (start < cut)
                    cutLine.textInLine = line.substring(0, cut - start);
                result.recognitionLinesResult.set(k, cutLine);
            }
            start += length;
        }
    }

    /**
     * Number of characters a result keeps without a licence: all of a text under 10 characters,
     * 60 percent of one under 300, and 300 otherwise.
     */
    static int getCutIndex(String text) {
        if (text.length() < 10)
            return text.length();
        int limit = 300;
        if (text.length() < limit)
            limit = (int) (text.length() * 0.6);
        return limit;
    }
}
