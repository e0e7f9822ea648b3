/*
 * Name and count pair for one feature; the count is a boxed Long, so it stays null until setCount
 * is called.
 */
package com.aspose.ocr.internal.http;

class LicenseFeature {
    private String name;
    private Long count;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long value) {
        count = value;
    }

}
