package com.aspose.ocr.core.publicapi.language;

/**
 * Marker interface without members.
 */
public interface Marker {
}
