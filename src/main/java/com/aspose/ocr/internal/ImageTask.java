/*
 * Single-operation interface; callers run the task by invoking execute.
 */
package com.aspose.ocr.internal;

public interface ImageTask {
        public void execute();
}
