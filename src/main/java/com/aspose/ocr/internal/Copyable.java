package com.aspose.ocr.internal;

/**
 * An object that can make a copy of itself.
 */
public interface Copyable
{
	/**
	 * Returns Object, so callers cast the copy to the type they need.
	 */
	Object copy();
}
