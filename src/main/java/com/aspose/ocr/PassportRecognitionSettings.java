package com.aspose.ocr;

/**
 * Settings for passport recognition: the receipt settings plus the country whose passport layout
 * the fields are parsed by.
 */
public class PassportRecognitionSettings extends ReceiptRecognitionSettings {

    /**
     * Defaults to NONE, so settings whose country is never set parse only the fields common to all
     * countries.
     */
    private Country country = Country.NONE;

    /**
     * Sets the country the passport comes from; NONE parses the fields common to all countries.
     */
    public void setCountry(Country country) {
        this.country = country;
    }

    Country getCountry() {
        return country;
    }
}
