/*
 * Walks a caller-supplied ArrayList by index, and hasNext is what advances the cursor. Each next
 * must therefore follow exactly one hasNext call.
 */
package com.aspose.ocr.gpu;

import java.util.ArrayList;
import java.util.Iterator;

class ImageDataIterator<T> implements Iterator<T>{
	
	ArrayList<T> items	  = null;
	int				 index 	  = -1;
	
	public ImageDataIterator( ArrayList<T> items){
		this.items=items;
	}

	@Override
	public boolean hasNext() {
		index++;
		return (index< items.size()) ? true : false; 
	}

	@Override
	public T next() {
		
		return items.get(index);
	}

	@Override
	public void remove() {
		// Empties the whole backing list, which the iterator shares with the caller.
		items.clear();
	}
}
