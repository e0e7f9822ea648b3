/*
 * Repairs recognized words that mix Latin and Cyrillic look-alike letters. correctHomoglyphs acts
 * only for Language.European. It splits recognitionText on whitespace and punctuation and keeps
 * the words longer than two characters that pass isWordCandidate. Each kept word is
 * case-normalized, converted wholly to whichever script holds more of its letters through the two
 * static tables, and substituted back into recognitionText. The tables are filled once in the
 * static initializer and only read afterwards.
 */
package com.aspose.ocr;


import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class HomoglyphCorrector {

	/**
	 * Maps a Latin letter to a Cyrillic letter; the first block pairs true look-alikes and the
	 * second adds looser matches, so several keys share one value (a and q give the same letter).
	 */
	private static final Map<String, String> latinToCyrillic;
	/**
	 * Inverse of the first block only; Cyrillic letters without an entry pass through toLatin
	 * unchanged.
	 */
	private static final Map<String, String> cyrillicToLatin;

	static {
		// initialize Map<String, String> latinToCyrillic (latin to cyrillic)
		latinToCyrillic = new HashMap<>();
		latinToCyrillic.put("a", "\u0430");
		latinToCyrillic.put("A", "\u0410");
		latinToCyrillic.put("e", "\u0435");
		latinToCyrillic.put("E", "\u0415");
		latinToCyrillic.put("o", "\u043E");
		latinToCyrillic.put("O", "\u041E");
		latinToCyrillic.put("p", "\u0440");
		latinToCyrillic.put("P", "\u0420");
		latinToCyrillic.put("c", "\u0441");
		latinToCyrillic.put("C", "\u0421");
		latinToCyrillic.put("x", "\u0445");
		latinToCyrillic.put("X", "\u0425");
		latinToCyrillic.put("y", "\u0443");
		latinToCyrillic.put("Y", "\u0423");
		latinToCyrillic.put("k", "\u043A");
		latinToCyrillic.put("K", "\u041A");
		latinToCyrillic.put("h", "\u043D");
		latinToCyrillic.put("H", "\u041D");
		latinToCyrillic.put("b", "\u0432");
		latinToCyrillic.put("B", "\u0412");
		latinToCyrillic.put("m", "\u043C");
		latinToCyrillic.put("M", "\u041C");
		latinToCyrillic.put("t", "\u0442");
		latinToCyrillic.put("T", "\u0422");
		latinToCyrillic.put("i", "\u0456");
		// options / alternated
		latinToCyrillic.put("q", "\u0430");
		latinToCyrillic.put("Q", "\u041E");
		latinToCyrillic.put("w", "\u0448");
		latinToCyrillic.put("W", "\u0428");
		latinToCyrillic.put("r", "\u0433");
		latinToCyrillic.put("R", "\u042F");
		latinToCyrillic.put("u", "\u0438");
		latinToCyrillic.put("U", "\u0418");
		latinToCyrillic.put("s", "\u0437");
		latinToCyrillic.put("S", "\u0417");
		latinToCyrillic.put("d", "\u0431");
		latinToCyrillic.put("D", "\u041E");
		latinToCyrillic.put("f", "\u0442");
		latinToCyrillic.put("F", "\u0415");
		latinToCyrillic.put("g", "\u0432");
		latinToCyrillic.put("G", "\u0421");
		latinToCyrillic.put("j", "\u0456");
		latinToCyrillic.put("J", "\u0423");
		latinToCyrillic.put("l", "\u0456");
		latinToCyrillic.put("L", "\u0413");
		latinToCyrillic.put("v", "\u0443");
		latinToCyrillic.put("V", "\u0423");
		latinToCyrillic.put("n", "\u043F");
		latinToCyrillic.put("N", "\u0418");

		// initialize Map<String, String> cyrillicToLatin (cyrillic to latin)
		cyrillicToLatin = new HashMap<>();
		cyrillicToLatin.put("\u0430", "a");
		cyrillicToLatin.put("\u0410", "A");
		cyrillicToLatin.put("\u0435", "e");
		cyrillicToLatin.put("\u0415", "E");
		cyrillicToLatin.put("\u043E", "o");
		cyrillicToLatin.put("\u041E", "O");
		cyrillicToLatin.put("\u0440", "p");
		cyrillicToLatin.put("\u0420", "P");
		cyrillicToLatin.put("\u0441", "c");
		cyrillicToLatin.put("\u0421", "C");
		cyrillicToLatin.put("\u0445", "x");
		cyrillicToLatin.put("\u0425", "X");
		cyrillicToLatin.put("\u0443", "y");
		cyrillicToLatin.put("\u0423", "Y");
		cyrillicToLatin.put("\u043A", "k");
		cyrillicToLatin.put("\u041A", "K");
		cyrillicToLatin.put("\u043D", "h");
		cyrillicToLatin.put("\u041D", "H");
		cyrillicToLatin.put("\u0432", "b");
		cyrillicToLatin.put("\u0412", "B");
		cyrillicToLatin.put("\u043C", "m");
		cyrillicToLatin.put("\u041C", "M");
		cyrillicToLatin.put("\u0442", "t");
		cyrillicToLatin.put("\u0422", "T");
		cyrillicToLatin.put("\u0456", "i");
	}

	/**
	 * Changes result.recognitionText in place; for any other language the text is left as it is.
	 */
	static void correctHomoglyphs(RecognitionResult result, Language language) {
		if (language != Language.European) {
			return; // language not supported
		}
		correctWords(result);
	}

	/**
	 * Every candidate is rewritten, even one already in a single script, because normalizeCase
	 * runs first: a Latin word 'McDonald' comes back as 'Mcdonald'.
	 */
	private static void correctWords(RecognitionResult result) {
		// split words
		String[] words = HomoglyphCorrector.splitWords(result.recognitionText);
		// find words to correction
		words = Arrays.asList(words).stream().filter(word -> HomoglyphCorrector.isWordCandidate(word) && word.length() > 2)
				.toArray(String[]::new);

		// make corrections to the recognition word array and to the result
		replaceWords(words, result);
	}

	private static void replaceWords(String[] wordsIncorrect, RecognitionResult result) {
		// The text is reread on each pass, so later words see earlier replacements; String.replace
		// swaps every occurrence, including ones inside longer words, and a word no longer present
		// is skipped.
		for (int i = 0; i < wordsIncorrect.length; ++i) {
			String text = result.recognitionText;
			String wordValid = normalizeCase(wordsIncorrect[i]);
			wordValid = fixScript(wordValid);
			if (text.contains(wordsIncorrect[i])) {
				result.recognitionText = text.replace(wordsIncorrect[i], wordValid);
				// correct array content
				wordsIncorrect[i] = wordValid;
			}
		}
	}

	/**
	 * Fully upper-case words stay as they are; otherwise the first character is kept and the rest
	 * is lowered, so 'PaRIS' becomes 'Paris'. An empty string would throw at charAt, but callers
	 * pass only words longer than two characters.
	 */
	private static String normalizeCase(String s) {
		if (s.equals(s.toUpperCase())) {
			return s; // all upper case stays as is
		}
		String firstSymbol = java.lang.Character.toString(s.charAt(0)); // first letter
		s = firstSymbol + s.substring(1).toString().toLowerCase(); // keep the first letter, lower-case the rest
		return s;
	}

	/**
	 * Ties go to Latin. For example, a five-letter word with one Cyrillic and four Latin letters
	 * gives countU 1 and countL 4, so its Cyrillic letter is mapped to Latin; with three Cyrillic
	 * and two Latin, the Latin letters become Cyrillic. Only ASCII letters count as Latin.
	 */
	private static String fixScript(String s) {
		String cyrillicPattern = "[\\p{IsCyrillic}]"; // regexp
		String latinPattern = "[a-zA-Z]"; // regexp
		String cyrillic = "";

		int countU = countMatches(s, cyrillicPattern);
		int countL = countMatches(s, latinPattern);

		// A word with more Cyrillic than Latin letters turns Cyrillic; otherwise Cyrillic letters
		// become Latin.
		if (countU > countL) {
			cyrillic = replaceChars(s, latinPattern, true);
		} else {
			cyrillic = replaceChars(s, cyrillicPattern, false);
		}

		return cyrillic;
	}

	/**
	 * Each match is swapped through the table and unmapped letters are kept; quoteReplacement
	 * stops appendReplacement from reading a dollar sign or backslash as a group reference.
	 */
	private static String replaceChars(String input, String pattern, boolean toCyrillic) {
		Matcher matcher = Pattern.compile(pattern).matcher(input);
		StringBuffer r = new StringBuffer();
		while (matcher.find()) {
			matcher.appendReplacement(r,
					Matcher.quoteReplacement(toCyrillic ? toCyrillic(matcher.group()) : toLatin(matcher.group())));
			// replace each matched letter with its look-alike in the other script
		}
		matcher.appendTail(r);
		return r.toString();
	}

	/**
	 * Counts non-overlapping matches, which with these one-character classes is the letter count.
	 */
	private static int countMatches(String input, String pattern) {
		Matcher matcher = Pattern.compile(pattern).matcher(input);
		int count = 0;
		while (matcher.find()) {
			++count;
		}
		return count;
	}

	private static String toCyrillic(String letter) {
		return latinToCyrillic.getOrDefault(letter, letter);
	}

	private static String toLatin(String letter) {
		return cyrillicToLatin.getOrDefault(letter, letter);
	}

	/**
	 * Runs of separators leave empty strings, which isWordCandidate rejects, while hyphens and
	 * apostrophes stay inside words.
	 */
	private static String[] splitWords(String input) {
		return input.split("(\\s)|(\\/)|(\\!)|(\\.)|(\\,)|(\\?)|(\\:)|(\")|(\\;)|(\\()|(\\))");
	}

	/**
	 * Rejects words containing a separator, a lone capital letter, the empty string, all-digit
	 * words and any word with a run of three or more digits, such as 'ab123'; 'A12' still passes.
	 */
	private static boolean isWordCandidate(String input) {
		String splitterPattern = "(\\s)|(\\!)|(\\.)|(\\,)|(\\?)|(\\:)|(\\;)|(\")|(\\()|(\\))"; // regexp
		String letterPattern = "^[A-Z]$"; // regexp
		String digitsPattern = "[0-9]{3,}"; // regexp
		String digitsPattern2 = "^[0-9]{1,}$"; // regexp

		if (Pattern.compile(splitterPattern).matcher(input).find()) { // spaces etc., must be split words
			return false;
		}

		if (Pattern.compile(letterPattern).matcher(input).find()) { // single capital letter word
			return false;
		}
		
		if(input.isEmpty()) {
			return false;
		}

		if (Pattern.compile(digitsPattern2).matcher(input).find()) { // numbers
			return false;
		}
		  
		if (Pattern.compile(digitsPattern).matcher(input).find()) { // number like word
			return false;
		}
		
		return true; // word candidate
	}
}
