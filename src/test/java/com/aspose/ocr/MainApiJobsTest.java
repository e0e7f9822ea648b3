/*
 * Runs the main API's image, save and spelling jobs end to end on pictures, zips and dictionaries
 * written to temporary folders, and checks the files with ImageIO, PDFBox, Jackson and
 * java.util.zip. Class-wide setup points the library's model folder and log file at a shared
 * temporary folder and turns model downloads off; teardown puts the earlier paths back. Two
 * helpers build a page of three black bars and a one-line RecognitionResult over it, so the save
 * tests need no recognition. The skew jobs are expected to fail, and a shared check asserts the
 * failure was raised inside ModelResources.
 */
package com.aspose.ocr;

import static org.junit.jupiter.api.Assertions.*;

import com.aspose.ocr.SpellCheck.SpellCheckLanguage;
import com.aspose.ocr.gpu.SpellCheck.SpellCheckError;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of the main API (com.aspose.ocr.AsposeOCR) that run without a model, and one that needs
 * a model and stops at its load.
 */
class MainApiJobsTest {

    /**
     * A fresh folder for each test, so files such as page.png or dictionary.txt never clash
     * between tests.
     */
    @TempDir
    Path dir;

    /**
     * Static, so the folder lasts for the whole class and can be used by the BeforeAll method.
     */
    @TempDir
    static Path shared;

    /**
     * The paths in place before this class ran, kept so restore can put them back for whatever
     * runs afterwards.
     */
    private static String savedLocalPath;
    private static String savedLogFile;

    @BeforeAll
    static void keepFilesInTempDir() throws Exception {
        // No test may fetch a model from the network, and the model folder and the log file the
        // library creates go to a temporary folder instead of the working directory.
        ModelResources.downloadAllowed = false;
        savedLocalPath = ModelResources.localPath;
        savedLogFile = Logging.logFilePath;
        ModelResources.localPath = Files.createDirectories(shared.resolve("aspose_data")).toString();
        Logging.logFilePath = shared.resolve("ocr.log").toString();
    }

    @AfterAll
    static void restore() {
        ModelResources.downloadAllowed = true;
        ModelResources.localPath = savedLocalPath;
        Logging.logFilePath = savedLogFile;
    }

