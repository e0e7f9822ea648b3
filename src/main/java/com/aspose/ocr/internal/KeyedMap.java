package com.aspose.ocr.internal;

import java.util.Map;

/**
 * A map from keys to values with the dictionary indexer (set) and pair insertion (add, which
 * throws on a key already present); HashMapAdapter is the implementation the library uses.
 */
public interface KeyedMap<K, V> extends Map<K, V>
{
	void set(K key, V value);

	/**
	 * Unlike set, this takes the key from the pair itself.
	 */
	void add(KeyValuePair<K, V> pair);
}
