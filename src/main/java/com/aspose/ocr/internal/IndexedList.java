/*
 * Extends ItemList with positional get and set and an index lookup.
 */
package com.aspose.ocr.internal;

public interface IndexedList<T> extends ItemList<T> {
	int indexOf3(T obj);

	T get(int i);

	T set(int i, T t);
}
