/*
 * Plain bean for license account details: id, seat count, company, price, contact email, website
 * and an enabled flag, each with a getter and setter.
 */
package com.aspose.ocr.internal.http;

class LicenseInfo {
    private Long id;
    private Long seats;
    private String company;
    /**
     * Price is a boxed Double and starts null like the other fields.
     */
    private Double price;
    private String email;
    private String website;
    /**
     * Boxed Boolean, so isEnabled returns null before setEnabled runs, and unboxing that null in a
     * condition throws NullPointerException.
     */
    private Boolean enabled;

    public Long getId() {
        return id;
    }

    public void setId(Long value) {
        id = value;
    }

    public Long getSeats() {
        return seats;
    }

    public void setSeats(Long value) {
        seats = value;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String value) {
        company = value;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double value) {
        price = value;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        email = value;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String value) {
        website = value;
    }

    public Boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean value) {
        enabled = value;
    }
}
