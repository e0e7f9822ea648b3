package com.aspose.ocr.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * A dictionary: a map with add (throws on a key already present), the set indexer, and the
 * out-parameter lookup tryGetValue. The methods work on any map, hashed or sorted.
 */
public interface MapAdapter<K, V> extends KeyedMap<K, V>
{
	/** Adds the entry; a key already present throws ArgumentException. */
	default void add(K key, V value)
	{
		// Tests containsKey rather than get, so a key mapped to null still counts as present.
		if (containsKey(key))
			throw new ArgumentException("An item with the same key has already been added.");
		put(key, value);
	}

	/** Adds the pair's entry; a key already present throws ArgumentException. */
	@Override
	default void add(KeyValuePair<K, V> pair)
	{
		add(pair.getKey(), pair.getValue());
	}

	/**
	 * Same as add: a key already present throws.
	 */
	default void addItem(K key, V value)
	{
		add(key, value);
	}

	/** Adds or replaces the entry. */
	@Override
	default void set(K key, V value)
	{
		put(key, value);
	}

	/** Puts the value of key into value[0] (null when absent) and says whether it was there. */
	default boolean tryGetValue(K key, V[] value)
	{
		boolean found = containsKey(key);
		// value needs at least one slot. A key stored with null gives true with value[0] null.
		value[0] = found ? get(key) : null;
		return found;
	}

	/** A snapshot of the keys. */
	default List<K> keys()
	{
		return new ArrayList<K>(keySet());
	}
}
