/*
 * An ordered pair of rectangles used as a directed edge; the constructor copies both arguments
 * into its own fields, which the getters return.
 */
package com.aspose.ocr.internal;

class RegionPair {
    public IntRect getFirst() {
        return first;
    }

    private IntRect first = new IntRect();

    public IntRect getSecond() {
        return second;
    }

    private IntRect second = new IntRect();

    RegionPair(IntRect intRect1, IntRect intRect2) {
        intRect1.copyTo(this.first);
        intRect2.copyTo(this.second);
    }
}
