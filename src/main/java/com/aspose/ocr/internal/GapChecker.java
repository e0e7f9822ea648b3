/*
 * Rejects every gap: accepts returns false for any pair of values.
 */
package com.aspose.ocr.internal;

class GapChecker {
    public boolean accepts(int left, int right)
    {
        return false;
    }
}
