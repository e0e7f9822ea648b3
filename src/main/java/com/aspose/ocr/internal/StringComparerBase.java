/*
 * Base for string comparers that serve as both Comparator and EqualityComparer: the Object-typed
 * compare, areEqual and getHashCode cast to String and delegate to the abstract String versions
 * that subclasses implement.
 */
package com.aspose.ocr.internal;

import java.util.Comparator;

public abstract class StringComparerBase implements EqualityComparer, Comparator {


	/**
	 * These are four shared comparers: invariant culture and ordinal, each with and without case
	 * ignored.
	 */
	static StringComparerBase cultureIgnoreCase =
			new CultureStringComparer(CultureProvider.getInvariantCulture(), true);
	static StringComparerBase cultureCaseSensitive =
			new CultureStringComparer(CultureProvider.getInvariantCulture(), false);
	static StringComparerBase ordinalIgnoreCase = new StringComparer(true);
	static StringComparerBase ordinal = new StringComparer(false);

 
	protected StringComparerBase() {
	}


	/** The comparer of the invariant culture that ignores case. */
	public static StringComparerBase getComparer() {
		return cultureIgnoreCase;
	}

	/**
	 * Unlike the shared ones, this builds a new case-insensitive comparer for the current culture
	 * on each call.
	 */
	public static StringComparerBase createCulture() {
		return new CultureStringComparer(CultureProvider.getCurrentCulture(), true);
	}

 
	public abstract int compareStrings(String stringA, String stringB);

	 
	public abstract boolean equalsStrings(String stringA, String stringB);

 
	public abstract int getHashCode(String Value);

  
	/**
	 * A non-String argument fails here with ClassCastException.
	 */
	@Override
	public int compare(Object x, Object y) {
		return compareStrings(
				(String)x,
				(String)y
		);
	}

 
	@Override
	public int getHashCode(Object Value) {
		return getHashCode((String)Value);
	}

 
	@Override
	public boolean areEqual(Object x, Object y) {
		return equalsStrings(
				(String)x,
				(String)y
		);
	}

 
}
