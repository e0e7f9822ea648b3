/*
 * Builds a PDF from OCR output by placing each recognized text line as a text stamp at its pixel
 * box converted to points, usually invisible over the page image so the page can be searched.
 * createSearchablePdf sends PDF input that needs no geometric change to createPdfFromImages, which
 * reuses or rasterizes the original pages and overlays stamps; all other input is re-rendered and
 * passed page by page to addRecognizedPage. The static pageWidth and pageHeight fields are shared
 * state: each page overwrites them before its stamps are positioned, so pages are built one at a
 * time. loadFont with resolveFontName picks the font, and calcFontSize with measureTextWidth size
 * and stretch each stamp.
 */
package com.aspose.ocr;

import com.aspose.ocr.RecognitionResult.LinesResult;
import com.aspose.pdf.Document;
import com.aspose.pdf.Font;
import com.aspose.pdf.FontRepository;
import com.aspose.pdf.Rotation;
import com.aspose.pdf.TextFragmentAbsorber;
import com.aspose.pdf.devices.JpegDevice;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

class OcrPdfWriter {

    /**
     * Page size in points shared by every method; rewritten for each page before its stamps are
     * placed, so these starting values matter only until the first page.
     */
    static int pageHeight = 830, pageWidth = 590;
    protected final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssZ");
    /**
     * PDF unit scale: a pixel length at a given dpi becomes points as pixels / dpi * 72.
     */
    static int pointsPerInch = 72;

    /**
     * Save OcrOutput to PDF document.
     *
     * @outPath  FileName.
     */
    static void createSearchablePdf(OcrOutput doc, String outPath, OutputStream outStream, boolean searchable, String fontFamily, PdfOptimizationMode optimization) throws IOException, AsposeOCRException {

        OcrInput source = doc.getInput();
        // The shortcut is taken only for searchable output from PDF input whose filters neither
        // rotate nor scale; auto-skew blocks it only if some result reports a non-zero skew. In
        // that case the recognized boxes still match the original page geometry.
        if (source != null && source.inputType == InputType.PDF && searchable && (source.filters == null || (!source.filters.hasRotate() && !source.filters.hasScale()
                        && !(source.filters.hasAutoSkew() && doc.stream().anyMatch(f -> f.skew != 0))))) {
            createPdfFromImages(doc, outPath, outStream, fontFamily, optimization);
            return;
        }

        // The processor's results list holds the preprocessed page images, which the loop below
        // reads by the same index as doc's results.
        ImageSourceProcessor ocr = new ImageSourceProcessor<>();
        ocr.recognizeAll(source, new RecognitionSettings(), null, new PageOutputWriter());
        ArrayList<BufferedImage> processedImages = ocr.results;

        // A font that cannot be loaded is ignored; f stays null and stamps keep the library's
        // default font.
        if (fontFamily == "") fontFamily = null;
        Font f = null;
        try {
            f = loadFont(fontFamily);
        } catch (Exception e) {
        }
        String licenseName = "Evaluation only GroupDocs.Pdf 2010-2024";

        com.aspose.pdf.Document pdftk = new com.aspose.pdf.Document();
        PdfSetup.initialize(pdftk, true, licenseName);
        // The new document opens centered, without fitting the window, and with no side panel.
        pdftk.setCenterWindow(true);
        pdftk.setFitWindow(false);
        pdftk.setPageMode(com.aspose.pdf.PageMode.UseNone);

        for (int i = 0; i < doc.size(); ++i) {
            RecognitionResult img = doc.get(i);
            BufferedImage bi = img.sourceImage;
            // The preprocessed image replaces the source image whenever the processor produced any
            // images.
            if (processedImages != null && processedImages.size() != 0){
                bi = processedImages.get(i);
            }
            addRecognizedPage(img, pdftk, searchable, f, optimization, bi);
        }

        // A stream takes priority over a path; with neither, the error is logged and an exception
        // is thrown after all pages were already built.
        if (outStream != null) {
            pdftk.save(outStream);
        } else {
            if (outPath == null) {
                Logging.logError(ErrorMessages.PDF_EXPORT_ERROR);
                throw new AsposeOCRException("Initialize stream or path to save the document.");
            }
            if (new File(outPath) == null) {
                Files.createFile(Paths.get(outPath));
            }
            pdftk.save(outPath);
        }
    }
    
