package com.aspose.ocr.internal;

/**
 * Marks an object that may stand as the value of the custom rendering key with id 1.
 */
public interface HintMarker
{
}
