package com.aspose.ocr.internal;

/**
 * Edition names only; unlike LicenseState, no numeric code is attached.
 */
public enum Edition {
    /**
     * Professional edition.
     */
    Professional,
    /**
     * Enterprise edition.
     */
    Enterprise
}
