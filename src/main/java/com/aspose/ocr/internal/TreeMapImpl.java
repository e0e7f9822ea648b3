package com.aspose.ocr.internal;

import java.util.TreeMap;

/**
 * Dictionary kept in key order; the sorted counterpart of HashMapAdapter. The dictionary methods
 * are MapAdapter's.
 */
public class TreeMapImpl<K, V> extends TreeMap<K, V> implements MapAdapter<K, V>
{
	/**
	 * No comparator is passed, so keys are ordered by their natural ordering.
	 */
	public TreeMapImpl()
	{
	}

	/** The capacity is a hint a tree does not need. */
	public TreeMapImpl(int capacity)
	{
	}
}
