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

    /**
     * The language argument is ignored; the recognizer depends only on the resolver.
     */
    public static Recognizer fromNetwork(DataSource resolver, ILanguage language) {
        return new NeuralRecognizer(resolver);
    }

    /**
     * Segments and classifies the bitmap once, at construction time.
     */
    public static Recognizer fromBitmap(ArgbRaster bitmap, double threshold) {
        return new PunctuationRecognizer(bitmap, threshold);
    }
}