    /**
     * Appends one page for a recognition result: page size comes from res.sourceImage, the image
     * parameter is what gets drawn, and with embedImage true the stamps are invisible and the
     * image is drawn underneath them.
     */
    static void addRecognizedPage(RecognitionResult res, com.aspose.pdf.Document pdftk, boolean embedImage, Font f, PdfOptimizationMode optimization, BufferedImage image) throws IOException {

        // Points per image pixel; e.g. 72 / 300 dpi = 0.24. A missing dpi of 0 defaults to 300 so
        // the factor stays finite.
        res.resolution = res.resolution == 0 ? 300 : res.resolution;
        double factor = pointsPerInch / (double) res.resolution;

        // The image is encoded to PNG now because the page image collection takes a stream; the
        // stream is closed at the end of the embedImage branch.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        ImageIO.write(image, "png", os);
        InputStream is = new ByteArrayInputStream(os.toByteArray());
        // Default page size is 590 by 842 points, swapped to landscape when the source image is
        // wider than tall.
        boolean isHorizontal = res.sourceImage.getWidth() > res.sourceImage.getHeight();
        if (isHorizontal) {
            pageHeight = 590;
            pageWidth = 842;
        } else {
            pageHeight = 842;
            pageWidth = 590;
        }

        int hpx = res.sourceImage.getHeight(), wpx = res.sourceImage.getWidth();
        // Lines without a line box are dropped and the copy is sorted top to bottom by line y,
        // leaving res's own list in its original order.
        ArrayList<LinesResult> aux = res.recognitionLinesResult.stream().filter(f2 -> f2.line != null).collect(Collectors.toCollection(ArrayList::new));
        LinesResult[] lines = new LinesResult[aux.size()];
        aux.sort(Comparator.comparingInt(x -> x.line.y));
        aux.toArray(lines);

        // Example: 2480 px at 300 dpi gives 2480 / (300 / 72) = 595 pt.
        int pageHeightPt = (int) (hpx / (res.resolution / (double) pointsPerInch));
        int pageWidthPt = (int) (wpx / (res.resolution / (double) pointsPerInch));

        // Pixel size is compared with the default point size; a 2480 by 3508 px scan exceeds 590
        // by 842, so the page becomes 595 by 841 pt, while a small image keeps the default size.
        if (wpx > pageWidth || hpx > pageHeight) {
            pageWidth = pageWidthPt;
            pageHeight = pageHeightPt;
        }

        com.aspose.pdf.Page currentPage = pdftk.getPages().add();
        currentPage.setPageSize(pageWidth, pageHeight);
        // Zero margins let the stamp indents below be measured from the page edges.
        currentPage.getPageInfo().getMargin().setTop(0);
        currentPage.getPageInfo().getMargin().setLeft(0);
        currentPage.getPageInfo().getMargin().setRight(0);
        currentPage.getPageInfo().getMargin().setBottom(0);

        // The media box's lower-left corner is added to every indent so positions hold when the
        // box does not start at the origin.
        double distanceToBottomPt = currentPage.getMediaBox().getLLY();
        double distanceToLeftPt = currentPage.getMediaBox().getLLX();

        for (int i = 0; i < lines.length; ++i) {
            LinesResult row = lines[i];
            if (row.line == null) continue;
            Rectangle actualBox = row.textBox;
            // A zero-width text box falls back to the line box; actualBox is the stored rectangle
            // itself, so the edits below change the result's box.
            if (row.textBox.width == 0) actualBox = row.line;

            int vShifting = (row.line.height - actualBox.height) / 4;
            actualBox.height += vShifting * 2;
            actualBox.y -= vShifting;

            // PDF y grows upward, so the stamp's y indent is pageHeight minus the box bottom in
            // points.
            double bottom = (actualBox.y + actualBox.height);
            int left = actualBox.x;

            String currentLine = row.textInLine;

            int fontSize = calcFontSize(actualBox, res.resolution);

            double asposeTextWidthPt = actualBox.width;
            double actualTextHeightPx = actualBox.height;

            // Dividing the measured width in points by factor gives pixels, matching the box
            // width, which is also in pixels. Example: box 600 px, stamp 120 pt at factor 0.24
            // gives 500 px, so scaling is 120 percent; it never drops below 10.
            double stampTextWidthPx = measureTextWidth(currentLine, f, fontSize) / factor;

            int horizontalScaling = (int) (asposeTextWidthPt * 100 / stampTextWidthPx);
            if (horizontalScaling < 10) horizontalScaling = 10;

            Rotation currentTextOrientation = com.aspose.pdf.Rotation.None;

            // A box more than 1.5 times taller than wide counts as vertical text, so scaling is
            // computed from its height instead of its width.
            if (actualTextHeightPx > 1.5 * asposeTextWidthPt) {
                currentTextOrientation = Rotation.on90;
                horizontalScaling = (int) (actualTextHeightPx * 100 / stampTextWidthPx);
                if (horizontalScaling < 10) horizontalScaling = 10;
            }

            com.aspose.pdf.TextStamp recognizedText = new com.aspose.pdf.TextStamp(lines[i].textInLine);
            // When the image is embedded the text is hidden but stays selectable and searchable;
            // otherwise it is drawn visibly.
            if (embedImage) recognizedText.getTextState().setInvisible(true);

            if (f != null) {
                recognizedText.getTextState().setFont(f);
            }
            recognizedText.getTextState().setFontSize(fontSize);
            recognizedText.getTextState().setHorizontalScaling(horizontalScaling);
            // Example at factor 0.24: left 100 px gives 24 pt; a bottom of 1000 px on an 842 pt
            // page gives 842 - 240 = 602 pt.
            recognizedText.setXIndent(left * factor + distanceToLeftPt);
            recognizedText.setYIndent((int) (pageHeight - bottom * factor) + distanceToBottomPt);

            currentPage.addStamp(recognizedText);

        }

        if (embedImage) {
            // Image quality per mode: NONE and MAXIMUM_QUALITY 100, HIGH_QUALITY 90, BALANCED 70,
            // AGGRESSIVE 40; any other mode keeps 100.
            int compression = 100;
            switch (optimization) {
                case NONE: compression = 100; break;
                case MAXIMUM_QUALITY: compression = 100; break;
                case HIGH_QUALITY: compression = 90; break;
                case BALANCED: compression = 70; break;
                case AGGRESSIVE: compression = 40; break;
            }
            currentPage.getResources().getImages().add(is, compression);
            // GSave and GRestore confine the matrix to the image; the matrix stretches the unit
            // image square to pageWidthPt by pageHeightPt and lifts it by pageHeight -
            // pageHeightPt so the image's top sits at the page top.
            currentPage.getContents().add(new com.aspose.pdf.operators.GSave());
            com.aspose.pdf.Rectangle rect = new com.aspose.pdf.Rectangle(0, (double) pageHeight, (double) pageWidthPt, (double) (pageHeight - pageHeightPt));
            com.aspose.pdf.Matrix matrix = new com.aspose.pdf.Matrix(new double[]{(double) pageWidthPt, (double) 0, (double) 0, (double) pageHeightPt, (double) 0, (double) (pageHeight - pageHeightPt)});
            currentPage.getContents().add(new com.aspose.pdf.operators.ConcatenateMatrix(matrix));
            // The image collection is 1-based, so index size() is the image just added.
            com.aspose.pdf.XImage ximage = currentPage.getResources().getImages().get_Item(currentPage.getResources().getImages().size());
            currentPage.getContents().add(new com.aspose.pdf.operators.Do(ximage.getName()));
            currentPage.getContents().add(new com.aspose.pdf.operators.GRestore());
            is.close();
        }

    }

