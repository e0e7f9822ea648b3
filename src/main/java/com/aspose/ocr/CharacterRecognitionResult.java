package com.aspose.ocr;

/**
 * The OCR output result for individual characters.
 */
public class CharacterRecognitionResult
{
    /**
     * The source of the recognized text.
     */
    public String Source;

    /**
     * The page from which the result is returned.
     */
    public int Page;

    /**
     * The index of the image from which the result is returned.
     */
    public int ImageIndex;

    /**
     * List of recognized characters from the image.
     */
    public java.util.ArrayList<Character> Characters;

    /**
     * Initiates a new instance of the CharacterRecognitionResult class.
     */
    public CharacterRecognitionResult()
    {
        // Defaults keep a fresh result usable without null checks: an empty source, page 0, image
        // index 0 and an empty character list.
        Source = "";
        Page = 0;
        ImageIndex = 0;
        Characters = new java.util.ArrayList<Character>();
    }
}
