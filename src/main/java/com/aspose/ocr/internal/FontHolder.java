/*
 * Exposes a package-visible FontInfo field through a read-only getter.
 */
package com.aspose.ocr.internal;

public class FontHolder
{
    FontInfo font;

    public FontInfo getFont()
    {
        return font;
    }
}
