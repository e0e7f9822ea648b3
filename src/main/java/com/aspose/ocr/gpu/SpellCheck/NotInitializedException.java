package com.aspose.ocr.gpu.SpellCheck;

/**
 * Thrown when a spell suggester is asked for suggestions before it holds any words.
 */
public class NotInitializedException extends Exception {
    /**
     * Checked exception; SpellCheckHelper.lookupCombined catches it.
     */
    public NotInitializedException(String message) {
        super(message);
    }
}
