package com.aspose.ocr;

import java.util.ArrayList;
import java.util.List;

/**
 * Table data rebuilt from recognized lines, one entry per page.
 */
public class OCRTable {
    private final List<OCRTablePage> pages = new ArrayList<>();

    /**
     * Returns the live list, so callers add pages by changing it directly.
     */
    public List<OCRTablePage> getPages() {
        return pages;
    }
}
