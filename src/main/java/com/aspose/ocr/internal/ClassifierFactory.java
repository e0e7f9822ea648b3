package com.aspose.ocr.internal;

public class ClassifierFactory {
	/**
	 * Every call builds a new FeatureClassifier using the given threshold.
	 */
	public static Classifier create(double threshold) {
		return new FeatureClassifier(threshold);
	}
}
