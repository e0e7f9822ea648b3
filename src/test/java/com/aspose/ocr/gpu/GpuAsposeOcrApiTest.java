/*
 * Runs the jobs of com.aspose.ocr.gpu.AsposeOCR that need no model on input the tests build
 * themselves. These jobs are skew measurement and correction, filter chains, reading pages from
 * PDF and TIFF, saving to PDF, HTML, EPUB and text, and spelling correction. Most tests draw a
 * page with textPage or hand-build a result with twoLinePage, then make one API call. The output
 * is checked by pixel, by angle within half a degree, or by parsing the written file with PDFBox,
 * a regex or a ZIP reader. Two tests confirm that jobs needing a model throw instead of returning
 * output.
 */
package com.aspose.ocr.gpu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aspose.ocr.Format;
import com.aspose.ocr.InputType;
import com.aspose.ocr.gpu.SpellCheck.SpellCheckError;
import com.aspose.ocr.gpu.SpellCheck.SpellCheckLanguage;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdfwriter.compress.CompressParameters;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs of the second public API that need no model, run through com.aspose.ocr.gpu.AsposeOCR.
 */
class GpuAsposeOcrApiTest {

    /**
     * JUnit gives each test its own temporary directory, so files saved by different tests never
     * collide.
     */
    @TempDir
    Path dir;

