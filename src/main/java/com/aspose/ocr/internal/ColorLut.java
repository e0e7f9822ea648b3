/*
 * Holds curves, sample tables and a count on top of ColorPair. Each setter stores the given
 * reference as is, and nothing here checks that count matches either array's length.
 */
package com.aspose.ocr.internal;

public class ColorLut extends ColorPair {
	private ColorCurve[] curves;
	private SampleTable[] sampleTables;
	private int count;

	public ColorCurve[] getCurves() {
		return curves;
	}

	public void setCurves(ColorCurve[] inputCurves) {
		curves = inputCurves;
	}

	public SampleTable[] getSampleTables() {
		return sampleTables;
	}

	public void setSampleTables(SampleTable[] sampleTables2) {
		sampleTables = sampleTables2;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int value) {
		count = value;
	}
}
