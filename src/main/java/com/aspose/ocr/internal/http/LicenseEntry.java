/*
 * Holds an entry's number, type and links with plain accessors.
 */
package com.aspose.ocr.internal.http;

import java.util.ArrayList;
import java.util.List;

class LicenseEntry {
    LicenseEntry() {
        // The links list starts empty so callers can append through getLinks without a null check;
        // getLinks returns the live field, not a copy.
        links = new ArrayList<LicenseLink>();
    }

    private Long number;
    private String type;
    private List<LicenseLink> links;

    public Long getNumber() {
        return number;
    }

    public void setNumber(Long value) {
        number = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        type = value;
    }

    public List<LicenseLink> getLinks() {
        return links;
    }
}
