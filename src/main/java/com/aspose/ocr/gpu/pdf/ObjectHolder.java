package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

/**
 * Holds an object read from the document: getValue gives the object's value, getObject the
 * holder as it was read.
 */
@ExcludeFromJacocoGeneratedReport
class ObjectHolder {
    protected Object value;

    ObjectHolder(Object value) {
        this.value = value;
    }

    Object getValue() {
        return value;
    }

    /**
     * Returns the holder itself, not value, so readObjectAt's unwrap yields this same object
     * unless a subclass overrides it.
     */
    Object getObject() {
        return this;
    }
}
