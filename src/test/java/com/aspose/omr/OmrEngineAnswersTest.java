package com.aspose.omr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.aspose.ocr.internal.ArgumentNullException;
import com.aspose.omr.elements.BarcodeElement;
import com.aspose.omr.elements.ChoiceBoxElement;
import com.aspose.omr.elements.GridElement;
import com.aspose.omr.elements.OmrCell;
import com.aspose.omr.elements.OmrElement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Without a licence the library runs in evaluation mode, where only the first few element values
 * of a process are given: the test reading answers runs first.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class OmrEngineAnswersTest {

    // 254 dpi gives exactly 10 pixels per millimetre.
    private static final int DPI = 254;

    /**
     * Cells are read in the order added, and each value is what that cell yields when it is
     * filled.
     */
    private static void cells(OmrElement element, String... values) {
        element.setHorizontal(true);
        for (String v : values) {
            element.getCells().add(new OmrCell(v));
        }
    }

    /**
     * A choice box A-D at 5 mm from the top, a grid of three rows of cells 1-4 below it, and a
     * barcode in the 10 mm square at the bottom right.
     */
    private static OmrTemplate template() {
        // Page sizes are in millimetres: 60 mm at 10 pixels per millimetre is the 600 pixel sheet
        // drawn below.
        OmrPage page = new OmrPage();
        page.setWidth(60);
        page.setHeight(60);
        // Starting 10 mm from the left and 40 mm wide, the box spans pixels 100-500, which makes
        // four 10 mm cells, one per value.
        ChoiceBoxElement choice = new ChoiceBoxElement("q1", new Point2D.Float(10, 5), new Dimension(40, 10));
        cells(choice, "A", "B", "C", "D");
        page.getElements().add(choice);
        // Three sections over 30 mm make 10 mm rows at pixels 200, 300 and 400, matching top(1) to
        // top(3).
        GridElement grid = new GridElement("id", new Point2D.Float(10, 20), new Dimension(40, 30));
        cells(grid, "1", "2", "3", "4");
        grid.setSectionsCount(3);
        page.getElements().add(grid);
        // This covers pixels 500-600 on both axes, where the 100 pixel QR code is drawn.
        page.getElements().add(new BarcodeElement("code", new Point2D.Float(50, 50), new Dimension(10, 10)));
        OmrTemplate template = new OmrTemplate();
        template.getPages().add(page);
        return template;
    }

    /** Draws a ring in every 10 mm cell (row 0: choice box, rows 1-3: grid) and fills the ones listed. */
    private static OmrImage sheet(int[][] filled) throws Exception {
        // Three bytes per pixel in BGR order, and the raw buffer is what OmrImage takes.
        BufferedImage img = new BufferedImage(600, 600, BufferedImage.TYPE_3BYTE_BGR);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 600, 600);
        g.setColor(Color.BLACK);
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                // A 60 pixel ring sits 20 pixels in from each side of its 100 pixel cell, so it
                // stays inside that cell.
                g.drawOval(120 + col * 100, top(row) + 20, 60, 60);
            }
        }
        for (int[] cell : filled) {
            g.fillOval(120 + cell[1] * 100, top(cell[0]) + 20, 60, 60);
        }
        g.drawImage(MatrixToImageWriter.toBufferedImage(new QRCodeWriter().encode("OMR-7", BarcodeFormat.QR_CODE, 100, 100)), 500, 500, null);
        g.dispose();
        byte[] data = ((DataBufferByte) img.getRaster().getDataBuffer()).getData();
        return new OmrImage(600, 600, DPI, data);
    }

    /**
     * Row 0 is the choice box at 5 mm (50 pixels), and rows 1-3 are the grid rows at 200, 300 and
     * 400 pixels.
     */
    private static int top(int row) {
        return row == 0 ? 50 : 100 + row * 100;
    }

    @Test
    @Order(1)
    void readsTheFilledBubblesOfAChoiceBoxAndAGridAndTheBarcode() throws Exception {
        // Choice box: B. Grid rows: 2, 4, and a row with two marks, which reads as a space.
        OmrImage image = sheet(new int[][]{{0, 1}, {1, 1}, {2, 3}, {3, 0}, {3, 2}});
        StringDictionary page = new OmrEngine(template()).extractData(new OmrImage[]{image}).getPageData()[0];
        assertEquals("B", page.get("q1"));
        // Column 1 gives "2" and column 3 gives "4", taken from the grid's cell values.
        assertEquals("24 ", page.get("id"));
        assertEquals("OMR-7", page.get("code"));
    }

    @Test
    @Order(2)
    void emptyTemplatesAndImagesAreHandledAsChecked() throws Exception {
        // The template is checked first; the library's argument error comes wrapped.
        OmrException noTemplate = assertThrows(OmrException.class, () -> new OmrEngine(null));
        assertInstanceOf(ArgumentNullException.class, noTemplate.getCause());
        OmrEngine engine = new OmrEngine(template());
        // A missing image leaves its page without data.
        assertNull(engine.extractData(new OmrImage[]{null}).getPageData()[0]);
        // No image array at all fails the run.
        assertThrows(OmrException.class, () -> engine.extractData(null));
        // A template without pages takes no image.
        assertThrows(IllegalArgumentException.class,
                () -> new OmrEngine(new OmrTemplate()).extractData(new OmrImage[]{sheet(new int[0][])}));
        // An image smaller than the template's elements is refused.
        OmrImage small = new OmrImage(100, 100, DPI, new byte[100 * 100 * 3]);
        // 100 pixels at 10 per millimetre cover 10 mm, less than the 60 mm page.
        assertThrows(IllegalArgumentException.class, () -> engine.extractData(new OmrImage[]{small}));
    }

    /**
     * This runs last, after the earlier runs have used up the values that evaluation mode gives.
     */
    @Test
    @Order(3)
    void evaluationModeStopsGivingValuesAfterTheFirstElements() throws Exception {
        OmrEngine engine = new OmrEngine(template());
        OmrImage image = sheet(new int[][]{{0, 1}, {1, 1}});
        String choice = null;
        for (int run = 0; run < 3; run++) {
            // Each run gets its own copy, so no run sees an image that an earlier run worked on.
            choice = engine.extractData(new OmrImage[]{image.copy()}).getPageData()[0].get("q1");
        }
        // Only a value other than the marked answer shows that the limit was reached.
        assertNotEquals("B", choice);
    }
}
