package com.aspose.ocr.gpu;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Helpers of the document exporters: grouping recognized lines into text rows and size
 * estimates.
 */
class LineMerger {

    /**
     * Line height in points for a line height in pixels, one pixel counted as one point and
     * rounded up. Callers halve it for the font size, as they halve x offsets for the margins.
     */
    static int lineHeightPoints(double heightInPixels) {
        // Rounds up, so a fractional height never shrinks. For example, 10.2 pixels gives 11
        // points, which callers halve to a font size of 5.
        return (int) Math.ceil(heightInPixels);
    }

    /**
     * Lines sorted by y are put into rows: a line joins the current row when its vertical centre
     * lies within half the height of the row's first line. Each row is ordered left to right.
     */
    static ArrayList<ArrayList<RecognitionResult.LinesResult>> groupIntoLines(List<RecognitionResult.LinesResult> lines) {
        ArrayList<ArrayList<RecognitionResult.LinesResult>> rows = new ArrayList<>();
        ArrayList<RecognitionResult.LinesResult> row = null;
        for (RecognitionResult.LinesResult line : lines) {
            if (row != null) {
                // Each line is compared with the row's first line, not with the previous one, so a
                // slowly drifting sequence cannot chain into one long row. For example, a first
                // line at y 100 with height 20 has centre 110: centre 119 joins and centre 120
                // does not, because the test is strict.
                RecognitionResult.LinesResult first = row.get(0);
                double firstCentre = first.line.y + first.line.height / 2.0;
                double centre = line.line.y + line.line.height / 2.0;
                if (Math.abs(centre - firstCentre) < first.line.height / 2.0) {
                    row.add(line);
                    continue;
                }
            }
            row = new ArrayList<>();
            row.add(line);
            rows.add(row);
        }
        for (ArrayList<RecognitionResult.LinesResult> r : rows) {
            // Row membership depends only on the incoming y order. x only orders lines within a
            // row, and the stable sort keeps equal x values in input order.
            r.sort(Comparator.comparingInt(l -> l.line.x));
        }
        return rows;
    }

    /**
     * Average width of one character in pixels: the summed line widths over the summed text
     * lengths. Gives 1 when there is no text, so it can always be divided by.
     */
    static double averageCharWidth(List<RecognitionResult.LinesResult> lines) {
        // Sums are long so that many wide lines cannot overflow an int.
        long width = 0;
        long characters = 0;
        for (RecognitionResult.LinesResult line : lines) {
            // Null or empty texts are left out of both sums, so they cannot skew the ratio. For
            // example, widths 100 and 50 over 10 and 5 characters give 10.
            if (line.textInLine == null || line.textInLine.isEmpty())
                continue;
            width += line.line.width;
            characters += line.textInLine.length();
        }
        // A zero width also yields 1 rather than 0, so the result is never zero.
        if (characters == 0 || width == 0)
            return 1;
        return (double) width / characters;
    }
}
