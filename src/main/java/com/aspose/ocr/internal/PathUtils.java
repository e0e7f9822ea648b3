package com.aspose.ocr.internal;

import java.util.Locale;

/**
 * File name helpers.
 */
public final class PathUtils {

    private PathUtils() {
    }

    /** The name trimmed and in lower case, for matching extensions; null stays null. */
    public static String normalize(String path) {
        // Locale.ROOT keeps lower-casing the same under any default locale.
        return path == null ? null : path.trim().toLowerCase(Locale.ROOT);
    }
}
