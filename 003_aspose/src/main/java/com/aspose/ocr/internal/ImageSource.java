/*
 * Declares a source that builds a BitmapInfo, loading pixel data only when asked.
 */
package com.aspose.ocr.internal;

public interface ImageSource {
    public BitmapInfo createData(boolean loadPixelData); 
}
