/*
 * Reducer for full-resolution components; it returns the very array it receives.
 */
package com.aspose.ocr.internal;

/*internal class*/
class IdentityReducer implements SampleReducer {
    IdentityReducer() {
    }

    @Override
    public short[][] reduce(short[][] samples) {
        return samples;
    }
}
