/*
 * Holds two parallel float arrays of x and y values, created with the same length (1 by default).
 * The package-private setters can replace either array on its own, so their lengths may differ
 * later.
 */
package com.aspose.ocr.internal;

public final class FloatPair {
    private float[] xValues;

    private float[] yValues;

    boolean enabled = false;

    public FloatPair() {
        this.xValues = new float[1];
        this.yValues = new float[1];
    }

    public FloatPair(int spaceOut) {
        this.xValues = new float[spaceOut];
        this.yValues = new float[spaceOut];
    }

    public float[] getYValues() {
        return yValues;
    }

    public float[] getXValues() {
        return xValues;
    }

    void setYValues(float[] values) {
        this.yValues = values;
    }

    void setXValues(float[] values) {
        this.xValues = values;
    }

}
