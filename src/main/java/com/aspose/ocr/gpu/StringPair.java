/*
 * Immutable pair of strings with value equality and a matching hash, so pairs work as map or set
 * keys.
 */
package com.aspose.ocr.gpu;

import java.util.Objects;

class StringPair {
    private final String first;
    private final String second;

    StringPair(String firstValue, String secondValue) {
        this.first = firstValue;
        this.second = secondValue;
    }

    @Override
    public boolean equals(Object other) {
        // self check
        if (this == other)
            return true;

        // null and type check
        if (!(other instanceof StringPair))
            return false;

        StringPair otherPair = (StringPair) other;
        // first and second comparison
        return Objects.equals(first, otherPair.first) && Objects.equals(second, otherPair.second);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal pairs hash alike, and either value may be null.
        return Objects.hash(first, second);
    }

    @Override
    public String toString() {
        // Joins the two values with one space, so a null part prints as "null".
        return first + ' ' + second;
    }
}
