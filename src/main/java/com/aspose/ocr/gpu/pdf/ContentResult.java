package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The drawing operations found in a content stream, in drawing order.
 */
@ExcludeFromJacocoGeneratedReport
class ContentResult {
    private final List<DrawOperation> operations = new ArrayList<>();
    private boolean finished;

    void add(DrawOperation operation) {
        if (!finished)
            operations.add(operation);
    }

    /** Closes the list; later adds are ignored. */
    void finish() {
        finished = true;
    }

    List<DrawOperation> getOperations() {
        // A read-only view, not a copy: operations added before finish still show up in a list
        // returned earlier.
        return Collections.unmodifiableList(operations);
    }
}
