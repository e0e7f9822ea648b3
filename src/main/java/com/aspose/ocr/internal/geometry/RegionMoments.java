/*
 * Holds seven moment values for a region, attached through ConnectedRegion.setMoments. Each field
 * has only a setter, so the values cannot be read back through this class, and each stays 0.0
 * until set.
 */
package com.aspose.ocr.internal.geometry;

class RegionMoments {
    private double moment1;
    private double moment2;
    private double moment3;
    private double moment4;
    private double moment5;
    private double moment6;
    private double moment7;

    void setMoment1(double moment1) {
        this.moment1 = moment1;
    }

    void setMoment2(double moment2) {
        this.moment2 = moment2;
    }

    void setMoment3(double moment3) {
        this.moment3 = moment3;
    }

    void setMoment4(double moment4) {
        this.moment4 = moment4;
    }

    void setMoment5(double moment5) {
        this.moment5 = moment5;
    }

    void setMoment6(double moment6) {
        this.moment6 = moment6;
    }

    void setMoment7(double moment7) {
        this.moment7 = moment7;
    }
}
