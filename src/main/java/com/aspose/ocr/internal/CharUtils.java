/*
 * Classifies and converts single UTF-16 chars. Character.getType results are mapped to a private
 * 0–29 category index, and the letter, mark and whitespace tests compare against those numbers,
 * while surrogate tests check code-unit ranges directly. Case conversion goes either through a
 * culture's TextInfo or through Character for the invariant form.
 */
package com.aspose.ocr.internal;

public final class CharUtils {

	/**
	 * Compares the code units exactly, with no case or culture folding.
	 */
	public static boolean charsEqual(char c1, char c2) {
		return (c1 == c2);
	}

	/**
	 * The result is always in 0–29; any getType value the table does not list, such as UNASSIGNED,
	 * maps to 29.
	 */
	public static int getCharCategoryIndex(char c) {
		return toCategoryIndex(Character.getType(c));
	}

	// Maps a Character.getType value to the category index used by this class.
	private static int toCategoryIndex(int type) {
		// The indices do not follow getType's constant order: ENCLOSING_MARK gets 7 but
		// COMBINING_SPACING_MARK 6, and SURROGATE gets 16 but PRIVATE_USE 17, so range checks
		// elsewhere must use these numbers.
		switch (type) {
		case Character.UPPERCASE_LETTER:
			return 0;
		case Character.LOWERCASE_LETTER:
			return 1;
		case Character.TITLECASE_LETTER:
			return 2;
		case Character.MODIFIER_LETTER:
			return 3;
		case Character.OTHER_LETTER:
			return 4;
		case Character.NON_SPACING_MARK:
			return 5;
		case Character.ENCLOSING_MARK:
			return 7;
		case Character.COMBINING_SPACING_MARK:
			return 6;
		case Character.DECIMAL_DIGIT_NUMBER:
			return 8;
		case Character.LETTER_NUMBER:
			return 9;
		case Character.OTHER_NUMBER:
			return 10;
		case Character.SPACE_SEPARATOR:
			return 11;
		case Character.LINE_SEPARATOR:
			return 12;
		case Character.PARAGRAPH_SEPARATOR:
			return 13;
		case Character.CONTROL:
			return 14;
		case Character.FORMAT:
			return 15;
		case Character.PRIVATE_USE:
			return 17;
		case Character.SURROGATE:
			return 16;
		case Character.DASH_PUNCTUATION:
			return 19;
		case Character.START_PUNCTUATION:
			return 20;
		case Character.END_PUNCTUATION:
			return 21;
		case Character.CONNECTOR_PUNCTUATION:
			return 18;
		case Character.OTHER_PUNCTUATION:
			return 24;
		case Character.MATH_SYMBOL:
			return 25;
		case Character.CURRENCY_SYMBOL:
			return 26;
		case Character.MODIFIER_SYMBOL:
			return 27;
		case Character.OTHER_SYMBOL:
			return 28;
		case Character.INITIAL_QUOTE_PUNCTUATION:
			return 22;
		case Character.FINAL_QUOTE_PUNCTUATION:
			return 23;
		default:
			return 29;
		}
	}

	public static boolean isNonSpacingMark(char c) {
		int idx = getCharCategoryIndex(c);
		// Index 5 is the one returned for NON_SPACING_MARK in the table above.
		return (idx == 5);
	}

	public static boolean isHighSurrogate(char c) {
		return ((c >= 0xD800) && (c <= 0xDBFF));
	}

	/**
	 * Indices 0–4 are the five letter categories (upper, lower, title, modifier, other), so any
	 * letter passes and marks, digits and punctuation fail.
	 */
	public static boolean isLetter(char c) {
		return (getCharCategoryIndex(c) <= 4);
	}

	public static boolean isUpperCaseLetter(char c) {
		// Index 0 is the one returned for UPPERCASE_LETTER in the table above.
		return (getCharCategoryIndex(c) == 0);
	}

	public static boolean isLowSurrogate(char c) {
		return ((c >= 0xDC00) && (c <= 0xDFFF));
	}

	public static boolean isSurrogate(char c) {
		return ((c >= 0xD800) && (c <= 0xDFFF));
	}

	/**
	 * True only when the high surrogate comes first; the same two chars in the other order give
	 * false.
	 */
	public static boolean isSurrogatePair(char highSurrogate,
			char lowSurrogate) {
		if ((highSurrogate >= 0xD800) && (highSurrogate <= 0xDBFF)) {
			return ((lowSurrogate >= 0xDC00) && (lowSurrogate <= 0xDFFF));
		}
		return false;
	}

	public static boolean isWhitespace(char c) {
		// Below U+1680 the answer is a fixed set rather than a category lookup: space, tab through
		// carriage return (U+0009–U+000D), U+0085 and U+00A0.
		if (c < '\u1680') {
			if ((c != ' ') && ((c < '\t') || (c > '\r'))) {
				return ((c == '\u0085') || (c == '\u00a0'));
			}
			return true;
		}
		// From U+1680 up, only space, line and paragraph separators (indices 11–13) count, and
		// U+200B is excluded by value.
		int idx = getCharCategoryIndex(c);
		return ((idx > 10) && (idx <= 13) && (c != '\u200b'));
	}

	public static char toLowerCurrentCulture(char c) {
		return toLowerInCulture(c, CultureProvider.getCurrentCulture());
	}

	/**
	 * Throws ArgumentNullException for a null culture before its TextInfo is used;
	 * toUpperInCulture has the same rule.
	 */
	public static char toLowerInCulture(char c, CultureProvider culture) {
		if (culture == null) {
			throw new ArgumentNullException("culture");
		}
		return culture.getTextInfo().toLower(c);
	}

	public static char toLowerInvariant(char c) {
		return Character.toLowerCase(c);
	}

	public static String charToString(char ch) {
		return StringFormatter.repeat(ch, 1);
	}

	public static char toUpperCurrentCulture(char c) {
		return toUpperInCulture(c, CultureProvider.getCurrentCulture());
	}

	public static char toUpperInCulture(char c, CultureProvider culture) {
		if (culture == null) {
			throw new ArgumentNullException("culture");
		}
		return culture.getTextInfo().toUpper(c);
	}

	public static char toUpperInvariant(char c) {
		return Character.toUpperCase(c);
	}

}
