/*
 * Builds a two-page PDF with PDFBox, renders it with ImageProcessing.Render, then saves hand-made
 * RecognitionResults with OcrOutput.savePdf using the same input and reads the file back with
 * PDFBox. The checks cover the rendered pixel sizes, that the output keeps the source page size in
 * points, and that each page's text layer holds its own line.
 */
package com.aspose.ocr;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * PDF input and PDF output of the main API, through the PDF stand-in.
 */
class PdfInOutThroughStandInTest {

    @TempDir
    Path dir;

    @Test
    void readsPdfPagesAndWritesThemBackSearchable() throws Exception {
        // two 200 x 300 pt pages, each with a drawn image
        Path in = dir.resolve("in.pdf");
        try (PDDocument pd = new PDDocument()) {
            BufferedImage gray = new BufferedImage(20, 30, BufferedImage.TYPE_BYTE_GRAY);
            for (int i = 0; i < 2; i++) {
                PDPage page = new PDPage(new PDRectangle(200, 300));
                pd.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(pd, page)) {
                    // The gray image is stretched over the whole 200 x 300 pt page, so each page
                    // has content to render.
                    cs.drawImage(LosslessFactory.createFromImage(pd, gray), 0, 0, 200, 300);
                }
            }
            pd.save(in.toFile());
        }
        OcrInput input = new OcrInput(InputType.PDF);
        input.add(in.toString());

        // pages are rendered at 300 dpi
        OcrInput pages = ImageProcessing.Render(input);
        assertEquals(2, pages.size());
        // At 300 dpi a 200 pt side becomes 200 / 72 * 300 = 833.3, kept as 833 px, and 300 pt
        // becomes exactly 1250 px.
        assertEquals(833, pages.get(0).Image.getWidth());
        assertEquals(1250, pages.get(1).Image.getHeight());

        // the source's pages are kept, with the recognized lines put on them as invisible text
        ArrayList<RecognitionResult> results = new ArrayList<>();
        for (String text : new String[] {"first page", "second page"}) {
            RecognitionResult r = new RecognitionResult();
            RecognitionResult.LinesResult line = r.new LinesResult();
            line.textInLine = text;
            line.line = new Rectangle(40, 100, 500, 60);
            // Coordinates are in pixels of the 300 dpi render, textBox equals the line rectangle,
            // and these results carry no sourceImage.
            line.textBox = new Rectangle(40, 100, 500, 60);
            r.recognitionLinesResult.add(line);
            r.resolution = 300;
            results.add(r);
        }
        Path out = dir.resolve("out.pdf");
        new OcrOutput(results, input).savePdf(out.toString());

        try (PDDocument pd = Loader.loadPDF(out.toFile())) {
            assertEquals(2, pd.getNumberOfPages());
            // Height 300 is in points, the source page's size, not the 1250 px of the render.
            assertEquals(300, pd.getPage(1).getMediaBox().getHeight(), 0.01);
            PDFTextStripper stripper = new PDFTextStripper();
            // Starting at page 2 with the default end page extracts only the second page, so its
            // trimmed text must equal that page's line alone.
            stripper.setStartPage(2);
            assertEquals("second page", stripper.getText(pd).trim());
        }
    }
}
