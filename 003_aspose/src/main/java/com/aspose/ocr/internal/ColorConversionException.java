package com.aspose.ocr.internal;

public class ColorConversionException extends OcrException
{
}
