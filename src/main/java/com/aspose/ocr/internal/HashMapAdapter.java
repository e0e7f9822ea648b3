package com.aspose.ocr.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Hash map with the dictionary methods of the runtime (from MapAdapter), the get indexer and
 * the out-parameter lookup getInto.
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

	/** The value of key; a missing key throws KeyNotFoundException, as the indexer does. */
	public V getItem(K key)
	{
		// A key mapped to null passes this check and returns null. Only an absent key throws.
		if (!containsKey(key))
			throw new KeyNotFoundException();
		return get(key);
	}

	public boolean hasKey(K key)
	{
		return containsKey(key);
	}

	public boolean getInto(K key, V[] value)
	{
		return tryGetValue(key, value);
	}
}
