/*
 * Checks the glyph vectorizers on small drawn bitmaps, then checks a neuron layer and two distance
 * metrics on hand-made vectors. Each vectorizer has its width and height set before bitmapToVector
 * is called, and the value passed to setParameters changes how long the vector is. A bitmap of the
 * wrong size, a parameter that is refused, or an input of the wrong length raises
 * NetworkException.
 */
package com.aspose.ocr.vectorizer;

import com.aspose.ocr.activation.SigmoidFunction;
import com.aspose.ocr.distance.DistanceFactory;
import com.aspose.ocr.imaging.Bitmap;
import com.aspose.ocr.imaging.BitmapFactory;
import com.aspose.ocr.network.core.LayerKind;
import com.aspose.ocr.network.core.NetworkException;
import com.aspose.ocr.neural.layer.NeuronLayer;
import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

class GlyphVectorizersTest {

    /** Black (set) pixels where the rectangle is, white elsewhere. */
    private static Bitmap draw(int width, int height, int x0, int y0, int w, int h) {
        // Indexed [x][y], so the first index runs along the width.
        boolean[][] pixels = new boolean[width][height];
        for (int x = x0; x < x0 + w; x++)
            for (int y = y0; y < y0 + h; y++)
                pixels[x][y] = true;
        return BitmapFactory.createBinary(width, height, pixels);
    }

    @Test
    void linearVectorIsRowMajorWithWhiteOn() {
        LinearVectorizer v = new LinearVectorizer();
        v.setWidth(3);
        v.setHeight(2);
        // In the 3x2 bitmap only pixel (1,0) is set, and it gives 0 at index 1 while every other
        // pixel gives 1. Index 1 is x + 3 * y, so the rows follow one another.
        assertArrayEquals(new float[]{1, 0, 1, 1, 1, 1}, v.bitmapToVector(draw(3, 2, 1, 0, 1, 1)));
        // A 2x2 bitmap does not match the 3x2 size that was set.
        assertThrows(NetworkException.class, () -> v.bitmapToVector(draw(2, 2, 0, 0, 1, 1)));
    }

    @Test
    void hartleyPairsTakeLowCoefficientsFirstAndHighLast() {
        Bitmap glyph = draw(4, 4, 0, 0, 2, 3);
        HartleyVectorizer full = new HartleyVectorizer();
        full.setWidth(4);
        full.setHeight(4);
        full.setOnValue(1);
        full.setOffValue(0);
        // With no parameters set, a 4x4 bitmap gives all 16 coefficients.
        float[] spectrum = full.bitmapToVector(glyph);
        assertEquals(16, spectrum.length);
        assertEquals(0f, spectrum[0]);

        HartleyVectorizer pairs = new HartleyVectorizer();
        pairs.setWidth(4);
        pairs.setHeight(4);
        pairs.setOnValue(1);
        pairs.setOffValue(0);
        // Two pairs give four values: the coefficients at indexes 1 and 2 from the low end, and at
        // 14 and 15 from the high end. Index 0 is in neither.
        pairs.setParameters(new Object[]{2});
        assertArrayEquals(new float[]{spectrum[1], spectrum[2], spectrum[14], spectrum[15]},
                pairs.bitmapToVector(glyph));
        // Eight pairs are refused for a 4x4 glyph.
        assertThrows(NetworkException.class, () -> pairs.setParameters(new Object[]{8}));
    }

    @Test
    void fourierDescriptorIgnoresPositionButNotShape() {
        FastFourierVectorizer v = new FastFourierVectorizer();
        v.setWidth(20);
        v.setHeight(20);
        v.setParameters(new Object[]{4});
        float[] a = v.bitmapToVector(draw(20, 20, 3, 3, 6, 6));
        // The same 6x6 square as a, moved to (10, 9).
        float[] b = v.bitmapToVector(draw(20, 20, 10, 9, 6, 6));
        // A 3x9 rectangle at the same origin as a, so its shape differs and its position does not.
        float[] c = v.bitmapToVector(draw(20, 20, 3, 3, 3, 9));
        assertEquals(8, a.length);
        assertArrayEquals(a, b, 1e-4f);
        assertFalse(VectorMath.euclideanDistance(a, c) < 1e-2f, Arrays.toString(a) + Arrays.toString(c));
        // 3 is refused where 4 is taken.
        assertThrows(NetworkException.class, () -> v.setParameters(new Object[]{3}));
    }

    @Test
    void layerAndDistancesScoreVectors() {
        NeuronLayer layer = new NeuronLayer();
        SigmoidFunction sigmoid = new SigmoidFunction();
        sigmoid.setParameters(new Object[]{1f});
        // A weighted layer with 2 inputs and 1 neuron, using the sigmoid that has its one
        // parameter set to 1.
        layer.initialize(LayerKind.WEIGHTED, 2, 1, sigmoid);
        layer.getNeurons()[0].setWeights(Arrays.asList(0.5f, 2f));
        layer.getNeurons()[0].setBias(1f);
        // 1 + 0.5 * 2 + 2 * 1 = 4
        assertEquals(1 / (1 + Math.exp(-4)), layer.compute(new float[]{2, 1})[0], 1e-6);
        // One input value against a layer of two inputs is refused.
        assertThrows(NetworkException.class, () -> layer.compute(new float[]{1}));

        // Only the first of the three positions differs, so XorDistance gives 1.
        assertEquals(1f, DistanceFactory.create("XorDistance").distance(new float[]{1, 0, 1}, new float[]{0, 0, 1}));
        // An unknown name does not fail: the metric it falls back to gives 5 = sqrt(3*3 + 4*4),
        // the Euclidean distance from (0,0) to (3,4).
        assertEquals(5f, DistanceFactory.create("no such metric").distance(new float[]{0, 0}, new float[]{3, 4}));
    }
}
