/*
 * Holds a key and value in final public fields and compares by value. Two pairs are equal when
 * both keys and both values match under Objects.equals, nulls included, and the hash is 31 times
 * the key hash plus the value hash.
 */
package com.aspose.ocr.gpu;

import java.util.Objects;

public class Pair<K, V> {

    public final K key;
    public final V value;

    public Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Pair && Objects.equals(key, ((Pair)o).key)
                && Objects.equals(value, ((Pair)o).value);
    }

    @Override
    public int hashCode() {
        return 31 * Objects.hashCode(key) + Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }

}
