/*
 * Carries one image's skew angle with its source file, page and image index; the defaults are an
 * empty source and zeros.
 */
package com.aspose.ocr.gpu;

public class SkewOutput {
    public SkewOutput() {
    }

    SkewOutput(String file, double skew, int page, int imageIndex) {
        Source = file;
        Angle = skew;
        Page = page;
        ImageIndex = imageIndex;
    }

    public String Source = "";
    public int Page = 0;
    public int ImageIndex = 0;
    public double Angle = 0;
}
