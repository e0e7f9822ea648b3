package com.aspose.ocr;

/**
 * The array of detected defects.
 */
public class DefectAreas
{
    /**
     * The type of the detected defects.
     */
    public com.aspose.ocr.DefectType defectType;

    /**
     * The coordinates relative to the top-left corner of the image
     * represented as java.awt.Rectangle objects.
     */
    public java.awt.Rectangle[] rectangles;
}
