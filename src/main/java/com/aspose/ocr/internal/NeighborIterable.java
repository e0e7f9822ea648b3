package com.aspose.ocr.internal;

/**
 * A Sequence whose items are walked with a NeighborIterator (and with a for-each loop).
 */
public interface NeighborIterable<T> extends Sequence<T>
{
    /**
     * Narrows the return type, so callers get a NeighborIterator without a cast.
     */
    @Override
    NeighborIterator<T> iterator();
}
