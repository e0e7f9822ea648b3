/*
 * Value key that pairs two words, with null-tolerant field-by-field equality and a matching hash,
 * so SpellChecker can key its English bigram counts by word pair.
 */
package com.aspose.ocr;

import java.util.Objects;

class BigramKey {
    private final String first;
    private final String second;

    BigramKey(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BigramKey)) return false;
        BigramKey that = (BigramKey) o;
        return java.util.Objects.equals(first, that.first) &&
                java.util.Objects.equals(second, that.second);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(first, second);
    }

    @Override
    public String toString() {
    	// Gives the two words joined by one space.
    	return first + ' ' + second;
    }
}
