package com.aspose.ocr;

/**
 * Result of CalculateSkew for one image: the skew angle in degrees.
 */
public class SkewOutput {
    public String Source = "";
    public int Page = 0;
    public double Angle = 0;

    public SkewOutput() {
    }

    /**
     * Arguments come in the order source, angle, page, unlike the field order.
     */
    SkewOutput(String source, double angle, int page) {
        Source = source;
        Angle = angle;
        Page = page;
    }
}