    /**
     * For each PDF source, opens it, picks its page range, and either rasterizes pages that
     * already carry text and rebuilds them through addRecognizedPage, or copies the pages and lays
     * invisible stamps over them. doc.get(i) is indexed by output page position, so results must
     * follow the order in which pages are appended.
     */
    static void createPdfFromImages(OcrOutput doc, String outPath, OutputStream outStream, String fontFamily, PdfOptimizationMode optimization) throws IOException, AsposeOCRException {

        if (fontFamily == "") fontFamily = null;
        Font f = null;
        try {
            f = loadFont(fontFamily);
        } catch (Exception e) {
        }

        String licenseName = "Evaluation only GroupDocs.Pdf 2010-2024";

        com.aspose.pdf.Document pdftk = new com.aspose.pdf.Document();
        PdfSetup.initialize(pdftk, true, licenseName);

        OcrInput imgRawData = doc.getInput();

        for (ImageData rawData : imgRawData) {

            // Page count before this source is added; it is also the doc index of this source's
            // first result.
            int oldSize = pdftk.getPages().size();

            Document pdfImage = rawData.stream != null ? new com.aspose.pdf.Document(rawData.stream) : new com.aspose.pdf.Document(rawData.Source);
            PdfSetup.initialize(pdfImage, true, licenseName);

            int sizePdfImage = pdfImage.getPages().size();
            // A source with no pages is closed and skipped, and the remaining sources still go on.
            if (sizePdfImage == 0) {
                pdfImage.close();
                continue;
            }
            // An offsetY of 0 selects all pages; offsetX is a zero-based start page, as the i + 1
            // lookups below show.
            if (rawData.offsetY == 0) rawData.offsetY = sizePdfImage;

            final int countOfPages = ImageSourceProcessor.computeCount(rawData.offsetX, rawData.offsetY, sizePdfImage);

            String imgText = null;


            // If text extraction fails, imgText stays null and the source is treated as having no
            // text.
            try {
                TextFragmentAbsorber textFragmentAbsorber = new TextFragmentAbsorber();
                pdfImage.getPages().accept(textFragmentAbsorber);
                imgText = textFragmentAbsorber.getText();
            } catch (Exception e) {
                ;
            }

            // Any text other than empty or a single space sends the pages through rasterization;
            // pOffset starting at 1 turns zero-based offsetX into 1-based page numbers. A page
            // that fails to decode is logged and not added.
            if (imgText != null && !imgText.equals("") && !imgText.equals(" ")) {
                JpegDevice processor = new JpegDevice();
                int pOffset = 1;
                for (int i = oldSize; i < oldSize + countOfPages; ++i) {
                    RecognitionResult img = doc.get(i);
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    processor.process(pdfImage.getPages().get_Item(rawData.offsetX + pOffset), os);

                    ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());
                    try {
                        BufferedImage bi = ImageIO.read(is);
                        is.close();
                        os.close();

                        addRecognizedPage(img, pdftk, true, f, optimization, bi);
                    } catch (IOException e) {
                        Logging.logError(ErrorMessages.PDF_EXPORT_ERROR);
                    }
                    ++pOffset;

                }
                pdfImage.close();
                continue;
            }

            // A partial range is copied page by page using 1-based lookups; on an error a message
            // is printed and the pages copied so far stay. A full range is copied in one call.
            if (countOfPages != sizePdfImage) {
                try {
                    for (int i = rawData.offsetX; i < rawData.offsetX + countOfPages; ++i) {
                        pdftk.getPages().add(pdfImage.getPages().get_Item(i + 1));
                    }
                } catch (Exception e) {
                    System.out.println("Error while adding pages");
                }
            } else {
                pdftk.getPages().add(pdfImage.getPages());
            }
            pdfImage.close();

            double factor = 0;

            // Only the pages this source just appended are stamped.
            for (int i = oldSize; i < pdftk.getPages().size(); ++i) {
                com.aspose.pdf.Page currentPage = pdftk.getPages().get_Item(i + 1);
                RecognitionResult img = doc.get(i);

                img.resolution = img.resolution == 0 ? 300 : img.resolution;
                factor = pointsPerInch / (double) img.resolution;

                // For pages rotated 90 or 270 degrees width and height are swapped so coordinates
                // follow the upright view.
                pageHeight = (int) currentPage.getPageRect(false).getHeight();
                pageWidth = (int) currentPage.getPageRect(false).getWidth();
                if (currentPage.getRotate() == com.aspose.pdf.Rotation.on90 || currentPage.getRotate() == com.aspose.pdf.Rotation.on270) {
                    pageHeight = (int) currentPage.getPageRect(false).getWidth();
                    pageWidth = (int) currentPage.getPageRect(false).getHeight();
                }

                LinesResult[] sortedLines = new LinesResult[img.recognitionLinesResult.size()];
                // This sorts the results' own list in place; entries without a line box go last
                // and are skipped by the null check below.
                img.recognitionLinesResult.sort(Comparator.comparing((LinesResult x) -> x.line, Comparator.nullsLast(Comparator.comparingInt((Rectangle r) -> r.y))));
                // Every sorted entry is copied, including those without a line box, which the loop
                // skips.
                img.recognitionLinesResult.toArray(sortedLines);

                for (int k = 0; k < sortedLines.length; ++k) {
                    LinesResult row = sortedLines[k];
                    if (row.line == null) continue;
                    Rectangle actualBox = row.textBox;
                    if (row.textBox.width == 0) actualBox = row.line;

                    int vShifting = (row.line.height - actualBox.height) / 4;
                    actualBox.height += vShifting * 2;
                    actualBox.y -= vShifting;

                    double bottom = (actualBox.y + actualBox.height);
                    int left = actualBox.x;

                    // Trimmed text is used only to measure width; the stamp itself gets the
                    // untrimmed text.
                    String currentLine = row.textInLine.trim();

                    int fontSize = calcFontSize(actualBox, img.resolution);

                    double asposeTextWidthPt = actualBox.width;
                    double actualTextHeightPx = actualBox.height;

                    double stampTextWidthPx = measureTextWidth(currentLine, f, fontSize) / factor;

                    int horizontalScaling = (int) (asposeTextWidthPt * 100 / stampTextWidthPx);
                    if (horizontalScaling < 10) horizontalScaling = 10;

                    Rotation currentTextOrientation = com.aspose.pdf.Rotation.None;

                    if (actualTextHeightPx > 1.5 * asposeTextWidthPt) {
                        currentTextOrientation = Rotation.on90;
                        horizontalScaling = (int) (actualTextHeightPx * 100 / stampTextWidthPx);
                        if (horizontalScaling < 10) horizontalScaling = 10;
                    }

                    com.aspose.pdf.TextStamp recognizedText = new com.aspose.pdf.TextStamp(sortedLines[k].textInLine);
                    recognizedText.getTextState().setInvisible(true);

                    if (f != null) {
                        recognizedText.getTextState().setFont(f);
                    }
                    recognizedText.getTextState().setFontSize(fontSize);
                    recognizedText.getTextState().setHorizontalScaling(horizontalScaling);

                    // Indents come from the page rect size, with no media-box offset added.
                    recognizedText.setXIndent(left * factor);
                    recognizedText.setYIndent((int) (pageHeight - bottom * factor));

                    currentPage.addStamp(recognizedText);
                }
            }
        }
        // Saving follows the same stream-then-path rule as createSearchablePdf, after which the
        // document is closed.
        if (outStream != null) {
            pdftk.save(outStream);
        } else {
            if (outPath == null) {
                Logging.logError(ErrorMessages.PDF_EXPORT_ERROR);
                throw new AsposeOCRException("Initialize stream or path to save the document.");
            }
            if (new File(outPath) == null) {
                Files.createFile(Paths.get(outPath));
            }
            pdftk.save(outPath);
        }
        pdftk.close();
    }

    /**
     * @param fontSize   Size of using font.
     */
    public static double measureTextWidth(String text, Font f, float fontSize) {

        com.aspose.pdf.TextFragment textFragment = new com.aspose.pdf.TextFragment(text);
        com.aspose.pdf.TextState textState = textFragment.getTextState();
        if (f != null) {
            textState.setFont(f);
        }
        textState.setFontSize(fontSize);
        com.aspose.pdf.Rectangle rect = textFragment.getRectangle();
        return rect.getWidth();
    }


    /**
     * A .ttf or .otf name is treated as a file path that must exist, else an exception is thrown;
     * the extension check is case-sensitive. Other names are tried as given, then as the path's
     * file name, then as a family from resolveFontName; if that returns an empty string the result
     * stays null. Errors from the last lookup propagate.
     */
    private static Font loadFont(String fontName) throws Exception {
        if (fontName == null) return null;
        Path fontPath = Paths.get(fontName);
        String ext = getExtension(fontPath);

        Font gdf = null;
        if (ext.equals(".ttf") || ext.equals(".otf")) {
            if (Files.exists(fontPath)) gdf = FontRepository.openFont(fontName);
            else throw new Exception("The font " + fontName + " not found.");
        } else {
            try {
                gdf = FontRepository.findFont(fontName);
            } catch (Exception e) {
                String name = fontPath.getFileName().toString();
                try {
                    gdf = FontRepository.findFont(name);
                } catch (Exception ignore) {
                    String family = resolveFontName(fontName);
                    if (family != "") gdf = FontRepository.findFont(family);
                }
            }
        }
        return gdf;
    }

    /**
     * Maps common family names to platform equivalents by case-insensitive substring, first match
     * wins. Example: "Times-Roman" gives Liberation Serif on Linux and Times New Roman elsewhere;
     * "DejaVu Sans" gives Arial on Windows or Mac and Liberation Sans otherwise. Unknown names
     * return an empty string.
     */
    public static String resolveFontName(String fontName) {

        boolean isWindows = isWindows();
        boolean isMac = isMac();
        boolean isLinux = isLinux();

        Pattern px;

        px = Pattern.compile("times", Pattern.CASE_INSENSITIVE);
        if (px.matcher(fontName).find()) return isLinux ? "Liberation Serif" : "Times New Roman";

        px = Pattern.compile("helvetica", Pattern.CASE_INSENSITIVE);
        // On a system detected as neither Windows nor Linux, such as Mac, Helvetica is kept.
        if (px.matcher(fontName).find()) {
            if (isWindows) return "Arial";
            else if (isLinux) return "Liberation Sans";
            else return "Helvetica";
        }

        px = Pattern.compile("arial", Pattern.CASE_INSENSITIVE);
        if (px.matcher(fontName).find()) return isLinux ? "Liberation Sans" : "Arial";

        px = Pattern.compile("verdana", Pattern.CASE_INSENSITIVE);
        if (px.matcher(fontName).find()) return isMac ? "Arial" : isLinux ? "Liberation Sans" : "Verdana";

        // This generic match comes after helvetica, arial and verdana, so names containing those
        // keep their specific mapping.
        px = Pattern.compile("sans", Pattern.CASE_INSENSITIVE);
        if (px.matcher(fontName).find()) return (isWindows || isMac) ? "Arial" : "Liberation Sans";

        px = Pattern.compile("courier", Pattern.CASE_INSENSITIVE);
        if (px.matcher(fontName).find()) return isLinux ? "Liberation Mono" : "Courier";

        return "";
    }

    private static boolean isWindows() {
        return System.getProperty("os.name").toLowerCase().contains("win");
    }

    private static boolean isMac() {
        return System.getProperty("os.name").toLowerCase().contains("mac");
    }

    /**
     * Linux is detected by "nix", "nux" or "aix" in the lowercased OS name.
     */
    private static boolean isLinux() {
        return (System.getProperty("os.name").toLowerCase().contains("nix") || System.getProperty("os.name").toLowerCase().contains("nux")
                || System.getProperty("os.name").toLowerCase().contains("aix"));
    }

    /**
     * Returns the last dot and everything after it, or an empty string when there is no dot:
     * "fonts/Arial.ttf" gives ".ttf".
     */
    public static String getExtension(Path path) {
        String ext = "";
        String fileName = path.getFileName().toString();
        int i = fileName.lastIndexOf('.');
        if (i > -1) ext = fileName.substring(i);
        return ext;
    }

    /**
     * Font size is the box height in points: 50 px at 300 dpi gives 12 pt. A box taller than 1.5
     * times its width uses width / 1.5 instead: 40 px wide gives 9.6 / 1.5 = 6. The size is
     * limited to 3 through 80 and truncated.
     */
    private static int calcFontSize(Rectangle rect, int dpi) {
        double result = (rect.height / (double) dpi) * pointsPerInch;
        if (rect.height > rect.width * 1.5) {
            result = ((rect.width / (double) dpi) * pointsPerInch) / 1.5;
        }
        if (result > 80) result = 80;
        if (result < 3) result = 3;
        return (int) result;
    }

}
