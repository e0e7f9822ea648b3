/*
 * Holds a package-visible Constants value and exposes it through a getter.
 */
package com.aspose.ocr.internal;

public class ContentHolder
{
    Constants content;

    public Constants getContent()
    {
        return content;
    }
}
