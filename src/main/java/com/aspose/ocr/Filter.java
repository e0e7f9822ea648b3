package com.aspose.ocr;

import com.aspose.ocr.internal.ImageSource;

/**
 * A correction filter of the older engine: turns a page image into a corrected one.
 */
public abstract class Filter
{
	public abstract ImageSource correct(ImageSource image);
}