    /** White page with lines of black text, rotated by degrees about the page centre. */
    private static BufferedImage textPage(double degrees) {
        // The page is 600x600 with its centre at (300, 300), so rotating the graphics about that
        // point tilts every text line by degrees. The skew tests read that tilt back.
        BufferedImage img = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 600, 600);
        g.rotate(Math.toRadians(degrees), 300, 300);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
        // The loop draws ten lines from y=120 to y=480, 40 px apart, giving many parallel
        // baselines.
        for (int y = 120; y < 500; y += 40)
            g.drawString("The quick brown fox jumps", 90, y);
        g.dispose();
        return img;
    }

    @Test
    void calcSkewImageMeasuresTheAngleTheTextWasDrawnAt() throws Exception {
        // The page was drawn at +4 degrees, so a match within 0.5 also shows that the sign of the
        // result follows the sign of the Graphics2D rotation.
        double angle = new AsposeOCR().CalcSkewImage(textPage(4));
        assertEquals(4, angle, 0.5);
    }

    @Test
    void skewOfCloseRuledLinesUsesKernelsWiderThanTall() throws Exception {
        // Lines 3 px thick with 5 px gaps, each shorter than the one above. The 5-row, 7-column
        // dilation keeps them apart; turned round it merges them into a triangle whose long side
        // gives about -23 degrees.
        BufferedImage img = new BufferedImage(1000, 1000, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 1000, 1000);
        g.rotate(Math.toRadians(3), 500, 500);
        g.setColor(Color.BLACK);
        // Bar k starts at y = 100 + 8k and is 3 px tall, which leaves 5 px gaps. Each bar is also
        // 8 px shorter than the one above, so the right ends form a slanted edge.
        for (int k = 0; k < 100; k++)
            g.fillRect(100, 100 + 8 * k, 800 - 8 * k, 3);
        g.dispose();
        // The expected angle is 3, the rotation of the drawing, and not the slope of the staircase
        // edge.
        assertEquals(3, new AsposeOCR().CalcSkewImage(img), 0.5);
    }

    @Test
    void autoSkewFilterStraightensTheImageItMeasured() throws Exception {
        AsposeOCR api = new AsposeOCR();
        PreprocessingFilter filter = new PreprocessingFilter();
        filter.add(PreprocessingFilter.AutoSkew());
        // The page is drawn at -5 degrees. AutoSkew must measure and undo that tilt, so measuring
        // the result again gives about 0.
        BufferedImage straightened = api.PreprocessImage(textPage(-5), filter);
        assertEquals(0, api.CalcSkewImage(straightened), 0.5);
    }

    @Test
    void preprocessImageAppliesTheFiltersInOrder() {
        // The left half is gray 60 and the right half is gray 200.
        BufferedImage img = new BufferedImage(50, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(60, 60, 60));
        g.fillRect(0, 0, 25, 40);
        g.setColor(new Color(200, 200, 200));
        g.fillRect(25, 0, 25, 40);
        g.dispose();
        PreprocessingFilter filter = new PreprocessingFilter();
        // Order matters here. Scale turns 50x40 into 100x80, Threshold 128 makes the left half
        // black and the right half white, and Invert then swaps them.
        filter.add(PreprocessingFilter.Scale(2));
        filter.add(PreprocessingFilter.Threshold(128));
        filter.add(PreprocessingFilter.Invert());

        BufferedImage out = new AsposeOCR().PreprocessImage(img, filter);

        assertEquals(100, out.getWidth());
        assertEquals(80, out.getHeight());
        // (10, 40) is in the scaled left half: 60 becomes black, which inverts to white. (90, 40)
        // in the right half ends up black. The mask drops the alpha byte that getRGB returns.
        assertEquals(0xFFFFFF, out.getRGB(10, 40) & 0xFFFFFF);
        assertEquals(0x000000, out.getRGB(90, 40) & 0xFFFFFF);
    }

    @Test
    void denoisingThatCannotRunItsModelFailsInsteadOfGivingABlankPage() {
        PreprocessingFilter filter = new PreprocessingFilter();
        filter.add(PreprocessingFilter.AutoDenoising());

        // Any Throwable passes; the test only requires that denoising without its model does not
        // return an image.
        assertThrows(Throwable.class, () -> new AsposeOCR().PreprocessImage(textPage(0), filter));
    }

    @Test
    void regionFiltersChangeOnlyTheirRegion() {
        // A new TYPE_INT_RGB image starts all black, so the inverted region shows up as white.
        BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        PreprocessingFilter filter = new PreprocessingFilter();
        filter.add(PreprocessingFilter.Invert(new Rectangle(0, 0, 20, 40)));

        BufferedImage out = new AsposeOCR().PreprocessImage(img, filter);

        // (5, 5) is inside the region x < 20 and turns white; (30, 5) is outside it and stays
        // black.
        assertEquals(0xFFFFFF, out.getRGB(5, 5) & 0xFFFFFF);
        assertEquals(0x000000, out.getRGB(30, 5) & 0xFFFFFF);
    }

    @Test
    void thresholdOfAGrayFileReadsItsGrayLevels() throws Exception {
        // gray 100 around a bar of gray 20; the file overload hands the gray image to the filter
        BufferedImage gray = new BufferedImage(60, 40, BufferedImage.TYPE_BYTE_GRAY);
        // Rows 10 to 19 get gray 20 and every other row gets 100. Threshold 50 lies between the
        // two, so row 5 and row 15 must land on opposite sides.
        for (int y = 0; y < 40; y++)
            for (int x = 0; x < 60; x++)
                gray.getRaster().setSample(x, y, 0, y >= 10 && y < 20 ? 20 : 100);
        File file = dir.resolve("gray.png").toFile();
        ImageIO.write(gray, "png", file);
        PreprocessingFilter filter = new PreprocessingFilter();
        filter.add(PreprocessingFilter.Threshold(50));

        BufferedImage out = new AsposeOCR().PreprocessImage(file.getPath(), filter);

        assertEquals(0xFFFFFF, out.getRGB(5, 5) & 0xFFFFFF, "gray 100 is above the threshold");
        assertEquals(0x000000, out.getRGB(5, 15) & 0xFFFFFF, "gray 20 is below the threshold");
    }

    @Test
    void pdfPagesAreReadForSkewDetectionWithinTheChosenRange() throws Exception {
        File pdf = dir.resolve("pages.pdf").toFile();
        File classic = dir.resolve("classic.pdf").toFile();
        // Two JPEG pages, a lossless RGB page (Flate with PNG predictors) and a lossless 1-bit page.
        double[] angles = {0, 5, 3, -5};
        // angles[i] is the tilt of page i. Pages 0 and 1 are stored as JPEG, page 2 as lossless
        // RGB and page 3 as lossless 1-bit.
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < angles.length; i++) {
                PDPage page = new PDPage();
                doc.addPage(page);
                BufferedImage drawn = textPage(angles[i]);
                // Page 3 is redrawn into a TYPE_BYTE_BINARY image, so the lossless image stored
                // for it is bilevel.
                if (i == 3) {
                    drawn = new BufferedImage(600, 600, BufferedImage.TYPE_BYTE_BINARY);
                    drawn.getGraphics().drawImage(textPage(angles[i]), 0, 0, null);
                }
                PDImageXObject image = i < 2 ? JPEGFactory.createFromImage(doc, drawn) : LosslessFactory.createFromImage(doc, drawn);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    // The 600x600 image is scaled uniformly into a 450x450 box, so the drawn text
                    // angle is unchanged.
                    content.drawImage(image, 50, 100, 450, 450);
                }
            }
            // A cross-reference stream with object streams, and a classic cross-reference table.
            doc.save(pdf);
            doc.save(classic, CompressParameters.NO_COMPRESSION);
        }
        AsposeOCR api = new AsposeOCR();

        OcrInput all = new OcrInput(InputType.PDF);
        all.add(pdf.getPath());
        // Without a page range, every page is read and gives one SkewOutput, in page order.
        ArrayList<SkewOutput> pages = api.CalculateSkew(all);
        assertEquals(angles.length, pages.size());
        for (int i = 0; i < angles.length; i++) {
            // Page numbers in SkewOutput start at 1.
            assertEquals(i + 1, pages.get(i).Page);
            assertEquals(angles[i], pages.get(i).Angle, 0.5);
        }

        OcrInput second = new OcrInput(InputType.PDF);
        // The first number is a zero-based start page and the second a page count. Here only index
        // 1, the page drawn at 5 degrees, is read, this time from the file with the classic
        // cross-reference table.
        second.add(classic.getPath(), 1, 1);
        ArrayList<SkewOutput> selected = api.CalculateSkew(second);
        assertEquals(1, selected.size());
        assertEquals(5, selected.get(0).Angle, 0.5);
    }

    @Test
    void pdfJpegThatStartsWithATablesOnlyPartIsRead() throws Exception {
        // A JPEG led by a part that holds only the quantization tables (start marker, tables, end
        // marker), as JPEG allows. Its colour transform is looked up in the whole stream after
        // the image was read, so the reader must keep the stream from its start.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 600x600 page drawn at 3 degrees, encoded as a plain JPEG by Image IO.
        ImageIO.write(textPage(3), "jpg", jpeg);
        byte[] image = jpeg.toByteArray();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(new byte[]{(byte) 0xFF, (byte) 0xD8});
        // Skips the source's own start marker at bytes 0 and 1; each loop step reads one marker
        // segment at 'at'.
        int at = 2;
        // The walk stops at the start-of-scan marker, because the coded data after it has no
        // length field.
        while (image[at + 1] != (byte) 0xDA) {
            // The segment length is a 16-bit big-endian value that counts its own two bytes, so
            // adding 2 for the marker gives the full span. For example, bytes 00 43 give 67 + 2 =
            // 69.
            int length = 2 + ((image[at + 2] & 0xFF) << 8 | image[at + 3] & 0xFF);
            // Only quantization-table segments are copied into the tables-only part.
            if (image[at + 1] == (byte) 0xDB)
                data.write(image, at, length);
            at += length;
        }
        // The end marker closes the tables-only part, and the whole original JPEG follows it.
        data.write(new byte[]{(byte) 0xFF, (byte) 0xD9});
        data.write(image);
        File pdf = dir.resolve("tables.pdf").toFile();
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                content.drawImage(JPEGFactory.createFromByteArray(doc, data.toByteArray()), 50, 100, 450, 450);
            }
            doc.save(pdf);
        }
        OcrInput input = new OcrInput(InputType.PDF);
        input.add(pdf.getPath());

        ArrayList<SkewOutput> pages = new AsposeOCR().CalculateSkew(input);

        assertEquals(1, pages.size());
        assertEquals(3, pages.get(0).Angle, 0.5);
    }

    @Test
    void tiffPagesAreReadFromTheStartPageAndNumberedFromOne() throws Exception {
        File tiff = dir.resolve("pages.tif").toFile();
        // The test uses the first TIFF writer Image IO offers. Writing a sequence stores each
        // image as its own page.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(tiff)) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            // The three pages are drawn at -5, 5 and 0 degrees.
            for (double degrees : new double[]{-5, 5, 0})
                writer.writeToSequence(new IIOImage(textPage(degrees), null, null), null);
            writer.endWriteSequence();
        }
        writer.dispose();
        OcrInput input = new OcrInput(InputType.TIFF);
        // Start index 1 with count 0 reads from the second page to the last, as the two expected
        // angles, 5 and 0, show.
        input.add(tiff.getPath(), 1, 0);

        ArrayList<SkewOutput> pages = new AsposeOCR().CalculateSkew(input);

        assertEquals(2, pages.size());
        assertEquals(5, pages.get(0).Angle, 0.5);
        assertEquals(0, pages.get(1).Angle, 0.5);

        OcrInput all = new OcrInput(InputType.TIFF);
        all.add(tiff.getPath());
        pages = new AsposeOCR().CalculateSkew(all);
        // Read without a range, the three pages are numbered 1, 2 and 3.
        for (int i = 0; i < 3; i++)
            assertEquals(i + 1, pages.get(i).Page);
    }

    /**
     * Builds a result by hand with two lines at x=40, 50 px apart, over a blank 400x200 source
     * image. The second text holds angle brackets, so every writer must escape or encode them.
     */
    private static RecognitionResult twoLinePage() {
        RecognitionResult result = new RecognitionResult();
        String[] texts = {"First line", "Second <line>"};
        for (int i = 0; i < texts.length; i++) {
            RecognitionResult.LinesResult line = result.new LinesResult();
            line.textInLine = texts[i];
            line.line = new Rectangle(40, 30 + 50 * i, 300, 30);
            line.region = line.line;
            result.recognitionLinesResult.add(line);
            // Each line's text is appended to recognitionText with a trailing newline.
            result.recognitionText += texts[i] + "\n";
        }
        result.sourceImage = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
        return result;
    }

    @Test
    void pdfWriterSavesTheImageAndTheTextOfEveryPage() throws Exception {
        ArrayList<RecognitionResult> pages = new ArrayList<>();
        pages.add(twoLinePage());
        pages.add(twoLinePage());
        String path = dir.resolve("out.pdf").toString();

        AsposeOCR.SaveMultipageDocument(path, Format.Pdf, pages);

        try (PDDocument doc = Loader.loadPDF(new File(path))) {
            assertEquals(2, doc.getNumberOfPages());
            // The second page must name at least one XObject, the embedded page image.
            assertTrue(doc.getPage(1).getResources().getXObjectNames().iterator().hasNext());
            String text = new PDFTextStripper().getText(doc);
            assertTrue(text.contains("First line"), text);
            assertTrue(text.contains("Second <line>"), text);
        }
    }

    @Test
    void pdfWritersSelectTheirOwnFontsAndWriteTwentyByteXrefEntries() throws Exception {
        ArrayList<RecognitionResult> pages = new ArrayList<>();
        pages.add(twoLinePage());
        // Both Pdf and PdfNoImg are checked, each in its own file named after the format.
        for (Format format : new Format[]{Format.Pdf, Format.PdfNoImg}) {
            Path path = dir.resolve(format + ".pdf");
            AsposeOCR.SaveMultipageDocument(path.toString(), format, pages);

            // Every font the page selects with Tf is among the page's font resources.
            try (PDDocument doc = Loader.loadPDF(path.toFile())) {
                PDPage page = doc.getPage(0);
                List<Object> tokens = new PDFStreamParser(page).parse();
                // Tf takes a font name and a size, so the name is the token two places before the
                // operator. Starting at 2 keeps i - 2 in range.
                for (int i = 2; i < tokens.size(); i++)
                    if (tokens.get(i) instanceof Operator && ((Operator) tokens.get(i)).getName().equals("Tf"))
                        assertNotNull(page.getResources().getFont((COSName) tokens.get(i - 2)), format + " selects " + tokens.get(i - 2));
            }

            // Each cross-reference entry is 20 bytes long and gives the offset of its object.
            String pdf = new String(Files.readAllBytes(path), StandardCharsets.ISO_8859_1);
            // The number after 'startxref' is the byte offset of the cross-reference section. The
            // +10 skips the nine letters and one whitespace character.
            int xref = Integer.parseInt(pdf.substring(pdf.lastIndexOf("startxref") + 10).split("\\s")[0]);
            // region and lookingAt anchor the match exactly at that offset: the keyword, then one
            // subsection starting at object 0, with the object count captured.
            Matcher section = Pattern.compile("xref\n0 (\\d+)\n").matcher(pdf).region(xref, pdf.length());
            assertTrue(section.lookingAt(), format.toString());
            int count = Integer.parseInt(section.group(1));
            for (int j = 0; j < count; j++) {
                // The entries follow the header back to back, each exactly 20 bytes: a 10-digit
                // offset, a 5-digit generation, f or n, and a two-byte line end.
                String entry = pdf.substring(section.end() + 20 * j, section.end() + 20 * j + 20);
                assertTrue(entry.matches("\\d{10} \\d{5} [fn](\r\n| \n| \r)"), format + " entry " + j + ": " + entry);
                // Entry 0 is the free-list head. For every later entry j, the offset must land
                // exactly on 'j 0 obj'.
                if (j > 0)
                    assertTrue(pdf.startsWith(j + " 0 obj", Integer.parseInt(entry.substring(0, 10))), format + " entry " + j);
            }
            // The trailer must begin right after the last entry, which also confirms the count in
            // the header.
            assertTrue(pdf.startsWith("trailer", section.end() + 20 * count), format.toString());
        }
    }

    @Test
    void htmlWriterWritesOneParagraphPerLine() throws Exception {
        ArrayList<RecognitionResult> pages = new ArrayList<>();
        pages.add(twoLinePage());
        String path = dir.resolve("out.html").toString();

        AsposeOCR.SaveMultipageDocument(path, Format.Html, pages);

        String html = new String(Files.readAllBytes(Path.of(path)), "UTF-8");
        // Each match captures a paragraph's style and its span text; [^<]* means the text holds no
        // raw tag.
        Matcher paragraphs = Pattern.compile("<p style=\"([^\"]*)\">\\s*<span[^>]*>([^<]*)</span>\\s*</p>").matcher(html);
        assertTrue(paragraphs.find(), html);
        assertEquals("First line", paragraphs.group(2));
        assertTrue(paragraphs.find(), html);
        // The angle brackets come back as HTML entities.
        assertEquals("Second &lt;line&gt;", paragraphs.group(2));
        // 50 px below the first line and 40 px from the left edge.
        assertTrue(paragraphs.group(1).startsWith("margin-top:12pt") && paragraphs.group(1).contains("margin-left:20pt"), paragraphs.group(1));
        // There must be no third paragraph: exactly one per line.
        assertTrue(!paragraphs.find(), html);
    }

    @Test
    void htmlWriterPassesOverALineEntryWithoutABox() throws Exception {
        RecognitionResult page = twoLinePage();
        // The first line loses its box, and the writer must pass over that line without failing.
        page.recognitionLinesResult.get(0).line = null;
        ArrayList<RecognitionResult> pages = new ArrayList<>();
        pages.add(page);
        String path = dir.resolve("out.html").toString();

        AsposeOCR.SaveMultipageDocument(path, Format.Html, pages);

        String html = Files.readString(Path.of(path));
        // The boxless line's text is absent, and the output holds a margin-top of 0pt.
        assertTrue(!html.contains("First line") && html.contains("margin-top:0pt"), html);
        assertTrue(html.contains("Second &lt;line&gt;"), html);
    }

    @Test
    void htmlWriterReportsAFileItCannotWrite() {
        ArrayList<RecognitionResult> pages = new ArrayList<>();
        pages.add(twoLinePage());
        // The directory 'missing' is never created, so the file cannot be opened. That failure
        // must surface as a RuntimeException.
        String path = dir.resolve("missing").resolve("out.html").toString();

        assertThrows(RuntimeException.class, () -> AsposeOCR.SaveMultipageDocument(path, Format.Html, pages));
    }

    @Test
    void epubWriterWritesAnEpubThatReadersOpen() throws Exception {
        ArrayList<RecognitionResult> pages = new ArrayList<>();
        pages.add(twoLinePage());
        String path = dir.resolve("out.epub").toString();

        AsposeOCR.SaveMultipageDocument(path, Format.Epub, pages);

        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(path)) {
            // The first archive entry must be named mimetype.
            assertEquals("mimetype", zip.entries().nextElement().getName());
            String container = new String(zip.getInputStream(zip.getEntry("META-INF/container.xml")).readAllBytes(), "UTF-8");
            // The container file must point to OEBPS/document.opf as the package document.
            assertTrue(container.contains("full-path=\"OEBPS/document.opf\""), container);
        }
    }

    @Test
    void correctSpellingUsesTheDictionaryTheCallerGives() throws Exception {
        Path dictionary = dir.resolve("words.txt");
        // Each line holds a word and a number separated by a comma.
        Files.write(dictionary, "hello,1000\nworld,900\nword,50\n".getBytes());

        // Deu is passed, yet the English words in the given file are used. The capital in 'Helo'
        // carries over to 'Hello', while '42', 'OK' and the comma stay as they were.
        String corrected = new AsposeOCR().CorrectSpelling("Helo wrld, 42 OK", SpellCheckLanguage.Deu, dictionary.toString());

        assertEquals("Hello world, 42 OK", corrected);
    }

    @Test
    void spellingFindsEveryClosestWordAndOneLetterWords() throws Exception {
        Path dictionary = dir.resolve("words.txt");
        // 'hello' and 'help' are both one edit from 'helo', and 'a' is the only one-letter word.
        Files.write(dictionary, "hello,1000\nhelp,900\nworld,800\na,700\n".getBytes());
        RecognitionResult result = new RecognitionResult();
        result.recognitionText = "Helo x";
        result.useUserDictionary(dictionary.toString());

        List<SpellCheckError> errors = result.getSpellCheckErrorList(SpellCheckLanguage.Deu);

        // Both equally close words are suggested, in this order.
        assertEquals(List.of("hello", "help"), errors.get(0).suggestedWords.stream().map(w -> w.word).toList());
        assertEquals(List.of("a"), errors.get(1).suggestedWords.stream().map(w -> w.word).toList());
        // 'x' becomes 'a', the only one-letter word, and 'wrld' becomes 'world'.
        assertEquals("Hello a world", new AsposeOCR().CorrectSpelling("Helo x wrld", SpellCheckLanguage.Deu, dictionary.toString()));
    }

    @Test
    void correctSpellingWithAnUnreadableDictionaryKeepsTheText() {
        String missing = dir.resolve("missing.txt").toString();
        // A dictionary file that cannot be read leaves the text unchanged instead of throwing.
        assertEquals("Helo wrld", new AsposeOCR().CorrectSpelling("Helo wrld", SpellCheckLanguage.Eng, missing));
    }

    @Test
    void correctSpellingAndSavingUseTheBundledDictionaries() throws Exception {
        String text = "Helo wrld, the totl amuont was recieved";
        // Without a path, the bundled English dictionary is used. Only the tail is asserted.
        assertTrue(new AsposeOCR().CorrectSpelling(text, SpellCheckLanguage.Eng).endsWith(", the total amount was received"));

        ArrayList<RecognitionResult> pages = new ArrayList<>();
        pages.add(twoLinePage());
        pages.get(0).recognitionText = text;
        String path = dir.resolve("corrected.txt").toString();
        // With a language argument, the text writer corrects the spelling before saving.
        AsposeOCR.SaveMultipageDocument(path, Format.Text, pages, SpellCheckLanguage.Eng);
        assertTrue(Files.readString(Path.of(path)).endsWith(", the total amount was received"));
    }

    @Test
    void recognitionRunsToTheModelLoadAndStopsThereWithTheResourceError() {
        // RecognizePage needs a model. The whole cause chain is collected so the resource message
        // can be found at any depth.
        Throwable error = assertThrows(Throwable.class, () -> new AsposeOCR().RecognizePage(textPage(0)));
        StringBuilder messages = new StringBuilder();
        for (Throwable t = error; t != null; t = t.getCause())
            messages.append(t).append('\n');
        assertTrue(messages.toString().contains("Unable load resource"), messages.toString());
    }
}
