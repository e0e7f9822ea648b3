package com.aspose.ocr;

/**
 * How many dictionary suggestions a lookup returns.
 */
enum SuggestionMode {
    /** The most frequent of the closest suggestions. */
    TOP,
    /** Every suggestion at the smallest distance found. */
    CLOSEST,
    /** Every suggestion within the maximum edit distance. */
    ALL
}
