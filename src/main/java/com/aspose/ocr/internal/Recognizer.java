/*
 * Common contract: a raster and a language in, an OcrResult out.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.ILanguage;

public interface Recognizer {
    OcrResult recognize(ArgbRaster bm, ILanguage language);
}
