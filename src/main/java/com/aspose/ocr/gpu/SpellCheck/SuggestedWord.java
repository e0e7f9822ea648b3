package com.aspose.ocr.gpu.SpellCheck;

/**
 * A word suggested for a misspelling, with its edit distance from the misspelled word.
 */
public class SuggestedWord {
    public String word;
    /**
     * Taken from the suggestion's edit distance; smaller means closer.
     */
    public int distance;
}
