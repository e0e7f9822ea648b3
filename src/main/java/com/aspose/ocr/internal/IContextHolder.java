package com.aspose.ocr.internal;

/**
 * A language that holds the recognition context (its model) it was made with; dispose drops it.
 */
public interface IContextHolder extends Disposable
{
	OcrContext getContext();
}
