package com.aspose.ocr.core.layout.factory;

import com.aspose.ocr.core.recognition.RecognitionResult;
import com.aspose.ocr.core.recognition.RecognitionResultData;
import com.aspose.ocr.core.segmentation.Region;

/// <summary>
/// Special wrapper for recognized character that adds information about character position.
/// </summary>
public final class LayoutChar extends RecognitionResultData
{
    /**
     * The source region that marks where the character sits on the image.
     */
    private Region element;

    /**
     * Copies language, characters, families and styles from r; the region is stored as given.
     */
    public LayoutChar(RecognitionResult r, Region element) {
        setLanguage(r.getLanguage());
        setChars(r.getChars());
        setFamilies(r.getFamilies());
        setStyles(r.getStyles());
        this.element = element;
    }

    /// <summary>
    /// Gets an element representing the recognized character on image.
    /// </summary>
    /// <value>The element.</value>
    public Region getElement() {
        return element;
    }
}
