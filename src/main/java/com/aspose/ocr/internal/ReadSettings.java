package com.aspose.ocr.internal;

/**
 * Settings a decoder reads an image with: the pixel format the decoded samples are delivered in.
 */
public class ReadSettings
{
	/**
	 * Null until setFormat is called.
	 */
	private PixelFormat format;

	public PixelFormat getFormat()
	{
		return this.format;
	}

	public void setFormat(PixelFormat value)
	{
		this.format = value;
	}
}
