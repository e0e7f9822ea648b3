package com.aspose.ocr.internal;

public interface Classifier {
	/**
	 * Returns an integer class for a component; FeatureClassifier yields only 0 or 1.
	 */
	int classify(ConnectedComponent component);
}
