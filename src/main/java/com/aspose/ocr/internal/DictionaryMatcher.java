/*
 * Accepts a result when one CaseVariants pair string holds both of its first two characters, or
 * else when the first character's confidence exceeds 0.4; at least one character is required.
 */
package com.aspose.ocr.internal;

class DictionaryMatcher {
    static boolean matchesDictionary(OcrResult recognized) {
        if (recognized.getChars().length > 1) {
            for (String x : CaseVariants.getInstance().getPairs()) {
                if (StringFormatter.contains(x, CharUtils.charToString(recognized.getChars()[0].getChar())) && StringFormatter.contains(x, CharUtils.charToString(recognized.getChars()[1].getChar()))) {
                    return true;
                }
            }
        }

        return recognized.getChars()[0].getConfidence() > 0.4;
    }
}
