/*
 * Plain holder for the shape measures of one region, attached through
 * ConnectedRegion.setDescriptor. It computes nothing: each value stays 0.0 until a caller sets it,
 * so an unset field cannot be told apart from a measured zero, and no value is checked against the
 * others. invariant3 can be written but has no getter here.
 */
package com.aspose.ocr.internal.geometry;

class RegionDescriptor {
    private double angle;
    private double majorAxis;
    private double minorAxis;
    private double eccentricity;
    private double circularity;
    private double convexity;
    private double invariant1;
    private double invariant2;
    private double invariant3;

    double getAngle() {
        return angle;
    }

    /**
     * Stored as given, with no range check or normalisation.
     */
    void setAngle(double angle) {
        this.angle = angle;
    }

    double getMajorAxis() {
        return majorAxis;
    }

    void setMajorAxis(double majorAxis) {
        this.majorAxis = majorAxis;
    }

    double getMinorAxis() {
        return minorAxis;
    }

    void setMinorAxis(double minorAxis) {
        this.minorAxis = minorAxis;
    }

    double getEccentricity() {
        return eccentricity;
    }

    void setEccentricity(double eccentricity) {
        this.eccentricity = eccentricity;
    }

    double getCircularity() {
        return circularity;
    }

    void setCircularity(double circularity) {
        this.circularity = circularity;
    }

    double getConvexity() {
        return convexity;
    }

    void setConvexity(double convexity) {
        this.convexity = convexity;
    }

    double getInvariant1() {
        return invariant1;
    }

    void setInvariant1(double invariant1) {
        this.invariant1 = invariant1;
    }

    double getInvariant2() {
        return invariant2;
    }

    void setInvariant2(double invariant2) {
        this.invariant2 = invariant2;
    }

    void setInvariant3(double invariant3) {
        this.invariant3 = invariant3;
    }
}
