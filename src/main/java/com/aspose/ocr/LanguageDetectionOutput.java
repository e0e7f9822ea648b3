package com.aspose.ocr;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The output of the language detection engine
 */
public class LanguageDetectionOutput
{
    /**
     * The source of the language detection.
     */
    public String source;
    /**
     * The page from which the result is returned.
     */
    public int page;
    /**
     * Possible languages and their probability.
     */
    public List<Map.Entry<Language, Float>> languages;

    /**
     * Initiates a new instance of the LanguageDetectionOutput class.
     *
     * @param src Source
     * @param lang Languages
     * @param page page
     */
    LanguageDetectionOutput(String src, List<Map.Entry<Language, Float>> lang, int page)
    {
        // The empty list and default source and page are overwritten straight away by the
        // arguments, so the stored list is whatever the caller passed, including null.
        this.languages = new ArrayList<Map.Entry<Language, Float>>();
        this.source = "";
        this.page = 0;
        this.source = src;
        this.languages = lang;
        this.page = page;
    }
}
