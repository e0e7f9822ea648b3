package com.aspose.ocr.internal;

/**
 * A fixed list of strings looked up by value: indexOf gives the position of a string in the
 * list, or -1 when it is not there (a null is never found). Used as the switch table for
 * string cases.
 */
public final class StringIndexer
{
	private final String[] values;

	public StringIndexer(String... values)
	{
		// Stores the passed array itself, not a copy.
		this.values = values;
	}

	public int indexOf(String value)
	{
		if (value == null)
			return -1;
		// Linear scan, so with duplicate entries the lowest index is returned.
		for (int i = 0; i < values.length; i++)
			if (value.equals(values[i]))
				return i;
		return -1;
	}
}
