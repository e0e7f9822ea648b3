/*
 * A predictor that also exposes its layers as an array.
 */
package com.aspose.ocr.internal;

public interface Network extends Predictor
{
	Layer[] getLayers();
}
