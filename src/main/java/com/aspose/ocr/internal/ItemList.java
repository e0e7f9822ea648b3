/*
 * Collection contract over ItemSource that adds counting, insertion, lookup, removal and export to
 * an array.
 */
package com.aspose.ocr.internal;

public interface ItemList<T> extends ItemSource<T>
{
    int size();

    boolean add(T item);

    void clear();

    boolean contains2(T item);

    void copyTo2(T[] array, int arrayIndex);

    boolean remove2(T item);
}
