package com.aspose.ocr.core.results;

import com.aspose.ocr.core.publicapi.IRecognizedText;
import com.aspose.ocr.core.publicapi.IRecognizedTextPartInfo;

/**
 * Recognized text made of parts.
 */
public final class RecognizedText implements IRecognizedText {
    private final IRecognizedTextPartInfo[] parts;

    public RecognizedText(IRecognizedTextPartInfo[] parts) {
        this.parts = parts;
    }

    public IRecognizedTextPartInfo[] getPartsInfo() {
        return parts;
    }

    /** The parts' text joined in order. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (IRecognizedTextPartInfo part : parts) {
            if (part != null)
                text.append(part.getText());
        }
        return text.toString();
    }
}
