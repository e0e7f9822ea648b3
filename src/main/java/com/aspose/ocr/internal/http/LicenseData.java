/*
 * Mutable holder for one license's title, version and product list; the list is created empty in
 * the constructor, so getProducts never returns null.
 */
package com.aspose.ocr.internal.http;

import java.util.ArrayList;
import java.util.List;

/// Plain data for a single license
class LicenseData {
    LicenseData() {
        products = new ArrayList<LicenseProduct>();
    }

    private List<LicenseProduct> products;
    private String title;
    private Long version;

    public List<LicenseProduct> getProducts() {
        return products;
    }

    public void setTitle(String value) {
        title = value;
    }

    public void setVersion(Long value) {
        version = value;
    }
}
