/*
 * Rebuilds a table of strings from recognized text lines. Lines with a usable rectangle and
 * non-blank text become boxes, which are grouped into rows by vertical overlap. Horizontal centers
 * from all rows are clustered into column positions, and each box's text is placed in the nearest
 * column. A wide box spanning exactly two columns is split by words between them. Sparse rows are
 * then dropped, and single-cell rows lying just below the previous row are merged into it as extra
 * lines. All thresholds scale with the median box height or width; formatTable separately aligns
 * tab- or pipe-separated text into padded columns.
 */
package com.aspose.ocr;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class TableGrouper {
    
    /**
     * Each factor is a multiple of the median box height or width; defaults apply when null
     * settings are passed.
     */
    public static final class Settings {
        /**
         * A box may join a row when its center lies within medianHeight times this factor of the
         * row center, even without enough overlap.
         */
        public double rowMergeYFactor = 0.6;
        /**
         * Neighbouring sorted centers closer than max(4, medianWidth times this factor) fall into
         * the same column cluster; for a median width of 50 that is 30.
         */
        public double columnMergeXFactor = 0.6;
        /**
         * This is the floor for the number of filled cells a row needs to survive filtering.
         */
        public int minCellsPerTableRow = 2;
        public boolean mergeMultiLineCellsVertically = true;
        /**
         * A single-cell row merges upward when its top is at most medianHeight times this factor
         * below the previous row's bottom.
         */
        public double verticalMergeMaxGapFactor = 0.8;
    }
    
    public static List<String[]> extractTable(Iterable<RecognitionResult.LinesResult> results) {
        return extractTable(results, null);
    }
    
    public static List<String[]> extractTable(Iterable<RecognitionResult.LinesResult> results, Settings settings) {
        if (settings == null) {
            settings = new Settings();
        }
        
        List<String[]> tableData = new ArrayList<>();
        List<TextBox> boxes = new ArrayList<>();
        for (RecognitionResult.LinesResult line : results) {
            if (line == null) {
                continue;
            }
            
            // The area rectangle is used when the line rectangle is null or has zero width.
            Rectangle rect = line.line != null && line.line.width != 0 ? line.line : line.area;
            String text = line.textInLine == null ? "" : line.textInLine;
            // Boxes without positive size or with whitespace-only text are skipped; if none
            // remain, an empty list is returned.
            if (rect != null && rect.width > 0 && rect.height > 0 && text.trim().length() > 0) {
                TextBox box = new TextBox();
                box.bounds = rect;
                box.text = text;
                boxes.add(box);
            }
        }
        
        if (boxes.isEmpty()) {
            return tableData;
        }
        
        List<Integer> heights = boxes.stream().map(b -> b.getHeight()).sorted().collect(Collectors.toList());
        List<Integer> widths = boxes.stream().map(b -> b.getWidth()).sorted().collect(Collectors.toList());
        
        // For an even count the upper middle element is taken: heights 10, 12, 20, 30 give index 2
        // and a median of 20.
        double medianHeight = heights.get(heights.size() / 2);
        double medianWidth = widths.get(widths.size() / 2);
        
        List<RowGroup> rows = groupIntoRows(boxes, medianHeight, settings.rowMergeYFactor);
        List<Double> columnPositions = findColumnPositions(rows, medianWidth, settings.columnMergeXFactor);
        if (columnPositions.isEmpty()) {
            columnPositions.add(boxes.stream().mapToInt(b -> b.getCenterX()).average().orElse(0.0));
        }
        
        List<TableRow> tableRows = new ArrayList<>();
        for (RowGroup row : rows) {
            // Cells start as "" so joinText and the filled-cell counts never see null.
            String[] cells = new String[columnPositions.size()];
            Arrays.fill(cells, "");
            
            List<TextBox> items = new ArrayList<>(row.items);
            // Sorting by left edge keeps text left to right when several boxes fall into the same
            // column.
            items.sort(Comparator.comparingInt(b -> b.getLeft()));
            
            for (TextBox item : items) {
                List<Integer> spanned = new ArrayList<>();
                for (int c = 0; c < columnPositions.size(); c++) {
                    double centerX = columnPositions.get(c);
                    // A column is spanned when its center lies inside the box's horizontal extent,
                    // edges included.
                    if (item.getLeft() <= centerX && centerX <= item.getRight()) {
                        spanned.add(c);
                    }
                }
                
                boolean split = false;
                // When split, the extra word of an odd count goes right: 5 words give 2 left and 3
                // right. A one-word box, or a box spanning three or more columns, goes whole to
                // the nearest column.
                if (spanned.size() == 2 && item.getWidth() >= medianWidth * 1.4) {
                    int leftColumn = spanned.get(0);
                    int rightColumn = spanned.get(1);
                    String[] words = Arrays.stream(item.text.trim().split(" "))
                            .filter(w -> !w.isEmpty())
                            .toArray(String[]::new);
                    
                    if (words.length >= 2) {
                        int mid = words.length / 2;
                        String leftText = String.join(" ", Arrays.copyOfRange(words, 0, mid));
                        String rightText = String.join(" ", Arrays.copyOfRange(words, mid, words.length));
                        cells[leftColumn] = joinText(cells[leftColumn], leftText);
                        cells[rightColumn] = joinText(cells[rightColumn], rightText);
                        split = true;
                    }
                }
                
                if (!split) {
                    // On a tie in distance, the lower column index wins.
                    int index = nearestIndex(columnPositions, item.getCenterX());
                    cells[index] = joinText(cells[index], item.text.trim());
                }
            }
            
            tableRows.add(new TableRow(row, cells));
        }
        
        int[] filledCounts = tableRows.stream()
                .mapToInt(r -> (int)Arrays.stream(r.cells).filter(c -> c != null && !c.trim().isEmpty()).count())
                .toArray();
        
        // The typical count is the 70th percentile of filled cells per row. Counts 1, 2, 3, 3, 4
        // give position 2.8 between two 3s, so typical is 3; with 5 columns the minimum is max(2,
        // min(3, 5)) = 3.
        int typicalFilledCells = filledCounts.length == 0 ? 0 : (int)Math.round(percentile(filledCounts, 0.7));
        int minFilledCells = Math.max(settings.minCellsPerTableRow, Math.min(typicalFilledCells, columnPositions.size()));
        
        List<TableRow> keptRows = tableRows.stream()
                .filter(tableRow -> {
                    long filled = Arrays.stream(tableRow.cells).filter(c -> c != null && !c.trim().isEmpty()).count();
                    int totalTextLength = Arrays.stream(tableRow.cells).mapToInt(c -> c == null ? 0 : c.length()).sum();
                    // A row survives with enough filled cells, or with at least 7 characters
                    // across its cells, joining spaces included.
                    return filled >= minFilledCells || totalTextLength >= 7;
                })
                .collect(Collectors.toList());
        
        // If the filter would remove every row, all rows are kept instead.
        if (keptRows.isEmpty()) {
            keptRows = tableRows;
        }
        
        if (settings.mergeMultiLineCellsVertically && keptRows.size() > 1) {
            List<TableRow> merged = new ArrayList<>();
            merged.add(keptRows.get(0));
            
            for (int i = 1; i < keptRows.size(); i++) {
                TableRow last = merged.get(merged.size() - 1);
                TableRow current = keptRows.get(i);
                
                int lastFilled = (int)Arrays.stream(last.cells).filter(c -> c != null && !c.trim().isEmpty()).count();
                int currentFilled = (int)Arrays.stream(current.cells).filter(c -> c != null && !c.trim().isEmpty()).count();
                // A merge appends text only and keeps last.row, so for a third continuation line
                // the gap is still measured from the first row's bottom.
                boolean closeVertically = current.row.minY - last.row.maxY <= medianHeight * settings.verticalMergeMaxGapFactor;
                
                // Only rows with exactly one filled cell merge. Their text is appended after a
                // newline in the same column, or fills that cell if it is empty.
                if (closeVertically && currentFilled == 1) {
                    int index = indexOfFirstMatch(current.cells, c -> c != null && !c.trim().isEmpty());
                    if (index >= 0) {
                        if (last.cells[index] != null && !last.cells[index].trim().isEmpty()) {
                            last.cells[index] = last.cells[index] + "\n" + current.cells[index];
                        } else {
                            last.cells[index] = current.cells[index];
                        }
                        merged.set(merged.size() - 1, last);
                    } else {
                        merged.add(current);
                    }
                } else {
                    merged.add(current);
                }
            }
            
            keptRows = merged;
        }
        
        for (TableRow row : keptRows) {
            // The cell arrays built per row are returned directly, merged text included.
            tableData.add(row.cells);
        }
        
        return tableData;
    }
    
    /**
     * Cells are split on tab or pipe and empty lines are dropped. Each column is padded to its
     * widest cell plus 2, or plus 4 when preserveColumns is set so that every gap becomes a tab.
     */
    public static String formatTable(String table, boolean preserveColumns) {
        // Empty lines are dropped, but lines holding only spaces are kept as rows.
        String[] lines = Arrays.stream(table.split("\n"))
                .filter(l -> !l.isEmpty())
                .toArray(String[]::new);
        
        String[][] cells = new String[lines.length][];
        int maxColumns = 0;
        
        for (int r = 0; r < lines.length; r++) {
            // Tab and pipe both separate cells; String.split drops trailing empty strings, so
            // "a|b||" yields 2 cells.
            cells[r] = lines[r].split("[\\t|]");
            maxColumns = Math.max(maxColumns, cells[r].length);
        }
        
        int[] widths = new int[maxColumns];
        for (int c = 0; c < maxColumns; c++) {
            int maxWidth = 0;
            for (String[] row : cells) {
                if (c < row.length) {
                    maxWidth = Math.max(maxWidth, row[c] == null ? 0 : row[c].length());
                }
            }
            widths[c] = maxWidth;
        }
        
        StringBuilder result = new StringBuilder();
        for (String[] row : cells) {
            for (int c = 0; c < maxColumns; c++) {
                String value = c < row.length ? (row[c] == null ? "" : row[c]) : "";
                // The last column is padded too, so each line ends in spaces before any collapse.
                result.append(padRight(value, widths[c] + (preserveColumns ? 4 : 2)));
            }
            
            // The collapse runs over everything built so far, earlier rows included; rows already
            // collapsed no longer contain a run of 4 spaces, so they pass through unchanged.
            if (preserveColumns) {
                String line = result.toString();
                result.setLength(0);
                result.append(collapseSpacesToTabs(line));
            }
            
            result.append('\n');
        }
        
        return result.toString();
    }
    
    /**
     * The result never starts with the joining space and is trimmed when both parts are present.
     */
    private static String joinText(String first, String second) {
        if (first == null || first.isEmpty()) {
            return second == null ? "" : second;
        }
        if (second == null || second.isEmpty()) {
            return first;
        }
        return (first + " " + second).trim();
    }
    
    /**
     * The list must be non-empty; on equal distances the first position wins.
     */
    private static int nearestIndex(List<Double> positions, double value) {
        int nearest = 0;
        double minDistance = Math.abs(positions.get(0) - value);
        for (int i = 1; i < positions.size(); i++) {
            double distance = Math.abs(positions.get(i) - value);
            if (distance < minDistance) {
                minDistance = distance;
                nearest = i;
            }
        }
        return nearest;
    }
    
    /**
     * Boxes are taken in order of vertical center. Each joins the best-scoring row among those
     * where it overlaps at least half the smaller height or lies within the center threshold;
     * otherwise it starts a new row.
     */
    private static List<RowGroup> groupIntoRows(List<TextBox> boxes, double medianHeight, double mergeYFactor) {
        List<RowGroup> rows = new ArrayList<>();
        List<TextBox> sorted = new ArrayList<>(boxes);
        sorted.sort(Comparator.comparingInt(b -> b.getCenterY()));
        
        for (TextBox box : sorted) {
            RowGroup bestRow = null;
            double bestScore = Double.NEGATIVE_INFINITY;
            
            for (RowGroup row : rows) {
                // Rows widen as boxes join, so a grown row can capture boxes it would not have
                // matched at first.
                int yOverlap = Math.min(box.getBottom(), row.maxY) - Math.max(box.getTop(), row.minY);
                double overlapScore = yOverlap > 0 ? (double)yOverlap / Math.min(box.getHeight(), row.maxY - row.minY) : 0;
                double centerDistance = Math.abs(box.getCenterY() - row.getCenterY());
                boolean closeVertically = centerDistance <= medianHeight * mergeYFactor;
                // Score is the overlap fraction minus 0.1 per median height of center distance.
                // Overlap 8 with heights 10 and 16 gives 0.8; a distance of 3 with median 10
                // subtracts 0.03, scoring 0.77.
                double score = overlapScore - (centerDistance / (medianHeight + 1e-6)) * 0.1;
                
                if ((overlapScore >= 0.5 || closeVertically) && score > bestScore) {
                    bestScore = score;
                    bestRow = row;
                }
            }
            
            if (bestRow == null) {
                bestRow = new RowGroup();
                bestRow.addItem(box);
                rows.add(bestRow);
            } else {
                bestRow.addItem(box);
            }
        }
        
        // Rows are ordered top to bottom, and their items left to right.
        rows.sort(Comparator.comparingInt(r -> r.minY));
        for (RowGroup row : rows) {
            row.items.sort(Comparator.comparingInt(b -> b.getLeft()));
        }
        
        return rows;
    }
    
    private static List<Double> findColumnPositions(List<RowGroup> rows, double medianWidth, double mergeXFactor) {
        List<Double> allCenters = rows.stream()
                .flatMap(r -> r.items.stream())
                .map(b -> (double)b.getCenterX())
                .sorted()
                .collect(Collectors.toList());
        
        if (allCenters.isEmpty()) {
            return new ArrayList<>();
        }
        
        double clusterThreshold = Math.max(4, medianWidth * mergeXFactor);
        List<List<Double>> clusters = new ArrayList<>();
        List<Double> current = new ArrayList<>();
        current.add(allCenters.get(0));
        
        for (int i = 1; i < allCenters.size(); i++) {
            // Clustering compares only neighbouring centers, so a chain of close centers can form
            // one wide cluster.
            if (Math.abs(allCenters.get(i) - allCenters.get(i - 1)) <= clusterThreshold) {
                current.add(allCenters.get(i));
            } else {
                clusters.add(current);
                current = new ArrayList<>();
                current.add(allCenters.get(i));
            }
        }
        clusters.add(current);
        
        List<Double> centers = clusters.stream()
                .map(c -> c.stream().mapToDouble(v -> v).average().orElse(0))
                .collect(Collectors.toList());
        
        List<TextBox> allItems = rows.stream()
                .flatMap(r -> r.items.stream())
                .collect(Collectors.toList());
        
        // Counts are recomputed by assigning each item to its nearest cluster mean, which can
        // differ from the cluster it was built in.
        List<Integer> clusterCounts = new ArrayList<>();
        for (int i = 0; i < centers.size(); i++) {
            final int clusterIndex = i;
            int count = 0;
            for (TextBox item : allItems) {
                if (nearestIndex(centers, item.getCenterX()) == clusterIndex) {
                    count++;
                }
            }
            clusterCounts.add(count);
        }
        
        double averageCount = clusterCounts.stream().mapToInt(v -> v).average().orElse(0);
        List<Double> columns = new ArrayList<>();
        for (int i = 0; i < centers.size(); i++) {
            // Counts 10, 1 and 9 average 6.67, giving a threshold of max(2, 2.0) = 2, so the
            // middle cluster is dropped.
            if (clusterCounts.get(i) >= Math.max(2, averageCount * 0.3)) {
                columns.add(centers.get(i));
            }
        }
        
        // If no cluster passes, every cluster mean is returned as a column.
        if (columns.isEmpty()) {
            centers.sort(Double::compareTo);
            return centers;
        }
        
        columns.sort(Double::compareTo);
        return columns;
    }
    
    private static int indexOfFirstMatch(String[] cells, Predicate<String> predicate) {
        for (int i = 0; i < cells.length; i++) {
            if (predicate.test(cells[i])) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Linear interpolation between neighbouring ranks of a sorted copy; the input array is left
     * unchanged.
     */
    private static double percentile(int[] values, double percentile) {
        if (values == null || values.length == 0) {
            return 0;
        }
        
        int[] sorted = Arrays.copyOf(values, values.length);
        Arrays.sort(sorted);
        
        double position = (sorted.length - 1) * percentile;
        int lower = (int)Math.floor(position);
        int upper = (int)Math.ceil(position);
        
        if (lower == upper) {
            return sorted[lower];
        }
        
        return sorted[lower] + (sorted[upper] - sorted[lower]) * (position - lower);
    }
    
    /**
     * The value is never truncated when it is longer than the width.
     */
    private static String padRight(String value, int width) {
        if (value == null) {
            value = "";
        }
        
        if (width <= value.length()) {
            return value;
        }
        
        StringBuilder sb = new StringBuilder(value);
        for (int i = 0; i < width - value.length(); i++) {
            sb.append(' ');
        }
        
        return sb.toString();
    }
    
    /**
     * Runs of 4 or more spaces become one tab: "ab" plus 5 spaces plus "c" gives "ab", a tab and
     * "c". Shorter runs are copied one character at a time.
     */
    private static String collapseSpacesToTabs(String value) {
        StringBuilder sb = new StringBuilder();
        int index = 0;
        
        while (index < value.length()) {
            int start = index;
            while (index < value.length() && value.charAt(index) == ' ') {
                index++;
            }
            
            int spaces = index - start;
            if (spaces >= 4) {
                sb.append('\t');
                index = start + spaces;
            } else {
                sb.append(value.charAt(start));
                index = start + 1;
            }
        }
        
        return sb.toString();
    }
    
    /**
     * Pairs the cells with their row group so the vertical merge can read the row's bounds.
     */
    private static final class TableRow {
        final RowGroup row;
        final String[] cells;
        
        TableRow(RowGroup row, String[] cells) {
            this.row = row;
            this.cells = cells;
        }
    }
    
    /**
     * minY and maxY enclose all member boxes; the first added box sets them directly.
     */
    private static final class RowGroup {
        final List<TextBox> items = new ArrayList<>();
        int minY;
        int maxY;
        
        double getCenterY() {
            return (minY + maxY) / 2.0;
        }
        
        void addItem(TextBox item) {
            items.add(item);
            if (items.size() == 1) {
                minY = item.getTop();
                maxY = item.getBottom();
            } else {
                minY = Math.min(minY, item.getTop());
                maxY = Math.max(maxY, item.getBottom());
            }
        }
    }
    
    /**
     * Centers use integer division: x 10 and width 5 give a center of 12.
     */
    private static final class TextBox {
        Rectangle bounds;
        String text = "";
        
        int getCenterX() {
            return bounds.x + bounds.width / 2;
        }
        
        int getCenterY() {
            return bounds.y + bounds.height / 2;
        }
        
        int getLeft() {
            return bounds.x;
        }
        
        int getRight() {
            return bounds.x + bounds.width;
        }
        
        int getTop() {
            return bounds.y;
        }
        
        int getBottom() {
            return bounds.y + bounds.height;
        }
        
        int getHeight() {
            return bounds.height;
        }
        
        int getWidth() {
            return bounds.width;
        }
    }
}
