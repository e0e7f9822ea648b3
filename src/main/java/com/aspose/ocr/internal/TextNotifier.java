package com.aspose.ocr.internal;

import com.aspose.ocr.INotifier;

/** 
 Managing notifications about recognized text parts and intermediate recognized text
 */
public abstract class TextNotifier extends INotifier
{
}
