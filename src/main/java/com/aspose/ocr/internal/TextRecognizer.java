package com.aspose.ocr.internal;

import com.aspose.ocr.INotifier;
import com.aspose.ocr.IRecognizedText;
import com.aspose.ocr.OCRConfig;
import com.aspose.ocr.PreprocessedImages;

/*
 * Text recognition engine. This engine allows
 * consequence segmentation and classification by symbol, word, and 
 * textline. 
 */
public interface TextRecognizer
{

    /* 
     * OCR Configuration - set of options which controls recognition process
     */
    public OCRConfig getConfig();

    /**
     * Replaces the options used by the next recognize call.
     */
    public void setConfig(OCRConfig config);

    /*
     * Converts image to text according by internal settings.
     */
    public abstract IRecognizedText recognize(ArgbRaster image, float resolution);

    /*
     * Returns internal representation of recognition state
     */
    public PreprocessedImages getPreprocessedImages();

    /*
     * Attaches external logger to recognizer.
     */
    public void addNotifier(INotifier notifier);
}
