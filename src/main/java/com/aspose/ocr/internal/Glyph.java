/*
 * Type with no members; OcrResultImpl keeps an empty array of it.
 */
package com.aspose.ocr.internal;

public class Glyph {
}
