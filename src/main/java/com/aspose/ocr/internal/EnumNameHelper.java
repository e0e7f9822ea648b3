/*
 * Static shortcut that forwards enum name lookups to EnumBase.getName.
 */
package com.aspose.ocr.internal;

public final class EnumNameHelper {

    public static String getName(Class<?> type, long value) {
        return EnumBase.getName(type, value);
    }
}
