/*
 * Describes one product by id, name, expiry and a feature list that the constructor creates empty,
 * so getFeatures returns the live list for appending.
 */
package com.aspose.ocr.internal.http;

import java.util.ArrayList;
import java.util.List;

class LicenseProduct {
    LicenseProduct() {
        features = new ArrayList<LicenseFeature>();
    }

    private List<LicenseFeature> features;
    private String name;
    private Long id;
    /**
     * Primitive long, so expiry defaults to 0 rather than null, unlike id.
     */
    private long expiry;

    public List<LicenseFeature> getFeatures() {
        return features;
    }

    public void setName(String value) {
        name = value;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long value) {
        id = value;
    }

    public long getExpiry() {
        return expiry;
    }

    public void setExpiry(long value) {
        expiry = value;
    }
}
