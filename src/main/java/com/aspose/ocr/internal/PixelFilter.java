/*
 * Marker interface that adds no members to ArrayCopyable.
 */
package com.aspose.ocr.internal;

public interface PixelFilter extends ArrayCopyable {
	
}
