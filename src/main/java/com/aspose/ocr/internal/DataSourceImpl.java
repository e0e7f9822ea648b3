/*
 * Returns the same OcrContext given at construction from every getStream call.
 */
package com.aspose.ocr.internal;

public final class DataSourceImpl implements DataSource {
    private final OcrContext context;

    @Override
    public OcrContext getStream() {
        return context;
    }

    public DataSourceImpl(OcrContext context) {
        this.context = context;
    }
}
