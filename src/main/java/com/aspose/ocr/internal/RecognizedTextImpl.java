package com.aspose.ocr.internal;

import com.aspose.ocr.IRecognizedPartInfo;
import com.aspose.ocr.IRecognizedText;

/**
 * A recognition result holding the parts it was given, in that order.
 */
public class RecognizedTextImpl implements IRecognizedText
{
	private final IRecognizedPartInfo[] partsInfo;

	/**
	 * The array is kept and returned as given, without copying.
	 */
	public RecognizedTextImpl(IRecognizedPartInfo[] partsInfo)
	{
		this.partsInfo = partsInfo;
	}

	@Override
	public IRecognizedPartInfo[] getPartsInfo()
	{
		return partsInfo;
	}
}
