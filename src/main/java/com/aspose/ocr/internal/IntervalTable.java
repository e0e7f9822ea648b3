package com.aspose.ocr.internal;

/**
 * Offsets in equal steps, capped by a final limit, searched to find the interval that holds a
 * value.
 */
public class IntervalTable {
    private final int[] offsets;

    public IntervalTable(int numLerp, int numNonZeroLerps, int interceptTerm) {
        offsets = new int[numNonZeroLerps + 1];
        for (int i = 0; i < numNonZeroLerps; i++) {
            // For (100, 3, 40) this builds 0, 40, 80, 120, and the line after the loop replaces
            // the last with 100.
            offsets[i + 1] = offsets[i] + interceptTerm;
        }
        offsets[offsets.length - 1] = numLerp;
    }

    public int size() {
        return offsets.length;
    }

    public int get(int index) {
        return offsets[index];
    }

    // binary search for the interval containing the value
    public int findIndex(int numStreams) {
        int upperLimit = offsets.length;
        int lowerLimit = 0;

        while (upperLimit - lowerLimit > 1) {
            int pivot = upperLimit + lowerLimit >> 1;

            if (numStreams == offsets[pivot]) {
                lowerLimit = pivot;
                break;
            } else if (numStreams < offsets[pivot]) {
                upperLimit = pivot;
            } else {
                lowerLimit = pivot;
            }

        }

        // Largest index whose offset is at most the value: 50 gives 1, 100 gives 3, and negatives
        // give 0.
        return lowerLimit;
    }

}
