/*
 * Maps palette indices to colours by reading the base space's components out of the lookup bytes,
 * one sample at a time through toColor or as a whole AWT IndexColorModel for image decoding.
 */
package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.awt.Color;
import java.awt.image.IndexColorModel;

/**
 * An indexed colour space: each sample is an index into a table of colours of the base space.
 */
@ExcludeFromJacocoGeneratedReport
class IndexedColorSpace extends PdfColorSpace {
    private final PdfColorSpace base;
    private final int hival;
    private final byte[] lookup;

    IndexedColorSpace(PdfObjectResolver resolver, PdfColorSpace base, int hival, byte[] lookup) {
        super(resolver, null);
        this.base = base;
        this.hival = hival;
        this.lookup = lookup;
    }

    @Override
    Color toColor(float[] components, boolean blackOnlyAsGray) {
        // The float component is truncated to an index, so 3.0 selects palette entry 3.
        return paletteColor((int) components[0]);
    }

    @Override
    int getComponentCount() {
        return 1;
    }

    @Override
    void ensureInitialized() {
    }

    /**
     * The colour table as a colour model for samples of the given bit depth.
     */
    IndexColorModel toColorModel(int bitsPerComponent) {
        // The palette is cut to what the bit depth can address: hival 255 with 4-bit samples gives
        // 16 entries, hival 3 with 8 bits gives 4.
        int size = Math.min(hival + 1, 1 << bitsPerComponent);
        byte[] r = new byte[size], g = new byte[size], b = new byte[size];
        for (int i = 0; i < size; i++) {
            Color c = paletteColor(i);
            r[i] = (byte) c.getRed();
            g[i] = (byte) c.getGreen();
            b[i] = (byte) c.getBlue();
        }
        return new IndexColorModel(bitsPerComponent, size, r, g, b);
    }

    private Color paletteColor(int index) {
        int n = base.getComponentCount();
        float[] components = new float[n];
        for (int c = 0; c < n; c++) {
            // Each entry takes n consecutive bytes, so with an RGB base index 2 reads bytes 6, 7
            // and 8. Bytes past the table's end read as 0 instead of throwing.
            int at = index * n + c;
            components[c] = at < lookup.length ? (lookup[at] & 0xFF) / 255f : 0f;
        }
        return base.toColor(components);
    }
}
