package com.aspose.ocr.internal;

import com.aspose.ocr.IRecognizedText;
import com.aspose.ocr.IRecognizedTextPartInfo;

public class RecognizedTextFactory {
	/**
	 * The array is passed on as is; createEmpty supplies a zero-length array.
	 */
	public static IRecognizedText create(IRecognizedTextPartInfo[] infos) {
		return new RecognizedTextImpl(infos);
	}

	public static IRecognizedText createEmpty() {
		return create(new IRecognizedTextPartInfo[0]);
	}
}
