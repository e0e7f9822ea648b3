package com.aspose.ocr.internal;

/**
 * Base of the wrappers that tag a stream with the role it plays (such as a color profile).
 */
public abstract class BaseMarker
{
}
