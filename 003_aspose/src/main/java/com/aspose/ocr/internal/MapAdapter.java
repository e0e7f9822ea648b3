package com.aspose.ocr.internal;

import java.util.List;

/**
 * A dictionary: a map with add (throws on a key already present), the set indexer, and the
 * out-parameter lookup tryGetValue.
 */
public interface MapAdapter<K, V> extends KeyedMap<K, V>
{
	/** Adds the entry; a key already present throws ArgumentException. */
	void add(K key, V value);

	/** Puts the value of key into value[0] (null when absent) and says whether it was there. */
	boolean tryGetValue(K key, V[] value);

	/** A snapshot of the keys. */
	List<K> keys();
}
