package com.aspose.ocr.internal;

/**
 * The settings scope of the runtime helpers; RuntimeSettings holds a default one.
 */
public class RuntimeContext
{
}
