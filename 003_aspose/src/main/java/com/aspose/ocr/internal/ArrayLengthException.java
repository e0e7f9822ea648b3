package com.aspose.ocr.internal;

/// <summary>Exception raised in case of array of incorrect length</summary>
public class ArrayLengthException extends OcrException
{
}
