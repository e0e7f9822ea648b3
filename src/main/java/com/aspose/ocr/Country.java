package com.aspose.ocr;

/**
 * The document's country of origin; NONE covers every country not listed.
 */
public enum Country
{
    /**
     * The document is from the USA.
     */
    USA,
    /**
     * The document is from Madagascar.
     */
    MADAGASCAR,
    /**
     * The document is not from the listed countries.
     */
    NONE
}
