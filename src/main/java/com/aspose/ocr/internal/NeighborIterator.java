package com.aspose.ocr.internal;

/**
 * Walks the items of a collection: hasNext moves on and tells whether there is an item, next
 * gives it, and remove is refused by the collections of this package. The enumerator of
 * ElementList under the name its callers here use.
 */
public interface NeighborIterator<T> extends ElementList<T>
{
}
