package com.aspose.ocr.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Dictionary kept in key order; the sorted counterpart of HashMapAdapter.
 */
public class TreeMapImpl<K, V> extends TreeMap<K, V> implements MapAdapter<K, V>
{
	public TreeMapImpl()
	{
	}

	/** The capacity is a hint a tree does not need. */
	public TreeMapImpl(int capacity)
	{
	}

	@Override
	public void add(K key, V value)
	{
		if (containsKey(key))
			throw new ArgumentException("An item with the same key has already been added.");
		put(key, value);
	}

	@Override
	public void add(KeyValuePair<K, V> pair)
	{
		add(pair.getKey(), pair.getValue());
	}

	public void addItem(K key, V value)
	{
		add(key, value);
	}

	@Override
	public void set(K key, V value)
	{
		put(key, value);
	}

	@Override
	public boolean tryGetValue(K key, V[] value)
	{
		boolean found = containsKey(key);
		value[0] = found ? get(key) : null;
		return found;
	}

	@Override
	public List<K> keys()
	{
		return new ArrayList<K>(keySet());
	}
}
