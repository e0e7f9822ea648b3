/*
 * Halves the length of each row by averaging adjacent sample pairs; an odd trailing sample is
 * dropped.
 */
package com.aspose.ocr.internal;

/*internal class*/
class PairAverageReducer implements SampleReducer {
    PairAverageReducer() {
    }

    @Override
    public short[][] reduce(short[][] samples) {
        short[][] reduced = new short[samples.length][];
        for (int i = 0; i < samples.length; ++i) {
            reduced[i] = new short[samples[i].length / 2];
            // Alternating rounding bias, as in libjpeg's h2v1 downsampling.
            int bias = 0;
            for (int j = 0; j < reduced[i].length; ++j) {
                // With the alternating bias, the pair 3, 4 gives 3 the first time and 4 the next.
                reduced[i][j] = (short)(samples[i][2 * j] + samples[i][2 * j + 1] + bias >> 1);
                bias ^= 1;
            }
        }
        return reduced;
    }
}
