/*
 * Holds the seven values that ShapeFitter.buildQuartic computes from a region's normalized moments
 * and stores on the region as its boundary. Its private fields are written only through
 * package-private setters.
 */
package com.aspose.ocr.internal.geometry;

class QuarticCoefficients {
	private double coefficient0;

	private double coefficient1;

	private double coefficient2;

	private double coefficient3;

	private double coefficient4;

	private double coefficient5;

	private double coefficient6;

	public QuarticCoefficients() {
	}

	void setCoefficient0(double value) {
		coefficient0 = value;
	}

	void setCoefficient1(double value) {
		coefficient1 = value;
	}

	void setCoefficient2(double value) {
		coefficient2 = value;
	}

	void setCoefficient3(double value) {
		coefficient3 = value;
	}

	void setCoefficient4(double value) {
		coefficient4 = value;
	}

	void setCoefficient5(double value) {
		coefficient5 = value;
	}

	void setCoefficient6(double value) {
		coefficient6 = value;
	}
}
