package com.aspose.ocr.internal;

public class IccProfileException extends OcrException
{
}
