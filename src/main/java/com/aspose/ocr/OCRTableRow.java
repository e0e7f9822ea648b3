package com.aspose.ocr;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of one row of an {@link OCRTablePage}.
 */
public class OCRTableRow {
    private int rowIndex;
    private List<OCRTableCell> cells = new ArrayList<>();

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public List<OCRTableCell> getCells() {
        return cells;
    }

    /**
     * Keeps the given list itself, so its later changes show in getCells; null stays null.
     */
    public void setCells(List<OCRTableCell> cells) {
        this.cells = cells;
    }
}
