package com.aspose.ocr;

/**
 * Represents the coordinates of a recognized character in an image.
 */
public class Character
{
    /**
     * The character's value of type char
     */
    public char Value;

    /**
     * The coordinates relative to the top-left corner of the image
     * represented as a java.awt.Rectangle.
     */
    public java.awt.Rectangle Coordinates;
}
