package com.aspose.ocr.internal;

/// <summary>Exception is raised if input profile of the chain does not match output profile of the previous one</summary>
public class ProfileMismatchException extends BaseException
{
}
