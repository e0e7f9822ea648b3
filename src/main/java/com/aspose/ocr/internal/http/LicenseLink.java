/*
 * Ties a link id to a product; only the product can be read back, since the id has only a setter.
 */
package com.aspose.ocr.internal.http;

class LicenseLink {
    private Long linkId;
    private LicenseProduct product;

    public void setLinkId(Long value) {
        linkId = value;
    }

    public LicenseProduct getProduct() {
        return product;
    }

    public void setProduct(LicenseProduct value) {
        product = value;
    }
}
