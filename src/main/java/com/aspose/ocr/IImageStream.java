package com.aspose.ocr;

import java.io.InputStream;

/**
 * A source of image data for recognition: the encoded bytes of one image and their format.
 */
public interface IImageStream
{
	/**
	 * The encoded image bytes.
	 */
	InputStream getData();

	/**
	 * The image format, one of the {@link ImageStreamFormat} values.
	 */
	int getFormat();

	/**
	 * Releases the data.
	 */
	void dispose();
}
