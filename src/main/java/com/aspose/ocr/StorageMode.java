package com.aspose.ocr;

/**
 * Storage mode.
 */
enum StorageMode {
    /**
     * Folder storage.
     */
    FOLDER,

    /**
     * Memory storage.
     */
    MEMORY
    ;

    /**
     * values() already returns a new array each call; the clone adds one more copy.
     */
    public static StorageMode[] copyValues() {
		return values().clone();
	}
}
