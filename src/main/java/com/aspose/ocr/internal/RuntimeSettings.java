/*
 * Static holder of process-wide settings, filled once at class load; newLine and isDebug are
 * copied from SystemInfo, and a default RuntimeContext is created.
 */
package com.aspose.ocr.internal;

public class RuntimeSettings {
    private static int depth;
    private static RuntimeContext currentContext;
    private static RuntimeContext defaultContext;
    public static String newLine;
    public static boolean isDebug;

    static {
        depth = 0;
        currentContext = null;
        defaultContext = new RuntimeContext();
        newLine = SystemInfo.newLine;
        isDebug = SystemInfo.isDebug;
    }
}
