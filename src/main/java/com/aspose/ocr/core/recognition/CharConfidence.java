package com.aspose.ocr.core.recognition;

/**
 * A candidate character and the confidence it was recognized with (0 to 1).
 */
public class CharConfidence {
    private char character;
    private float confidence;

    public char getChar() {
        return character;
    }

    public void setChar(char value) {
        character = value;
    }

    public float getConfidence() {
        return confidence;
    }

    public void setConfidence(float value) {
        confidence = value;
    }
}
