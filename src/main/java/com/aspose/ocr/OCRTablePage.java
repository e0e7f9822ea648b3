package com.aspose.ocr;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one page of an {@link OCRTable}.
 */
public class OCRTablePage {
    private int pageIndex;
    private final List<OCRTableRow> rows = new ArrayList<>();

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Returns the live list; with no setter, rows are added through it.
     */
    public List<OCRTableRow> getRows() {
        return rows;
    }
}
