package com.aspose.ocr;

/**
 * A recognition language: its name, alphabet, character classes and user dictionary.
 */
public interface ILanguage
{
	/** Name of the language, e.g. "English". */
	String getName();

	/** All characters the language can recognize. */
	String getAlphabet();

	/** Name of the character class that ch belongs to. */
	String getClassName(char ch);

	/** Adds a word to the language's dictionary. */
	void addWord(String word);

	/** Stores the changes made to the dictionary. */
	void save();

	/** Characters of each class, one string per class. */
	String[] getCharsByClass();
}
