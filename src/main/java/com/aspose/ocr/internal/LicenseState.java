package com.aspose.ocr.internal;

/**
 * Indicates the status of the current license.
 */
public enum LicenseState {
    /**
     * The application is running under the evaluation mode.
     */
    EVALUATION(0),
    /**
     * The application is using a license.
     */
    LICENSED(1);
    /**
     * Numeric code returned by getValue: 0 for evaluation, 1 for licensed.
     */
    private int licenseState;

    LicenseState(int licenseState) {
        this.licenseState = licenseState;
    }

    public int getValue() {
        return licenseState;
    }
}
