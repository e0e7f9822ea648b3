/*
 * Keeps recognition results in an array that is replaced by a longer copy on every append.
 * toString joins the first character of each result that has any.
 */
package com.aspose.ocr.internal;

public final class LineResultList {
    private OcrResult[] items = new OcrResult[0];

    public LineResultList() {
    }

    /**
     * A null line leaves the list empty rather than storing a null entry.
     */
    public LineResultList(OcrResult line) {
        this();
        if (line != null) {
            items = new OcrResult[1];
            items[0] = line;
        }
    }

    public final void add(OcrResult result) {
        OcrResult[] results = new OcrResult[items.length + 1];
        System.arraycopy(items, 0, results, 0, items.length);
        results[items.length] = result;
        items = results;
    }

    /**
     * Appends the other list's items after this list's own, keeping their order.
     */
    public final void addAll(LineResultList other) {
        OcrResult[] results = new OcrResult[items.length + other.getItems().length];
        System.arraycopy(items, 0, results, 0, items.length);
        System.arraycopy(other.getItems(), 0, results, items.length, other.getItems().length);
        items = results;
    }

    @Override
    public String toString() {
        String s = StringFormatter.EMPTY;
        for (int i = 0; i < getItems().length; i++) {
            if (getItems()[i].getChars().length > 0) {
                s += getItems()[i].getChars()[0].getCharacter();
            }
        }
        return s;
    }

    public final OcrResult[] getItems() {
        return items;
    }
}
