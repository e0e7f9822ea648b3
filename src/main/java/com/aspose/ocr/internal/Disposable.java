package com.aspose.ocr.internal;

/**
 * An object holding resources that are released by dispose.
 */
public interface Disposable
{
	/**
	 * Releases the object's resources. In DisposableObject a repeat call releases nothing further.
	 */
	void dispose();
}
