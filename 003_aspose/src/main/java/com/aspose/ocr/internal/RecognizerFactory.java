package com.aspose.ocr.internal;

import com.aspose.ocr.ILanguage;

/*
 * Factory that creates text recognition engine for appropriate language, 
 * according OCR settings
 */
public class RecognizerFactory
{
    /*
     * Creates text recognizer for specified source and recognition
     * language.
     */
    public static TextRecognizer createRecognizer(ILanguage language,
            DataSource settings)
    {
        return new RecognizerImpl(language, settings);
    }
}
