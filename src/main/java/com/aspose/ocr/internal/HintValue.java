package com.aspose.ocr.internal;

/**
 * A single hint setting that may stand as the value of the custom rendering key with id 1.
 */
public interface HintValue
{
}
