package com.aspose.ocr.internal;

/**
 * A collection whose items are reached by index (and can be copied into an array).
 */
public interface SizedCollection extends ArrayCopyable
{
	/**
	 * Index rules, such as what an out-of-range index does, are left to each implementer.
	 */
	Object get_Item(int index);

	void set_Item(int index, Object value);

	int addItem(Object value);

	void removeItem(Object value);

	void insertItem(int index, Object value);

	boolean contains(Object value);

	int indexOf(Object value);
}
