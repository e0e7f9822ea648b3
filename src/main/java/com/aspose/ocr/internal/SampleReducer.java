/*
 * Contract for shrinking one component's 2D sample array to its sampled resolution.
 */
package com.aspose.ocr.internal;

public interface SampleReducer {
    short[][] reduce(short[][] samples);
}
