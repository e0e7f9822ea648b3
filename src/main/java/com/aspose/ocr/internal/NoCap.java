package com.aspose.ocr.internal;

/**
 * Cap that changes nothing; used for several type codes.
 */
public class NoCap implements CapShape {

    @Override
    public void prepare() {
        // do nothing
    }

    @Override
    public void drawEndpoints() {
        // do nothing
    }

    @Override
    public void drawBody() {
        // do nothing
    }
}