    /** Black bars on white. */
    private static BufferedImage drawPage() {
        // A 300 x 200 white page with three bars of 220 x 14 px at y 40, 80 and 120; pixel 5,5 is
        // background and pixel 100,45 lies inside the first bar.
        BufferedImage img = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 300, 200);
        g.setColor(Color.BLACK);
        for (int y = 40; y < 160; y += 40)
            g.fillRect(40, y, 220, 14);
        g.dispose();
        return img;
    }

    /**
     * The single line's rectangle matches the first bar drawPage draws, its area equals that
     * rectangle, and the page image and a 300 dpi resolution are attached for the writers.
     */
    private static RecognitionResult result(String text, BufferedImage page) {
        RecognitionResult r = new RecognitionResult();
        r.recognitionText = text;
        RecognitionResult.LinesResult line = r.new LinesResult();
        line.textInLine = text;
        line.line = new Rectangle(40, 40, 220, 14);
        line.area = line.line;
        r.recognitionLinesResult.add(line);
        r.sourceImage = page;
        r.resolution = 300;
        return r;
    }

    @Test
    void preprocessingRendersInvertedImage() throws Exception {
        new AsposeOCR();
        Path file = dir.resolve("page.png");
        ImageIO.write(drawPage(), "png", file.toFile());
        PreprocessingFilter filters = new PreprocessingFilter();
        filters.add(PreprocessingFilter.Invert());
        OcrInput input = new OcrInput(InputType.SingleImage, filters);
        input.add(file.toString());

        // Render applies the input's filters to each image and returns the processed images as an
        // OcrInput.
        OcrInput output = ImageProcessing.Render(input);

        assertEquals(1, output.size());
        BufferedImage out = output.get(0).Image;
        assertEquals(300, out.getWidth());
        assertEquals(0x000000, out.getRGB(5, 5) & 0xffffff, "white background turned black");
        assertEquals(0xffffff, out.getRGB(100, 45) & 0xffffff, "black bar turned white");
    }

    @Test
    void eachImageGetsItsFiltersOnce() throws Exception {
        PreprocessingFilter filters = new PreprocessingFilter();
        // Scale 0.5 takes 700 x 500 to 350 x 250 and Rotate 90 swaps the sides to 250 x 350;
        // likewise 400 x 300 becomes 200 x 150 and then 150 x 200. Invert over 0,0,100,100 changes
        // pixels, not sizes.
        filters.add(PreprocessingFilter.Scale(0.5f));
        filters.add(PreprocessingFilter.Invert(new Rectangle(0, 0, 100, 100)));
        filters.add(PreprocessingFilter.Rotate(90));
        OcrInput input = new OcrInput(InputType.SingleImage, filters);
        for (int[] size : new int[][] {{700, 500}, {400, 300}}) {
            Path file = dir.resolve(size[0] + ".png");
            ImageIO.write(new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB), "png", file.toFile());
            input.add(file.toString());
        }

        OcrInput output = ImageProcessing.Render(input);

        // Had the filters run again on the second image, it would end at 100 x 75 instead of 150 x
        // 200, so these four checks show each image is filtered once.
        assertEquals(250, output.get(0).Image.getWidth());
        assertEquals(350, output.get(0).Image.getHeight());
        assertEquals(150, output.get(1).Image.getWidth());
        assertEquals(200, output.get(1).Image.getHeight());
    }

    @Test
    void thresholdReadsTheGrayLevelsOfAGrayImage() throws Exception {
        // gray 100 around a bar of gray 20
        BufferedImage gray = new BufferedImage(60, 40, BufferedImage.TYPE_BYTE_GRAY);
        // Rows 10 to 19 hold gray 20 and every other row gray 100, so row 15 lies in the bar and
        // row 5 in the background.
        for (int y = 0; y < 40; y++)
            for (int x = 0; x < 60; x++)
                gray.getRaster().setSample(x, y, 0, y >= 10 && y < 20 ? 20 : 100);
        Path file = dir.resolve("gray.png");
        ImageIO.write(gray, "png", file.toFile());
        PreprocessingFilter filters = new PreprocessingFilter();
        // Threshold 50 lies between the two gray levels, so 100 must come out white and 20 black.
        filters.add(PreprocessingFilter.Threshold(50));
        OcrInput input = new OcrInput(InputType.SingleImage, filters);
        input.add(file.toString());

        BufferedImage out = ImageProcessing.Render(input).get(0).Image;

        assertEquals(0xffffff, out.getRGB(5, 5) & 0xffffff, "gray 100 is above the threshold");
        assertEquals(0x000000, out.getRGB(5, 15) & 0xffffff, "gray 20 is below the threshold");
    }

    @Test
    void saveWritesEveryImageOfAZipAndListsOnlyWrittenFiles() throws Exception {
        // Every entry of a zip is named after the zip, so the second and third get copy_ prefixes.
        Path zip = dir.resolve("pages.zip");
        // Three PNG entries of the same page, each written straight into the zip stream before
        // closeEntry.
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(Files.newOutputStream(zip))) {
            for (int i = 0; i < 3; i++) {
                out.putNextEntry(new java.util.zip.ZipEntry("page" + i + ".png"));
                ImageIO.write(drawPage(), "png", out);
                out.closeEntry();
            }
        }
        OcrInput input = new OcrInput(InputType.Zip);
        input.add(zip.toString());
        Path folder = Files.createDirectory(dir.resolve("out"));

        // Save writes every image of the input into the folder and returns an input listing the
        // files it wrote.
        OcrInput saved = ImageProcessing.Save(input, folder.toString());

        assertEquals(3, saved.size());
        assertEquals(3, folder.toFile().list().length);
        for (int i = 0; i < 3; i++)
            assertTrue(new File(saved.get(i).Source).exists(), saved.get(i).Source);
        // A folder that does not exist gives an empty result rather than an exception.
        assertEquals(0, ImageProcessing.Save(input, dir.resolve("missing").toString()).size());
    }

    @Test
    void savesResultsAsTextAndJson() throws Exception {
        ArrayList<RecognitionResult> pages = new ArrayList<>();
        pages.add(result("first page\n", drawPage()));
        pages.add(result("second page\n", drawPage()));

        Path txt = dir.resolve("out.txt");
        // Text output is the pages' recognitionText joined with nothing in between, so each page's
        // trailing newline is what separates them.
        AsposeOCR.SaveMultipageDocument(txt.toString(), Format.Text, pages);
        assertEquals("first page\nsecond page\n", new String(Files.readAllBytes(txt), StandardCharsets.UTF_8));

        Path json = dir.resolve("out.json");
        new OcrOutput(pages, null).save(json.toString(), Format.Json);
        String written = new String(Files.readAllBytes(json), StandardCharsets.UTF_8);
        // The JSON file is an array with one object per page, so element 1 is the second page.
        assertEquals("second page\n", new com.fasterxml.jackson.databind.ObjectMapper().readTree(written).get(1).get("recognitionText").asText());
    }

    @Test
    void addAllJoinsOutputsIntoANewOutput() throws Exception {
        Path file = dir.resolve("page.png");
        ImageIO.write(drawPage(), "png", file.toFile());
        OcrInput input = new OcrInput(InputType.SingleImage);
        input.add(file.toString());
        ArrayList<RecognitionResult> pages = new ArrayList<>();
        pages.add(result("one page", drawPage()));

        OcrOutput joined = new OcrOutput();

        // Each addAll returns true and appends both the results and the input images, so two joins
        // of a one-page output give 2 results and 2 inputs.
        assertTrue(joined.addAll(new OcrOutput(pages, input)));
        assertTrue(joined.addAll(new OcrOutput(pages, input)));
        assertEquals(2, joined.size());
        assertEquals(2, joined.getInput().size());
    }

    @Test
    void savesSearchablePdf() throws Exception {
        ArrayList<RecognitionResult> pages = new ArrayList<>();
        pages.add(result("Searchable words", drawPage()));
        Path pdf = dir.resolve("out.pdf");

        // The PDF gets one page for the one result, and its text layer carries the line text that
        // PDFTextStripper extracts.
        AsposeOCR.SaveMultipageDocument(pdf.toString(), Format.Pdf, pages);

        try (PDDocument doc = Loader.loadPDF(pdf.toFile())) {
            assertEquals(1, doc.getNumberOfPages());
            assertTrue(new PDFTextStripper().getText(doc).contains("Searchable words"));
        }
    }

    @Test
    void savesHtmlWhenTheFirstEntryHasNoLine() throws Exception {
        RecognitionResult page = result("Placed words", drawPage());
        // Inserting an empty LinesResult first gives the HTML writer an entry with no line
        // rectangle ahead of the real one.
        page.recognitionLinesResult.add(0, page.new LinesResult());
        ArrayList<RecognitionResult> pages = new ArrayList<>();
        pages.add(page);
        Path html = dir.resolve("out.html");

        AsposeOCR.SaveMultipageDocument(html.toString(), Format.Html, pages);

        String written = Files.readString(html);
        // Writing must still succeed and keep the real line's text, and margin-top:0pt is also
        // expected in the output.
        assertTrue(written.contains("Placed words") && written.contains("margin-top:0pt"), written);
    }

    @Test
    void savesEpubThatReadersOpen() throws Exception {
        ArrayList<RecognitionResult> pages = new ArrayList<>();
        pages.add(result("Book words", drawPage()));
        Path epub = dir.resolve("out.epub");

        AsposeOCR.SaveMultipageDocument(epub.toString(), Format.Epub, pages);

        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(epub.toFile())) {
            // EPUB readers expect mimetype as the first entry of the archive, and container.xml
            // must point to the package file at OEBPS/document.opf.
            assertEquals("mimetype", zip.entries().nextElement().getName());
            String container = new String(zip.getInputStream(zip.getEntry("META-INF/container.xml")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(container.contains("full-path=\"OEBPS/document.opf\""), container);
        }
    }

    @Test
    void correctsSpellingWithCallersDictionary() throws Exception {
        Path dict = dir.resolve("dictionary.txt");
        // Each dictionary line is a word and its frequency separated by a comma.
        Files.write(dict, "hello,1000\nworld,800\nhelm,5".getBytes(StandardCharsets.UTF_8));

        // English reads the caller's words and the bundled bigrams.
        String corrected = new AsposeOCR().CorrectSpelling("Helo", SpellCheckLanguage.Eng, dict.toString());

        // Both hello and helm are one edit from helo; the result matches the far more frequent
        // hello (1000 against 5), and the input's capital H is kept.
        assertEquals("Hello", corrected);
    }

    @Test
    void correctsSpellingToAOneLetterWord() throws Exception {
        Path dict = dir.resolve("dictionary.txt");
        Files.write(dict, "hello,1000\nworld,800\na,700".getBytes(StandardCharsets.UTF_8));

        // x is one substitution from the single-letter entry a and wrld one insertion from world,
        // and each token is corrected on its own.
        assertEquals("Hello a world", new AsposeOCR().CorrectSpelling("Helo x wrld", SpellCheckLanguage.Eng, dict.toString()));
    }

    @Test
    void spellCheckListsEveryClosestWord() throws Exception {
        Path dict = dir.resolve("dictionary.txt");
        Files.write(dict, "hello,1000\nhelp,900\nworld,800".getBytes(StandardCharsets.UTF_8));
        RecognitionResult r = new RecognitionResult();
        r.recognitionText = "Helo";
        r.useUserDictionary(dict.toString());

        List<SpellCheckError> errors = r.getSpellCheckErrorList(SpellCheckLanguage.Eng);

        // hello and help are each one edit from helo while world is far off; both are listed, here
        // in the order of their frequencies 1000 and 900.
        assertEquals(List.of("hello", "help"), errors.get(0).suggestedWords.stream().map(w -> w.word).toList());
    }

    @Test
    void correctsSpellingWithAnUnreadableDictionaryKeepsTheText() {
        String missing = dir.resolve("missing.txt").toString();
        // A dictionary path that cannot be read gives back the input unchanged instead of
        // throwing.
        assertEquals("Helo wrld", new AsposeOCR().CorrectSpelling("Helo wrld", SpellCheckLanguage.Eng, missing));
    }

    @Test
    void correctsSpellingWithTheBundledDictionaries() throws Exception {
        String text = "Helo wrld, the totl amuont was recieved";
        // Only the tail is checked, so the outcome for the first two words does not affect this
        // test.
        assertTrue(new AsposeOCR().CorrectSpelling(text, SpellCheckLanguage.Eng).endsWith(", the total amount was received"));

        ArrayList<RecognitionResult> pages = new ArrayList<>();
        pages.add(result(text, drawPage()));
        Path txt = dir.resolve("corrected.txt");
        // Passing a language to SaveMultipageDocument corrects the text before it is written.
        AsposeOCR.SaveMultipageDocument(txt.toString(), Format.Text, pages, SpellCheckLanguage.Eng);
        assertTrue(Files.readString(txt).endsWith(", the total amount was received"));
    }

    @Test
    void tableBoxBuildingReportsAFailure() {
        // A 16-bit colour page has a custom layout, which the page copy in box building cannot take.
        java.awt.image.ComponentColorModel model = new java.awt.image.ComponentColorModel(
                java.awt.color.ColorSpace.getInstance(java.awt.color.ColorSpace.CS_sRGB), false, false,
                java.awt.Transparency.OPAQUE, java.awt.image.DataBuffer.TYPE_USHORT);
        BufferedImage page = new BufferedImage(model, model.createCompatibleWritableRaster(8, 8), false, null);

        // Any 4 x 4 x 2 map will do here; the page's layout alone is expected to make buildBoxes
        // throw AsposeOCRException.
        assertThrows(AsposeOCRException.class, () -> new TableLineDetector().buildBoxes(new float[4][4][2], page));
    }

    @Test
    void skewJobStopsAtTheOrientationModelLoad() throws Exception {
        Path file = dir.resolve("skew.png");
        ImageIO.write(drawPage(), "png", file.toFile());
        OcrInput input = new OcrInput(InputType.SingleImage);
        input.add(file.toString());

        // The failure has to come from ModelResources, which shows the image was read and the job
        // got as far as needing the orientation model.
        assertEndsAtModelLoad(() -> new AsposeOCR().CalculateSkew(input));
    }

    @Test
    void colourTiffInputReachesTheModelLoad() throws Exception {
        // The TIFF reader gives colour pages a custom layout, which page copying cannot take.
        Path file = dir.resolve("page.tif");
        ImageIO.write(drawPage(), "tiff", file.toFile());
        // InputType.TIFF sends the file through the TIFF reader, so this case checks that such a
        // page gets past copying and on to the model load.
        OcrInput input = new OcrInput(InputType.TIFF);
        input.add(file.toString());

        assertEndsAtModelLoad(() -> new AsposeOCR().CalculateSkew(input));
    }

    private static void assertEndsAtModelLoad(org.junit.jupiter.api.function.Executable job) {
        // Throwable takes errors as well as exceptions, since any failure at the load counts.
        Throwable error = assertThrows(Throwable.class, job);

        // The bundled orientation model is not in this build: its load is where the job ends.
        StackTraceElement[] trace = (error.getCause() != null ? error.getCause() : error).getStackTrace();
        boolean atModelLoad = false;
        // Class names are matched by prefix, so frames in nested classes of ModelResources count
        // too; one matching frame is enough.
        for (StackTraceElement e : trace)
            atModelLoad |= e.getClassName().startsWith(ModelResources.class.getName());
        assertTrue(atModelLoad, "ended in " + error);
    }
}
