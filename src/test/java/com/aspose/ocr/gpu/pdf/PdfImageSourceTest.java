package com.aspose.ocr.gpu.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

import org.junit.jupiter.api.Test;

/**
 * The fit-to-1500 scaling that the second API's PDF reader uses for JPEG images over 10000 by 10000.
 */
class PdfImageSourceTest {

    @Test
    void rescaleFitsTheLargerSideTo1500AndKeepsTheBands() {
        // Three byte bands, interleaved in order, as the JPEG reader hands them over.
        WritableRaster raster = Raster.createInterleavedRaster(DataBuffer.TYPE_BYTE, 3000, 2000, 3, null);

        WritableRaster scaled = new PdfImageDecoder(null, null).rescale(raster);

        assertEquals(1500, scaled.getWidth());
        assertEquals(1000, scaled.getHeight());
        assertEquals(raster.getNumBands(), scaled.getNumBands());
    }
}
