/*
 * Walks a list where hasNext advances the cursor, so each next call must follow exactly one
 * hasNext call, and remove empties the list.
 */
package com.aspose.ocr;

import java.util.ArrayList;
import java.util.Iterator;

class ImageIterator<T> implements Iterator<T> {

	ArrayList<T> items = null;
	int index = -1;

	public ImageIterator(ArrayList<T> imageList) {
		super();
		items = imageList;
	}

	@Override
	public boolean hasNext() {
		index++;
		return index < items.size();
	}

	@Override
	public T next() {
		return items.get(index);
	}

	@Override
	public void remove() {
		items.clear();
	}
}
