/*
 * Mutable key-value pair implementing the raw Map.Entry interface, with shallow copying, equality
 * through ObjectHelper.valueEquals on both parts, and a hash built from both parts.
 */
package com.aspose.ocr.internal;

import java.util.Map;

public class KeyValueEntry extends CloneableObject implements Map.Entry {

    private Object key;

    private Object value;

    public KeyValueEntry() {
    }

    public KeyValueEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public Object getKey() {
        return this.key;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public Object setValue(Object value) {
        Object oldValue = this.value;
        this.value = value;
        return oldValue;
    }

    /**
     * Copies references only; the key and value objects are shared with the copy.
     */
    public void copyTo(KeyValueEntry dest) {
        dest.key = this.key;
        dest.value = this.value;
    }

    public KeyValueEntry copy() {
        KeyValueEntry dest = new KeyValueEntry();
        this.copyTo(dest);
        return dest;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean equalsEntry(KeyValueEntry other) {
        return ObjectHelper.valueEquals(other.key, this.key) && ObjectHelper.valueEquals(other.value, this.value);
    }

    @Override
    public boolean equals(Object obj) {
        // With assertions enabled, a null argument stops here; with them disabled, the next check
        // returns false.
        assert obj != null;

        if (ObjectHelper.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof KeyValueEntry)) {
            return false;
        }

        return equalsEntry((KeyValueEntry) obj);
    }

    @Override
    public int hashCode() {
        // Combines the two hashes with a factor of 31, counting null as 0. For example, key hash 2
        // and value hash 5 give 67.
        return 31 * (this.key != null ? this.key.hashCode() : 0) + (this.value != null ? this.value.hashCode() : 0);
    }

    /**
     * Both clone spellings return the same kind of shallow copy.
     */
    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object dest) {
        copyTo((KeyValueEntry) dest);
    }
}
