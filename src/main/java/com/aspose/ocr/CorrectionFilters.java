/*
 * Keeps an ordered, changeable list of Filter objects by forwarding each call to one private
 * ObjectArrayList. getFilters hands out an array snapshot, while the index-based methods read and
 * change the live list.
 */
package com.aspose.ocr;

import com.aspose.ocr.filters.Filter;
import com.aspose.ocr.internal.ObjectArrayList;

public class CorrectionFilters 
{
	private ObjectArrayList<Filter> filters = new ObjectArrayList<Filter>();

	public Filter[] getFilters()
	{
		// Passing a zero-length array makes toArray allocate one of the right size, so later
		// changes to the returned array do not touch the list.
		return filters.toArray(new Filter[0]);
	}
	
	public void add(Filter value)
	{
		filters.addItem(value);
	}
	
	public void clear()
	{
		filters.clear();
	}

	public boolean contains(Filter item)
	{
		return filters.containsItem(item);
	}
	
	public void copyTo(Filter[] array, int arrayIndex)
	{
		filters.copyTo(array, arrayIndex);
	}
	
	public boolean remove(Filter item)
	{
		return filters.removeItem(item);
	}

	public int indexOf(Filter item) 		
	{
		return filters.indexOf(item);
	}

	public void insert(int index, Filter item) 
	{
		filters.insert(index, item);
	}
	
	public void removeAt(int index) 
	{
		filters.removeAt(index);
	}

	public Filter getItem(int index) 
	{
		return filters.getItem(index);
	}
	
	public void setItem(int index, Filter value)
	{
		filters.setItem(index, value);
	}
	
	public int getCount() 
	{
		return filters.size();
	}

	public boolean isReadOnly() 
	{
		// Always false, because every mutating method above forwards to the list.
		return false;
	}
}
