package com.aspose.ocr.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hash map with the dictionary methods of the runtime: add (throws on a key already present),
 * the set/get indexer, and the out-parameter lookups tryGetValue and getInto.
 */
public class HashMapAdapter<K, V> extends HashMap<K, V> implements MapAdapter<K, V>
{
	public HashMapAdapter()
	{
	}

	public HashMapAdapter(int capacity)
	{
		super(capacity);
	}

	public HashMapAdapter(Map<? extends K, ? extends V> items)
	{
		super(items);
	}

	/** Adds the entry; a key already present throws ArgumentException. */
	public void add(K key, V value)
	{
		if (containsKey(key))
			throw new ArgumentException("An item with the same key has already been added.");
		put(key, value);
	}

	/** Adds the pair's entry; a key already present throws ArgumentException. */
	@Override
	public void add(KeyValuePair<K, V> pair)
	{
		add(pair.getKey(), pair.getValue());
	}

	public void addItem(K key, V value)
	{
		add(key, value);
	}

	/** Adds or replaces the entry. */
	@Override
	public void set(K key, V value)
	{
		put(key, value);
	}

	/** The value of key; a missing key throws KeyNotFoundException, as the indexer does. */
	public V getItem(K key)
	{
		if (!containsKey(key))
			throw new KeyNotFoundException();
		return get(key);
	}

	public boolean hasKey(K key)
	{
		return containsKey(key);
	}

	/** Puts the value of key into value[0] (null when absent) and says whether it was there. */
	public boolean tryGetValue(K key, V[] value)
	{
		boolean found = containsKey(key);
		value[0] = found ? get(key) : null;
		return found;
	}

	public boolean getInto(K key, V[] value)
	{
		return tryGetValue(key, value);
	}

	/** A snapshot of the keys. */
	public List<K> keys()
	{
		return new ArrayList<K>(keySet());
	}
}
