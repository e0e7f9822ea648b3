package com.aspose.ocr.network.core;

import com.aspose.ocr.imaging.Bitmap;

/**
 * Turns a glyph bitmap of the configured size into the input vector of a network.
 */
public interface NetworkModel {
	/**
	 * FastFourierVectorizer reads an even output dimension from params[0].
	 */
	void setParameters(Object[] params);

	int getWidth();

	void setWidth(int value);

	int getHeight();

	void setHeight(int value);

	void setOnValue(float value);

	void setOffValue(float value);

	float[] bitmapToVector(Bitmap bitmap);
}
