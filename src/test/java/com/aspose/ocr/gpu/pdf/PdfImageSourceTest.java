/*
 * Tests pieces of the PDF reader one at a time, building each input in memory. The pieces are JPEG
 * raster scaling, CMYK and YCbCr raster operations, the hex-decoding stream and classic xref
 * subsection parsing. The last test builds a real one-page PDF with PDFBox and reads it back
 * through AsposeOCRPdf, checking that an image drawn inside a form is found.
 */
package com.aspose.ocr.gpu.pdf;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.RasterOp;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.junit.jupiter.api.Test;

/**
 * Parts of the second API's PDF reader: the fit-to-1500 scaling for JPEG images over 10000 by
 * 10000, the colour conversions of decoded rasters, hex stream decoding and classic xref tables.
 */
class PdfImageSourceTest {

    @Test
    void rescaleFitsTheLargerSideTo1500AndKeepsTheBands() {
        // Three byte bands, interleaved in order, as the JPEG reader hands them over.
        WritableRaster raster = Raster.createInterleavedRaster(DataBuffer.TYPE_BYTE, 3000, 2000, 3, null);

        // The decoder is built with null arguments because only rescale is called. The larger
        // side, 3000, maps to 1500, a factor of 0.5, so 2000 becomes 1000.
        WritableRaster scaled = new PdfImageDecoder(null, null).rescale(raster);

        assertEquals(1500, scaled.getWidth());
        assertEquals(1000, scaled.getHeight());
        assertEquals(raster.getNumBands(), scaled.getNumBands());
    }

    @Test
    void colourConversionsFillTheDestinationTheyCreate() {
        // One white pixel: CMYK 0, 0, 0, 0 and YCbCr 255, 128, 128.
        WritableRaster cmyk = Raster.createInterleavedRaster(DataBuffer.TYPE_BYTE, 1, 1, 4, null);
        // A new raster is all zeros, so the CMYK pixel is already white; only the YCbCr pixel
        // needs setting.
        WritableRaster ycc = Raster.createInterleavedRaster(DataBuffer.TYPE_BYTE, 1, 1, 3, null);
        ycc.setPixel(0, 0, new int[]{255, 128, 128});
        RasterOp[] ops = {new CmykToRgbRasterOp(null), new YccToPackedRgbOp(null)};
        Raster[] sources = {cmyk, ycc};

        for (int i = 0; i < ops.length; i++) {
            // No destination, then the one createCompatibleDestRaster offers.
            for (WritableRaster dst : new WritableRaster[]{null, ops[i].createCompatibleDestRaster(sources[i])}) {
                WritableRaster out = ops[i].filter(sources[i], dst);
                // Each output must hold the pixel in its first data element with the low 24 bits
                // all set. The op's class name labels any failure.
                assertEquals(0xFFFFFF, out.getDataBuffer().getElem(0) & 0xFFFFFF, ops[i].getClass().getSimpleName());
            }
        }
    }

    @Test
    void hexStreamEndsAtTheEndOfDataMarker() throws IOException {
        // Spaces between the hex digit pairs are skipped, and the '>' ends the data, so the stream
        // yields exactly two bytes.
        byte[] decoded = new HexDecodingStream(new ByteArrayInputStream("48 69>".getBytes(US_ASCII))).readAllBytes();

        assertArrayEquals("Hi".getBytes(US_ASCII), decoded);
    }

    @Test
    void freeEntryInsideAClassicXrefSubsectionKeepsTheLaterObjectNumbers() {
        // Objects 3 and 5 are in use; 4 is free for good (generation 65535, last on the free list).
        String table = "3 3\n0000000100 00000 n \n0000000000 65535 f \n0000000300 00000 n \ntrailer\n";
        // The header "3 3" means three entries starting at object 3, so the lines are objects 3, 4
        // and 5 in order.
        XrefTable xref = new XrefTable();

        xref.parseClassicTable(new PdfObjectParser(new SeekableSource(table.getBytes(US_ASCII))));

        // Object 5 still gets offset 300, so the free entry for object 4 must advance the object
        // number like an in-use entry.
        assertEquals(100, ((XrefTable.UncompressedEntry) xref.getEntry(3)).getOffset());
        assertEquals(300, ((XrefTable.UncompressedEntry) xref.getEntry(5)).getOffset());
    }

    @Test
    void formWithoutItsOwnResourcesDrawsAnImageOfThePage() throws IOException {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            page.setResources(new PDResources());
            // The 20 by 10 image is registered only in the page's resources.
            page.getResources().put(COSName.getPDFName("Im1"), LosslessFactory.createFromImage(doc, new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB)));
            // The form names Im1 but has no Resources entry, so it takes the page's.
            PDFormXObject form = new PDFormXObject(doc);
            try (OutputStream out = form.getContentStream().createOutputStream()) {
                // The cm operator scales the unit square to 20 by 10 before Im1 is drawn.
                out.write("q 20 0 0 10 0 0 cm /Im1 Do Q".getBytes(US_ASCII));
            }
            try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                content.drawForm(form);
            }
            doc.save(pdf);
        }
        AsposeOCRPdf reader = new AsposeOCRPdf();
        // The test loads the saved bytes here before it asks for any page's images.
        reader.GetPagesNumber(new ByteArrayInputStream(pdf.toByteArray()));

        assertEquals(1, reader.GetImages(0).size());
        // The width is the image's own pixel width, 20, so the image was resolved through the
        // page's resources.
        assertEquals(20, reader.GetImages(0).get(0).getWidth(null));
    }
}
