package com.aspose.ocr.internal;

/**
 * Every instance shares one sentinel value, so SharedKeys with equal second are equal.
 */
class SharedKey extends PointKey {
    private static final Object sentinel = new Object();

    public SharedKey(int first, int second)
    {
        super(sentinel, first, second);
    }
}
