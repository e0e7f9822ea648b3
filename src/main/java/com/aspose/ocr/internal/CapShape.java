/*
 * prepare computes the state that drawEndpoints and drawBody then read.
 */
package com.aspose.ocr.internal;

public interface CapShape {
    void prepare();
    void drawEndpoints();
    void drawBody();
}
