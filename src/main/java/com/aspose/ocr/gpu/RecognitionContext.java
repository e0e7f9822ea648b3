/*
 * Holds mutable state shared by InputProcessor and the recognition steps: output location and
 * mode, the target OcrInput, the running file index, and the current entry's type and page and
 * image counters.
 */
package com.aspose.ocr.gpu;

import com.aspose.ocr.InputType;

import java.time.LocalDate;

class RecognitionContext {
    String outputDirectory;
    int fileIndex;
    OcrInput input;
    StorageMode outputMode;
    InputType inputType;
    int pageCount;
    int imageIndex;
    LocalDate creationDate;
    boolean enabled;
    AreasType areasType;
    boolean optionFlag;

    public RecognitionContext(boolean enabled) {
        this.outputDirectory = "";
        this.fileIndex = 0;
        this.pageCount = 0;
        this.imageIndex = 0;
        this.enabled = enabled;
    }

    /**
     * Only this constructor sets creationDate.
     */
    public RecognitionContext() {
        this.outputDirectory = "";
        this.fileIndex = 0;
        this.pageCount = 0;
        this.imageIndex = 0;
        this.creationDate = LocalDate.now();
        this.enabled = true;
    }
}
