/*
 * Per-page answer dictionaries in template page order; an entry is null where no image was given.
 */
package com.aspose.omr;

public class OmrProcessingResult {

    private final StringDictionary[] pageData;

    public OmrProcessingResult(StringDictionary[] pageData) {
        this.pageData = pageData;
    }

    public StringDictionary[] getPageData() {
        return pageData;
    }
}
