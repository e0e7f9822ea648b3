/*
 * An immutable dictionary match holding the suggested word, its edit distance from the query and
 * its frequency. Suggestions sort by smaller edit distance first, then by higher frequency.
 */
package com.aspose.ocr.gpu;

import java.util.Objects;

final class Suggestion implements Comparable{
    private final String suggestion;
    private final int editDistance;
    private final double frequency;

    Suggestion(String suggestion,
                      int editDistance,
                      double frequency) {
        this.suggestion = suggestion;
        this.editDistance = editDistance;
        this.frequency = frequency;
    }

    /**
     * Equal distances put higher frequency first: (1, 10.0) sorts before (1, 5.0), which sorts
     * before (2, 100.0).
     */
    public int compareWith(Suggestion rhs)
    {
        if (this.editDistance == rhs.editDistance)
        {
            return Double.compare(rhs.frequency, this.frequency);
        }
        else
        {
            return Integer.compare(this.editDistance, rhs.editDistance);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Suggestion rhs = (Suggestion) o;
        return editDistance == rhs.editDistance &&
                Double.compare(rhs.frequency, frequency) == 0 &&
                Objects.equals(suggestion, rhs.suggestion);
    }

    @Override
    public int hashCode() {
        return Objects.hash(suggestion, editDistance, frequency);
    }

    String getSuggestion() {
        return suggestion;
    }

    int getEditDistance() {
        return editDistance;
    }

    double getFrequency() {
        return frequency;
    }

    @Override
    public String toString() {
        return "SuggestItem{" +
                "suggestion='" + suggestion + '\'' +
                ", editDistance=" + editDistance +
                ", frequencyOfSuggestionInDict=" + frequency +
                '}';
    }

    @Override
    public int compareTo(Object o) {
        return compareWith((Suggestion) o);
    }
}
