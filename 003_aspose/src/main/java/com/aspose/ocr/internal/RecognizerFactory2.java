package com.aspose.ocr.internal;

import com.aspose.ocr.ILanguage;

public class RecognizerFactory2 {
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
