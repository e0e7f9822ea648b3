/*
 * Halves both dimensions by averaging each 2x2 group, truncating the result; samples 10, 11, 12
 * and 13 give 46 >> 2 = 11.
 */
package com.aspose.ocr.internal;

/*internal class*/
class QuadAverageReducer implements SampleReducer {
    QuadAverageReducer() {
    }

    @Override
    public short[][] reduce(short[][] samples) {
        short[][] reduced = new short[samples.length / 2][];
        int sourceRow = 0;
        for (int i = 0; i < samples.length / 2; ++i) {
            // Both output dimensions come from samples.length / 2, so the output is square and
            // every input row needs at least as many columns as there are rows.
            reduced[i] = new short[samples.length / 2];
            int sourceColumn = 0;
            for (int j = 0; j < samples.length / 2; ++j) {
                reduced[i][j] = (short)(samples[sourceRow][sourceColumn] + samples[sourceRow][sourceColumn + 1] + samples[sourceRow + 1][sourceColumn] + samples[sourceRow + 1][sourceColumn + 1] >> 2);
                sourceColumn += 2;
            }
            sourceRow += 2;
        }
        return reduced;
    }
}
