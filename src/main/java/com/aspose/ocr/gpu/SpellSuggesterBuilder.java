/*
 * Gathers settings and count tables for a SpellSuggester, defaulting to edit distance 2, prefix
 * length 7, empty maps and a new EditDistance. Setters return the builder for chaining, and build
 * hands the builder to the SpellSuggester constructor, which reads its values once. prefixLength
 * has no setter.
 */
package com.aspose.ocr.gpu;

import java.util.HashMap;
import java.util.Map;

class SpellSuggesterBuilder {

    private int maxDictionaryEditDistance = 2;
    private int prefixLength = 7;
    EditDistance distanceCalculator = new EditDistance();
    private Map<String, Long> frequencies = new HashMap<>();
    private Map<StringPair, Long> bigramFrequencies = new HashMap<>();

    SpellSuggesterBuilder setMaxDictionaryEditDistance(int maxDictionaryEditDistance) {
        this.maxDictionaryEditDistance = maxDictionaryEditDistance;
        return this;
    }

    /**
     * The map is stored by reference; the suggester copies it at build time, so later changes do
     * not reach a built instance.
     */
    SpellSuggesterBuilder setFrequencies(Map<String, Long> frequencies) {
        this.frequencies = frequencies;
        return this;
    }

    SpellSuggesterBuilder setBigramFrequencies(Map<StringPair, Long> bigramFrequencies) {
        this.bigramFrequencies = bigramFrequencies;
        return this;
    }

    int getMaxDictionaryEditDistance() {
        return maxDictionaryEditDistance;
    }

    int getPrefixLength() {
        return prefixLength;
    }

    Map<String, Long> getFrequencies() {
        return frequencies;
    }

    Map<StringPair, Long> getBigramFrequencies() {
        return bigramFrequencies;
    }

    SpellSuggester build() {
        return new SpellSuggester(this);
    }
}
