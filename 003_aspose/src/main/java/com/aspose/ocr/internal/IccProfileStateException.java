package com.aspose.ocr.internal;

public class IccProfileStateException extends OcrException
{
}
