package com.aspose.ocr.gpu.SpellCheck;

import java.util.List;

/**
 * A misspelled word found by spell checking: the word, its place in the text and the words
 * suggested in its stead.
 */
public class SpellCheckError {
    public String word;
    /**
     * Character offset of the word in the checked text, counted from 0.
     */
    public int startPosition;
    public int length;
    public List<SuggestedWord> suggestedWords;
}
