/*
 * Holds a key with its value, both fixed once built, and prints them as [key, value].
 */
package com.aspose.ocr.internal;

/**
 * A key with its value.
 */
public class KeyValuePair<K, V>
{
	private final K key;
	private final V value;

	public KeyValuePair(K key, V value)
	{
		this.key = key;
		this.value = value;
	}

	public K getKey()
	{
		return key;
	}

	public V getValue()
	{
		return value;
	}

	@Override
	public String toString()
	{
		// Null parts print as null, e.g. [null, 5].
		return "[" + key + ", " + value + "]";
	}
}
