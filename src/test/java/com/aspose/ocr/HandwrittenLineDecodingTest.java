package com.aspose.ocr;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The handwritten job's line decoder (TextRecognizer), fed with the log-probabilities its model
 * puts out.
 */
class HandwrittenLineDecodingTest {

    /** One time step whose best class is best; class 0 is the blank and class i is alphabet[i - 1]. */
    private static float[] step(int best) {
        // Slot 0 is the blank, then one slot per alphabet character.
        float[] logProbs = new float[TextRecognizer.alphabet.length + 1];
        // Every other class sits at -9, so the class set to -0.1 is clearly the best.
        java.util.Arrays.fill(logProbs, -9f);
        logProbs[best] = -0.1f;
        return logProbs;
    }

    private static int classOf(char c) {
        // A character outside the alphabet gives -1 + 1 = 0, the blank class.
        return new String(TextRecognizer.alphabet).indexOf(c) + 1;
    }

    @Test
    void repeatsOverTimeStepsMergeAndBlanksSeparate() {
        // L, L, blank, L, O: the first two L merge, and the blank keeps the third L separate,
        // giving "LLO".
        float[][][] logProbs = {{step(classOf('L')), step(classOf('L')), step(0), step(classOf('L')), step(classOf('O'))}};

        assertEquals("LLO", TextRecognizer.decodeText(logProbs));
    }
}
