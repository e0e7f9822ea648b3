/*
 * Declares a defect detector taking a threshold and a raw pixel buffer with its dimensions, stride
 * and components, returning Defects.
 */
package com.aspose.ocr;

public interface ILibraryImport{
    public Defect[] Detect_defects(int imagethreshold_,
                                   byte[] imagedata,
                                   int imagewidth,
                                   int imageheight,
                                   int imagestride,
                                   int imagecomponents);
}
