package com.aspose.ocr.internal;

/**
 * Root of the runtime's reference types; it adds nothing to java.lang.Object.
 */
public abstract class ObjectBase
{
}
