/*
 * Collects settings and the word and word-pair frequency tables for a SpellDictionary. Setters
 * return the builder so calls can be chained, and build passes the builder itself to the
 * SpellDictionary constructor, which reads the getters. Defaults are an edit distance of 2 and a
 * prefix length of 7; the prefix length has no setter.
 */
package com.aspose.ocr;

import java.util.HashMap;
import java.util.Map;

class DictionaryBuilder {
    private int maxEditDistance = 2;
    private int prefixLength = 7;

    /**
     * Passed on as the same instance to every dictionary built from this builder.
     */
    EditDistance distanceCalculator = new EditDistance();
    private Map<String, Long> unigramFrequencies = new HashMap<>();

    private Map<BigramKey, Long> bigramFrequencies = new HashMap<>();

    DictionaryBuilder() {
    }

    DictionaryBuilder setMaxEditDistance(int maxEditDistance) {
        this.maxEditDistance = maxEditDistance;
        return this;
    }

    DictionaryBuilder setUnigramFrequencies(Map<String, Long> unigramFrequencies) {
        this.unigramFrequencies = unigramFrequencies;
        return this;
    }

    DictionaryBuilder setBigramFrequencies(Map<BigramKey, Long> bigramFrequencies) {
        this.bigramFrequencies = bigramFrequencies;
        return this;
    }

    int getMaxEditDistance() {
        return maxEditDistance;
    }

    int getPrefixLength() {
        return prefixLength;
    }

    Map<String, Long> getUnigramFrequencies() {
        return unigramFrequencies;
    }

    Map<BigramKey, Long> getBigramFrequencies() {
        return bigramFrequencies;
    }

    SpellDictionary build() {
        return new SpellDictionary(this);
    }
}
