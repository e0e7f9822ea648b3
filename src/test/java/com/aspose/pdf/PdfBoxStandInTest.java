package com.aspose.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.aspose.pdf.devices.JpegDevice;
import com.aspose.pdf.devices.Resolution;
import com.aspose.pdf.operators.ConcatenateMatrix;
import com.aspose.pdf.operators.Do;
import com.aspose.pdf.operators.GRestore;
import com.aspose.pdf.operators.GSave;

class PdfBoxStandInTest {

    @TempDir
    Path dir;

    /** A 200 x 300 pt page with a black image, then an empty one of that size rotated by 90 degrees. */
    private File makePdf() throws Exception {
        File file = dir.resolve("in.pdf").toFile();
        try (PDDocument pd = new PDDocument()) {
            BufferedImage black = new BufferedImage(20, 30, BufferedImage.TYPE_INT_RGB);
            for (int rotation : new int[] {0, 90}) {
                PDPage page = new PDPage(new PDRectangle(200, 300));
                page.setRotation(rotation);
                pd.addPage(page);
                if (rotation == 0) {
                    try (PDPageContentStream cs = new PDPageContentStream(pd, page)) {
                        cs.drawImage(LosslessFactory.createFromImage(pd, black), 0, 0, 200, 300);
                    }
                }
            }
            pd.save(file);
        }
        return file;
    }

    private static BufferedImage render(Page page, int dpi) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new JpegDevice(new Resolution(dpi)).process(page, out);
        return ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
    }

    @Test
    void readsAndRendersPagesOfAPdf() throws Exception {
        File file = makePdf();
        Document doc = new Document(new ByteArrayInputStream(Files.readAllBytes(file.toPath())));
        assertEquals(2, doc.getPages().size());

        Page first = doc.getPages().get_Item(1);
        assertEquals(300, first.getPageRect(false).getHeight(), 0.01);
        assertEquals(Rotation.None, first.getRotate());
        BufferedImage image = render(first, 144);
        assertEquals(400, image.getWidth());
        assertEquals(600, image.getHeight());
        assertTrue((image.getRGB(200, 300) & 0xff) < 64, "the drawn image is rendered");

        // a rotated page renders as shown: width and height of the page rectangle swap
        Document fromPath = new Document(file.getPath());
        Page second = fromPath.getPages().get_Item(2);
        assertEquals(Rotation.on90, second.getRotate());
        image = render(second, 72);
        assertEquals(300, image.getWidth());
        assertEquals(200, image.getHeight());
        fromPath.close();
        doc.close();
    }

    @Test
    void writesPagesWithTextAndImage() throws Exception {
        Document doc = new Document();
        doc.setPageMode(PageMode.UseNone);
        Page page = doc.getPages().add();
        page.setPageSize(300, 400);

        TextStamp hidden = new TextStamp("hidden words");
        hidden.getTextState().setInvisible(true);
        hidden.getTextState().setFontSize(20);
        hidden.setXIndent(10);
        hidden.setYIndent(300);
        page.addStamp(hidden);

        BufferedImage gray = new BufferedImage(30, 40, BufferedImage.TYPE_BYTE_GRAY);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(gray, "png", png);
        page.getResources().getImages().add(new ByteArrayInputStream(png.toByteArray()), 70);
        page.getContents().add(new GSave());
        page.getContents().add(new ConcatenateMatrix(new Matrix(new double[] {300, 0, 0, 400, 0, 0})));
        XImage ximage = page.getResources().getImages().get_Item(page.getResources().getImages().size());
        page.getContents().add(new Do(ximage.getName()));
        page.getContents().add(new GRestore());

        // pages taken from another document, which is closed before this one is saved;
        // visible text stamped on its rotated page reads upright at the top left
        Document source = new Document(makePdf().getPath());
        doc.getPages().add(source.getPages());
        source.close();
        Page rotated = doc.getPages().get_Item(3);
        TextStamp shown = new TextStamp("shown");
        shown.getTextState().setFontSize(40);
        shown.setXIndent(10);
        shown.setYIndent(150);
        rotated.addStamp(shown);
        hidden.setYIndent(20);
        rotated.addStamp(hidden);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        doc.save(out);
        doc.close();

        try (PDDocument pd = Loader.loadPDF(out.toByteArray())) {
            assertEquals(3, pd.getNumberOfPages());
            assertEquals(400, pd.getPage(0).getMediaBox().getHeight(), 0.01);
            PDFTextStripper stripper = new PDFTextStripper();
            stripper.setEndPage(1);
            assertEquals("hidden words", stripper.getText(pd).trim());
            BufferedImage first = new PDFRenderer(pd).renderImage(0);
            assertTrue((first.getRGB(299, 399) & 0xff) < 16, "the black image covers the page");

            assertTrue((new PDFRenderer(pd).renderImage(1).getRGB(100, 100) & 0xff) < 16, "the source's image");

            stripper.setStartPage(3);
            stripper.setEndPage(3);
            assertEquals("shown\nhidden words", stripper.getText(pd).trim().replace("\r", ""));
            // shown 300 x 200; the 40 pt text stands between 10 and 50 pt from the top, at the left
            BufferedImage third = new PDFRenderer(pd).renderImage(2);
            assertEquals(300, third.getWidth());
            assertTrue(dark(third, 10, 15, 110, 50) > 100, "text at the top left");
            assertEquals(0, dark(third, 0, 60, 300, 200), "nothing below it, the hidden text unseen");
        }
    }

    private static int dark(BufferedImage image, int x0, int y0, int x1, int y1) {
        int count = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                if ((image.getRGB(x, y) & 0xff) < 128) {
                    count++;
                }
            }
        }
        return count;
    }
}
