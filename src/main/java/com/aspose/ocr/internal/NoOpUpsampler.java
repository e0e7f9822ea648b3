/*
 * Upsampler for components already at full resolution; it leaves planes untouched.
 */
package com.aspose.ocr.internal;

/*internal class*/
class NoOpUpsampler implements ComponentUpsampler {
    NoOpUpsampler() {
    }

    @Override
    public void upsample(byte[][][] planes) {
    }
}
