package com.aspose.ocr;

import java.util.Objects;

/**
 * Represents suggestion for word spell correction
 */
final class Suggestion implements Comparable {
    /**
     * Only the word, distance and frequency are stored, so instances never change after
     * construction.
     */
    private final String suggestion;
    private final int editDistance;
    private final double frequency;

    /**
     * Suggested word
     */
    String getSuggestion() {
        return suggestion;
    }

    /**
     * Edit distance
     */
    int getEditDistance() {
        return editDistance;
    }

    /**
     * Frequency of suggestion in dict
     */
    double getFrequency() {
        return frequency;
    }

    /**
     * initialize new suggestion
     * @param suggestion suggested word
     * @param editDistance edit distance to the input
     * @param frequency frequency of the suggestion in the dictionary
     */
    Suggestion(String suggestion, int editDistance, double frequency) {
        this.suggestion = suggestion;
        this.editDistance = editDistance;
        this.frequency = frequency;
    }

    /**
     * Orders suggestions by edit distance ascending, then by frequency descending.
     */
    @Override
    public int compareTo(Object o) {
        // Any argument that is not a Suggestion throws ClassCastException.
        return compareByDistanceThenFrequency((Suggestion) o);
    }

    /**
     * Equal distances put the higher frequency first because the arguments of Double.compare are
     * swapped. Two different words with the same distance and frequency compare as 0 but are not
     * equal.
     */
    public int compareByDistanceThenFrequency(Suggestion obj) {
        if (editDistance == obj.editDistance) {
            return Double.compare(obj.frequency, frequency);

        } else {
            return Integer.compare (editDistance, obj.editDistance);
        }
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Suggestion that = (Suggestion) o;
        // Double.compare makes NaN equal to NaN and 0.0 differ from -0.0, which matches how
        // hashCode treats the boxed frequency.
        return editDistance == that.editDistance && Double.compare(that.frequency, frequency) == 0 && Objects.equals(suggestion, that.suggestion);
    }

    /**
     * Returns a hash code value for the object.
     */
    @Override
    public int hashCode() {
        return Objects.hash(suggestion, editDistance, frequency);
    }

    /**
     * Returns a string representation of the object
     */
    @Override
    public String toString() {
        return "SuggestItem{" +
                "suggestion='" + suggestion + '\'' +
                ", editDistance=" + editDistance +
                ", frequencyOfSuggestionInDict=" + frequency +
                '}';
    }
}
