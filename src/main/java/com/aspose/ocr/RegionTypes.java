package com.aspose.ocr;

/**
 * Type of a detected page region. The layout detector reads its class index as the ordinal of
 * this enum.
 */
public enum RegionTypes {
    /**
     * Order matters: reordering or inserting constants changes which class index maps to which
     * type.
     */
    PARAGRAPH,
    HEADER,
    LIST,
    TABLE,
    IMAGE,
    CAPTION,
    EQUATION,
    LINE
}
