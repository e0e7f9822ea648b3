/*
 * String comparer whose mode is fixed at construction and selects case-insensitive or ordinal
 * behaviour for ordering, equality and hashing. The Object-typed compare and areEqual cast their
 * arguments to String and reuse those methods.
 */
package com.aspose.ocr.internal;

final class StringComparer extends StringComparerBase {

    private boolean ignoreCase;

    public StringComparer(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    @Override
    public int compareStrings(String a, String b) {
        if (ignoreCase) {
            return a.compareToIgnoreCase(b);
        } else {
            return a.compareTo(b);
        }
    }

    @Override
    public boolean equalsStrings(String a, String b) {
        if (ignoreCase) {
            return compareStrings(a, b) == 0;
        } else {
            return StringFormatter.equalsOrdinal(a, b);
        }
    }

    @Override
    public int getHashCode(String s) {
        if (s == null) {
            throw new ArgumentNullException("s");
        }
        if (ignoreCase) {
            // Lowercasing first makes "ABC" and "abc" hash alike, matching their equality under
            // ignore-case comparison.
            return s.toLowerCase().hashCode();
        } else {
            return s.hashCode();
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        // A non-String argument fails the cast with ClassCastException, and a null first argument
        // fails in compareStrings.
        return compareStrings((String) o1, (String) o2);
    }

    @Override
    public boolean areEqual(Object o1, Object o2) {
        return equalsStrings((String) o1, (String) o2);
    }
}
