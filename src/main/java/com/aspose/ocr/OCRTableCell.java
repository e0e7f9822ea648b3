package com.aspose.ocr;

/**
 * Text of one cell of an {@link OCRTableRow}.
 */
public class OCRTableCell {
    private int columnIndex;
    /**
     * Empty until set, so getText returns null only after setText(null).
     */
    private String text = "";

    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
