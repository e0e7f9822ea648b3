/*
 * Maps an input vector of doubles to an output vector through predict.
 */
package com.aspose.ocr.internal;

public interface Predictor 
{
	double[] predict(double[] input);
}
