/*
 * Wraps a nested enum whose four constants are Text, Doc, Docx and Odt.
 */
package com.aspose.ocr.gpu;

public class SaveFormat {

    public static enum Format
    {
        Text,
        Doc,
        Docx,
        Odt
    }
}
