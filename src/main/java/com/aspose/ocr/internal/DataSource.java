/*
 * Supplies the OcrContext in which recognizers look up named resources.
 */
package com.aspose.ocr.internal;

public interface DataSource {
    public OcrContext getStream();
}
