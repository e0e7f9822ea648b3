package com.aspose.ocr.internal;

import java.util.Map;

/**
 * A map from keys to values; HashMapAdapter is the implementation the library uses.
 */
public interface KeyedMap<K, V> extends Map<K, V>
{
}
