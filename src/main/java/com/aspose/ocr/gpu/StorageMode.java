/*
 * Two storage modes, FOLDER and MEMORY; copyValues hands out a fresh array each call.
 */
package com.aspose.ocr.gpu;

enum StorageMode {
    FOLDER,

    MEMORY;

    public static StorageMode[] copyValues() {
        return values().clone();
    }
}
