/*
 * Builds a PDF 1.4 file as one Java string, with one page per recognition result. buildDocument
 * makes pages that paint the source image and lay each recognized line over it as invisible text;
 * buildSimpleDocument makes text-only pages. Both write fixed low-numbered objects, then page
 * objects at computed ids, then info, the cross-reference table, the trailer and startxref. The
 * static pdfContent collects the output and is searched by writeXrefTable and writeStartXref, so
 * those run last. The static page size is switched per result and read by writePage and
 * computeFontSize.
 */
package com.aspose.ocr.gpu;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

class PdfWriter {

    /**
     * Page size in PDF points. Each build loop overwrites both values per result (842 by 590 or
     * 590 by 842) before calling writePage and computeFontSize, which read them.
     */
    static int pageHeight = 830;
    static int pageWidth = 590;
    protected static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssZ");
    /**
     * Each build resets this and appends every object to it. writeXrefTable and writeStartXref
     * search it for offsets, so it holds only one document at a time.
     */
    static String pdfContent = "";

    /**
     * Object layout: 1 is the catalog, 2 and 3 are fonts, 4 maps /F1 and /F2+0 to fonts, 5 maps
     * /1, 6 wraps 5 as /Font, 7 is the pages tree and 8 is info. Each result then takes three ids
     * from 9 on: page, content stream, image. results must not be empty, because pagesId_arr[0] is
     * assigned without a check.
     */
    static String buildDocument(final ArrayList<RecognitionResult> results, final String messagePDF) {

        int i = 1;
        int pagesId = 7;
        pdfContent = "";
        pdfContent += pdfHeader();

        pdfContent += writeCatalog(i, pagesId);
        pdfContent += writeFontObject(++i);
        pdfContent += writeFontObject(++i);
        // Java evaluates arguments left to right, so ++i makes this object 4, and i - 1 and i - 2
        // pass font 3 as /F1 and font 2 as /F2+0.
        pdfContent += writePageResources(++i, i - 1, i - 2);
        // Each image page points its /Resources /Font at this object 4.
        final int simpleXobResourcesId = i;
        pdfContent += writeResourcesObject(++i, i - 2);
        // Writes object 6 wrapping object 5; the separate i++ below leaves i at 6 to match.
        pdfContent += writeFontResourceDict(i + 1, i);
        i++;
        int[] pagesId_arr = new int[results.size()];
        // page objects follow the info object (8)
        pagesId_arr[0] = 9;

        // Three ids per result: with two results the pages are 9 and 12, the contents 10 and 13,
        // and the images 11 and 14.
        for (int j = 1; j < results.size(); j++) {
            pagesId_arr[j] = pagesId_arr[j - 1] + 3;
        }
        // The pages tree is object 7, and it names object 6 as resources that its pages inherit.
        pdfContent += writePagesTree(pagesId, i, pagesId_arr);
        i++;
        int result_count = 0;
        for (int j = 0; j < results.size(); j++) {
            final RecognitionResult result = results.get(j);
            // Only a strictly wider image counts as landscape; a square image gets the portrait
            // size.
            final boolean is_landscape = result.sourceImage.getWidth() > result.sourceImage.getHeight();
            if (is_landscape) {
                pageHeight = 590;
                pageWidth = 842;
            } else {
                pageHeight = 842;
                pageWidth = 590;
            }
            final RecognitionResult.LinesResult[] lines_result = new RecognitionResult.LinesResult[result.recognitionLinesResult.size()];
            result.recognitionLinesResult.toArray(lines_result);

            // This must follow the size switch above, because computeFontSize divides by the
            // static pageWidth and pageHeight.
            final int font_size = computeFontSize(lines_result, is_landscape, result.resolution);
            final IdentifiedRegion imageRegion = new IdentifiedRegion(result.sourceImage.getHeight(),
                    result.sourceImage.getWidth(), pagesId_arr[j] + 2, result.resolution);

            pdfContent += writeImagePage(pagesId_arr[j], pagesId_arr[j] + 1, pagesId, imageRegion.width, pageWidth,
                    pageHeight, imageRegion.uuid, simpleXobResourcesId);
            pdfContent += writeFormTextPage(pagesId_arr[j] + 1, results.get(j).recognitionLinesResult, pageHeight, pageWidth,
                    imageRegion, font_size);

            // On IOException the stack trace is printed and the image object is left out, and the
            // build goes on.
            try {
                pdfContent += writeImageObject(pagesId_arr[j] + 2, result.sourceImage);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // i is 7 here, so info gets the id 8 that was kept free before the page ids.
        final int infoId = ++i;
        pdfContent += writeInfoObject(infoId);
        // Size is the last page id plus 3, one past the last image id. For a single result (9, 10,
        // 11) this gives 12 entries, counting object 0.
        pdfContent += writeXrefTable(pagesId_arr[pagesId_arr.length - 1] + 3);
        ++i;
        pdfContent += writeTrailer(infoId, 1, pagesId_arr[pagesId_arr.length - 1] + 3);
        pdfContent += writeStartXref();

        return pdfContent;
    }

    /**
     * Object layout: 1 is the catalog, fixed to pages 5; 2 is the font, 3 maps /1 to it, 4 wraps 3
     * as /Font, 5 is the pages tree and 6 is info. Each result takes two ids from 7 on: page and
     * content. Objects 2 to 4 and 6 are written after the pages; the xref finds offsets by search,
     * so file order does not matter.
     */
    static String buildSimpleDocument(final ArrayList<RecognitionResult> results, final String messagePDF) {

        pdfContent = "";
        pdfContent += pdfHeader();
        pdfContent += writeFixedCatalog(1);
        int[] pagesId_arr = new int[results.size()];
        pagesId_arr[0] = 2 + 5;

        for (int i = 1; i < results.size(); i++) {
            pagesId_arr[i] = pagesId_arr[i - 1] + 2;
        }
        // The pages carry no /Resources of their own and inherit object 4 from the tree. The /1
        // name in their content streams resolves through 4 and 3 to font 2.
        pdfContent += writePagesTree(5, 4, pagesId_arr);
        for (int j = 0; j < results.size(); j++) {
            final RecognitionResult result = results.get(j);
            final boolean is_landscape = result.sourceImage.getWidth() > result.sourceImage.getHeight();
            if (is_landscape) {
                pageHeight = 590;
                pageWidth = 842;
            } else {
                pageHeight = 842;
                pageWidth = 590;
            }
            final RecognitionResult.LinesResult[] lines_result = new RecognitionResult.LinesResult[result.recognitionLinesResult.size()];
            result.recognitionLinesResult.toArray(lines_result);

            final int font_size = computeFontSize(lines_result, is_landscape, result.resolution);
            final IdentifiedRegion imageRegion = new IdentifiedRegion(result.sourceImage.getHeight(),
                    result.sourceImage.getWidth(), pagesId_arr[j] + 2, result.resolution);

            pdfContent += writePage(pagesId_arr[j], pagesId_arr[j] + 1, 5);
            pdfContent += writeTextPage(pagesId_arr[j] + 1, results.get(j).recognitionLinesResult, pageHeight, pageWidth,
                    imageRegion, font_size);

        }
        pdfContent += writeResourcesObject(3, 2);
        pdfContent += writeFontObject(2);
        pdfContent += writeFontResourceDict(4, 3);
        pdfContent += writeInfoObject(6);
        // Size is the last page id plus 2. Two results use ids 7 to 10, giving 11.
        pdfContent += writeXrefTable(pagesId_arr[pagesId_arr.length - 1] + 2);
        pdfContent += writeTrailer(6, 1, pagesId_arr[pagesId_arr.length - 1] + 2);
        pdfContent += writeStartXref();

        return pdfContent;
    }

    /**
     * The pages reference is always 5, whatever i is, to match buildSimpleDocument.
     */
    static String writeFixedCatalog(final int i) {
        String catalog = i + " 0 obj\n";
        catalog += "<</Type /Catalog /Pages " + 5 + " 0 R >>\n";
        catalog += "endobj\n";
        return catalog;
    }

    /**
     * MediaBox comes from the static pageWidth and pageHeight, so the caller sets them first.
     */
    static String writePage(final int pageId, final int contentId, final int pagesId) {
        String page = pageId + " 0 obj\n";
        page += "<</Type /Page /MediaBox[0 0 " + pageWidth + " " + pageHeight + "]/Contents " + contentId + " 0 R /Parent " + pagesId + " 0 R >>\n";
        page += "endobj\n";
        return page;
    }

    /**
     * Writes the content stream of a text-only page. Each line gets a translation-only Tm at
     * scaled coordinates, font /1 at a size from estimateFontSize, and a Tz horizontal scaling
     * that stretches the glyphs toward the line width.
     */
    static String writeTextPage(final int contentId, final ArrayList<RecognitionResult.LinesResult> linesResult, final int pageHeight, final int pageWidth, final IdentifiedRegion imageRegion, int fontSize) {

        Double scale = 1.0;
        if (imageRegion != null)
            scale = computeScale(imageRegion.x, imageRegion.y, pageHeight, pageWidth);

        String content = contentId + " 0 obj\n";
        String pageContent = "";
        String stream = "stream\n";

        String formName = "/1 " + fontSize + " Tf " + fontSize + " TL ET\n";
        String startTxt = "BT\n";
        String txt = "";
        final StringBuilder sb = new StringBuilder();

        for (int idx = 0; idx < linesResult.size(); idx++) {
            final RecognitionResult.LinesResult lr = linesResult.get(idx);
            if (lr.line == null)
                continue;

            final String textInLine = escapePdfString(lr.textInLine);
            final double lineStartPositionY = lr.line.y;
            final int lineHeight = lr.line.height;

            int rgnHeight = 0;
            if (lr.region != null)
                rgnHeight = lr.region.height;

            final double lineWidth = lr.line.width;

            //estimate with of one symbol in glyph space
            final int symCount = lr.textInLine.length();
            double symWidth = lineWidth / symCount;

            if (symCount == 0 || lineWidth == 0)
                symWidth = 10;

            int[] f_sizes = new int[linesResult.size()];
            for (int i = 0; i < linesResult.size(); i++) {
                try {
                    // The size comes from the current line's region height. An exception, such as
                    // from a null region, is swallowed and leaves the entry at 0.
                    f_sizes[i] = estimateFontSize(linesResult.get(idx).region, imageRegion.height);
                } catch (final Exception e) {
                }
            }

            int lineX;
            // A zero-width line falls back to the left edge of its region.
            if (lr.line.width == 0)
                lineX = lr.region.x;
            else
                lineX = lr.line.x;

            // Tz takes a percentage, here 200 times symWidth times scale divided by the font size.
            // For example, symWidth 20, scale 0.5 and size 12 give 166.
            final int horizontalScaling = (int) (200 / (f_sizes[idx] / (symWidth * scale)));

            // PDF y grows upward while image rows grow downward, so y is pageHeight minus the
            // scaled top. For example, 842 - 100 * 0.5 = 792.
            sb.append("1 0 0 1 " + (int) (lineX * scale) + " " + (int) (pageHeight - lineStartPositionY * scale) + " Tm " + horizontalScaling + " Tz " + "" + "/1 " + f_sizes[idx] + " Tf " + "0 TL\n");
            sb.append("(" + textInLine + ") Tj\n");
        }
        txt += sb.toString();
        String endTxt = "ET\n";
        final String streamContent = pageContent + stream + formName + startTxt + txt + endTxt + "endstream\n";
        // Length counts the stream data only, without the stream and endstream keywords.
        content += "<</Length " + (formName + startTxt + txt + endTxt).length() + ">>\n" + streamContent;
        content += "endobj\n";
        return content;
    }

    /**
     * Times-Roman is one of the PDF standard Type1 fonts, referenced by name, so no font program
     * is embedded.
     */
    static String writeFontObject(final int fontId) {
        String font = fontId + " 0 obj\n";
        font += "<</Type /Font /Subtype /Type1 /BaseFont /Times-Roman /Encoding /WinAnsiEncoding>>\n";
        font += "endobj\n";
        return font;
    }

    /**
     * Wraps a font-name dictionary object as the /Font entry of a resource dictionary.
     */
    static String writeFontResourceDict(final int fontResId, final int fontId) {
        String resourceDict = fontResId + " 0 obj\n";
        resourceDict += "<</Font " + fontId + " 0 R >>\n";
        resourceDict += "endobj\n";
        return resourceDict;
    }

    /**
     * Resources are inline. /Font points at fontResourcesId, and one XObject named /FormXob.<uuid>
     * points at imageId. The content stream paints the image by that name.
     */
    static String writeImagePage(final int pageId, final int contentId, final int pagesId, final int imageId,
                                 final int pageWidth, final int pageHeight, final String uuid, final int fontResourcesId) {
        String page = pageId + " 0 obj\n";
        page += "<</Type /Page /MediaBox[0 0 " + pageWidth + " " + pageHeight + "] /Resources <</Font " + fontResourcesId + " 0 R /XObject << \n";
        page += "/FormXob." + uuid + " " + imageId + " 0 R >> >>\n /Contents \n" + contentId + " 0 R /Parent " + pagesId + " 0 R >>\n";
        page += "endobj\n";
        return page;
    }

    /**
     * Writes the content stream of an image page. It paints the image first, then one invisible
     * text object per line, so the text can be selected and searched over the picture.
     */
    static String writeFormTextPage(final int contentId, final ArrayList<RecognitionResult.LinesResult> linesResult, final int pageHeight, final int pageWidth, final IdentifiedRegion imageRegion, int fontSize) {
        Double scale = 1.0;
        if (imageRegion != null)
            scale = computeScale(imageRegion.x, imageRegion.y, pageHeight, pageWidth);

        int[] f_sizes = new int[linesResult.size()];
        for (int i = 0; i < linesResult.size(); i++) {
            try {
                // This loop indexes by i, so each line gets its own size. An exception leaves 0
                // for that line.
                f_sizes[i] = estimateFontSize(linesResult.get(i).region, imageRegion.height);
            } catch (final Exception e) {
            }
        }
        String content = contentId + " 0 obj\n";
        String pageContent = "";
        String stream = "stream\n";

        // Sets a default font state. Then q saves the graphics state so that Q removes the image
        // scaling before any text is drawn.
        String fontSettings = "1 0 0 1 0 0 cm BT /F1 " + fontSize + " Tf " + fontSize + " TL ET\n";
        String imagePlacement = "q\n";
        fontSettings += imagePlacement + (int) (imageRegion.y * scale) + " ";
        // The matrix [w 0 0 h 0 pageHeight-h] scales the unit-square image to (int)(y*scale) wide
        // by (int)(x*scale) high and puts its top at the page top. For example, y 1180, x 1684 and
        // scale 0.5 give 590 by 842 at offset 0.
        fontSettings += "" + "0 0 " + (int) (imageRegion.x * scale) + " " + "0" + " " + (pageHeight - (int) (imageRegion.x * scale)) + " cm\n";
        String paintImage = fontSettings + "/FormXob." + imageRegion.uuid + " Do" + "\nQ\n";
        String beforeObjectOperators = "";

        final StringBuilder sb = new StringBuilder();
        for (int idx = 0; idx < linesResult.size(); idx++) {
            final RecognitionResult.LinesResult lr = linesResult.get(idx);
            if (lr.line == null)
                continue;

            final String textInLine = escapePdfString(lr.textInLine);
            // The baseline is the bottom of the line's region, whereas writeTextPage uses the
            // line's top y.
            final double lineStartPositionY = lr.region.y + lr.region.height;
            final int lineHeight = lr.line.height;

            int rgnHeight = 0;
            if (lr.region != null)
                rgnHeight = lr.region.height;

            final double lineWidth = lr.line.width;

            //estimate with of one symbol in glyph space
            final int symCount = lr.textInLine.length();
            double symWidth = lineWidth / symCount;

            if (symCount == 0 || lineWidth == 0)
                symWidth = 10;
            // Same percentage formula as in writeTextPage, but with 210 in place of 200.
            final int horizontalScaling = (int) (210 / (f_sizes[idx] / (symWidth * scale)));

            // Render mode 3 draws nothing, which keeps the text invisible over the image. Each
            // line has its own BT/ET, and /F2+0 resolves through object 4 to font 2.
            sb.append("BT 1 0 0 1 0 0 Tm " + 3 + " Tr " + 1 + " 0 0 1 " + (int) (lr.line.x * scale) + " " + (int) (pageHeight - lineStartPositionY * scale) + " Tm " + horizontalScaling + " Tz " + "/F2+0 " + f_sizes[idx] + " Tf " + "0 TL\n");
            sb.append("(" + textInLine + ") Tj T* ET\n");
        }

        String txt = sb.toString();
        String endmark = "endstream\n";
        final String streamContent = stream + paintImage + beforeObjectOperators + txt + endmark;
        // Length counts the stream data only, without the stream and endstream keywords.
        content += "<</Length " + (paintImage + beforeObjectOperators + txt).length() + ">>\n" + streamContent;
        content += "endobj\n";
        return content;
    }

    /**
     * Maps the font name /1, used by writeTextPage, to the given font object.
     */
    static String writeResourcesObject(final int resourcesId, final int fontId) {
        String resources = resourcesId + " 0 obj\n";
        resources += "<</1 " + fontId + " 0 R >>\n";
        resources += "endobj\n";
        return resources;
    }

    static String writeCatalog(final int catalogId, final int pagesId) {
        String catalog = catalogId + " 0 obj\n";
        catalog += "<</Type /Catalog /Pages " + pagesId + " 0 R >>\n";
        catalog += "endobj\n";
        return catalog;
    }

    /**
     * Decoding the compressed bytes as ISO-8859-1 maps each byte to exactly one char, so
     * imageContent.length() equals the byte count written as /Length.
     */
    static String writeImageObject(final int imageId, final BufferedImage image) throws IOException {
        String imageObject = imageId + " 0 obj\n";
        final ByteArrayOutputStream compressedImageStream = new ByteArrayOutputStream();
        final String imageContent;
        writeFlateImage(image, compressedImageStream);
        final byte[] compressed_bytes = compressedImageStream.toByteArray();
        imageContent = new String(compressed_bytes, StandardCharsets.ISO_8859_1);

        // Width and height are the source pixels. BitsPerComponent 8 with DeviceRGB matches the
        // three bytes per pixel that writeFlateImage packs.
        imageObject += "<</Type /XObject /Subtype /Image /Width " + image.getWidth() + " /Height " + image.getHeight() + " /Length " + imageContent.length() + " \r\n";
        imageObject += "/BitsPerComponent 8 /Filter /FlateDecode /ColorSpace /DeviceRGB>>\n";
        imageObject += "stream\n";
        imageObject += imageContent;
        imageObject += "\nendstream\n";
        imageObject += "endobj\n";
        return imageObject;
    }

    /**
     * The version line is followed by a comment line of non-ASCII characters.
     */
    static String pdfHeader() {
        String header = "%PDF-1.4\r\n";
        header += "%\u0402\u0402\u0402\u0402\n";
        return header;
    }

    /**
     * Kids lists the given page ids in order, and /Count is their number.
     */
    static String writePagesTree(final int pagesId, final int resourcesId, final int[] pagesId_arr) {
        String pages = pagesId + " 0 obj\n";
        pages += "<</Type /Pages /Resources " + resourcesId + " 0 R /Kids [ ";
        for (int i = 0; i < pagesId_arr.length; i++) {
            pages += pagesId_arr[i] + " 0 R ";
        }
        pages += "] /Count " + pagesId_arr.length + " >>\n";
        pages += "endobj\n";
        return pages;
    }

    static String writePageResources(final int resourcesId, final int font1, final int font2) {
        String resources = resourcesId + " 0 obj\n";
        resources += "<</F1 " + font1 + " 0 R /F2+0 " + font2 + " 0 R>>\n";
        resources += "endobj\n";
        return resources;
    }

    /**
     * Writes fixed metadata strings, with the current time for both the creation and modification
     * dates.
     */
    static String writeInfoObject(final int infoId) {
        String info = infoId + " 0 obj\n";
        info += "<</Producer (" + "Aspose.OCR-GPU" + " for Java" + " " + "23.10.0" + ")\n"
                + "/Author (" + "Aspose.Ocr" + ")\n" + "/Title (" + "Recognition result" + ")\n"
                + "/Subject (" + "Aspose" + ")\n" + "/CreationDate (" + currentPdfDate() + ")\r\n"
                + "/ModDate (" + currentPdfDate() + ")\n" + "/Creator (" + "Aspose.OCR-GPU" + " for Java"
                + " " + "23.10.0" + ")\n" + "/Subject (" + "Aspose.OCR-GPU" + " for Java" + " "
                + "23.10.0" + ")\n>>\n";

        info += "endobj\n";
        return info;
    }

    /**
     * Writes one entry per object 0 to nObjects - 1; entry 0 is the free-list head with generation
     * 65535. Each offset is found by searching pdfContent, and the +1 skips the matched newline.
     * Object 1 is found because the header ends in a newline. The returned text ends with the
     * trailer keyword, so writeTrailer adds only the dictionary.
     */
    static String writeXrefTable(final int nObjects) {
        String xref = "xref\n";
        xref += "0 " + nObjects + "\n";
        xref += "0000000000 65535 f \n";
        for (int j = 1; j < nObjects; j++) {
            // match at a line start so that e.g. "12 0 obj" is not taken for object 2
            long number = (long) pdfContent.indexOf("\n" + j + " 0 obj");
            if (number >= 0)
                number++;
            // Offsets are zero-padded to the ten digits that xref entries use.
            final String numberString = String.format("%010d", number);
            xref += numberString + " 00000 n \n";
        }
        xref += "trailer\n";
        return xref;
    }

    /**
     * Root points at the catalog. Size is one more than the highest object id.
     */
    static String writeTrailer(final int infoId, final int catalog, final int size) {
        String trailer = "<<\n";
        trailer += "/Info " + infoId + " 0 R " + "/Root " + catalog + " 0 R /Size " + size + "\n>>\n";
        return trailer;
    }

    /**
     * Finds the offset for startxref by locating the first Times-Roman font dictionary, then the
     * first "xref" after it. The table must already be appended; both builders write a font before
     * it.
     */
    static String writeStartXref() {
        final int lastObjectOffset = pdfContent.indexOf("<</Type /Font /Subtype /Type1 /BaseFont /Times-Roman /Encoding /WinAnsiEncoding>>");
        final int xref_start_value = pdfContent.indexOf("xref", lastObjectOffset);
        return "startxref\n" + xref_start_value + "\n%%EOF";
    }

    /**
     * Returns "D:" followed by ZonedDateTime's ISO-8601 text for the current instant in UTC.
     */
    private static String currentPdfDate() {
        final ZonedDateTime zdt = ZonedDateTime.now().withZoneSameInstant(ZoneId.of("Z"));
        return "D:" + ZonedDateTime.from(zdt).toString();
    }

    /**
     * PDF literal string escapes. Backslash is escaped before the parentheses so the added
     * backslashes are not doubled.
     */
    private static String escapePdfString(final String init_string) {
        String update = init_string;
        update = update.replace("\\", "\\\\");
        update = update.replace("(", "\\(");
        update = update.replace(")", "\\)");
        update = update.replace("\r", "\\r");
        update = update.replace("\t", "\\t");
        update = update.replace("\b", "\\b");
        update = update.replace("\f", "");
        return update;
    }

    /**
     * Takes each page-to-image ratio, caps it at 1 and returns the smaller, so content shrinks to
     * fit but is never enlarged. For example, 1684 by 1180 on an 842 by 590 page gives 0.5, and
     * 400 by 300 gives 1.
     */
    private static Double computeScale(final double h, final double w, final int pageHeight, final int pageWidth) {
        double scaleH = pageHeight / h;
        double scaleW = pageWidth / w;
        if (scaleH > 1)
            scaleH = 1;
        if (scaleW > 1)
            scaleW = 1;

        return Math.min(scaleH, scaleW);
    }

    /**
     * Picks the line with the largest x plus region width and returns that line's x plus its own
     * line width. An empty array leaves the index at -1, so the lookup throws.
     */
    static int maxRightEdge(final RecognitionResult.LinesResult[] arr) {
        double maxRightPosition = -1;
        int maxRightIdx = -1;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].line.x + arr[i].region.width > maxRightPosition) {
                maxRightPosition = arr[i].line.x + arr[i].region.width;
                maxRightIdx = i;
            }
        }
        return arr[maxRightIdx].line.width + arr[maxRightIdx].line.x;
    }

    /**
     * Picks the line with the largest y plus region height and returns that line's y plus its line
     * height. An empty array throws, as in maxRightEdge.
     */
    static int maxBottomEdge(final RecognitionResult.LinesResult[] arr) {
        double maxBottomPosition = -1;
        int maxBottomIdx = -1;

        for (int i = 0; i < arr.length; i++) {
            if (arr[i].line.y + arr[i].region.height > maxBottomPosition) {
                maxBottomPosition = arr[i].line.y + arr[i].region.height;
                maxBottomIdx = i;
            }
        }
        return arr[maxBottomIdx].line.height + arr[maxBottomIdx].line.y;
    }

    /**
     * Packs the image as 8-bit RGB bytes, dropping alpha, and deflates them into outStream. The
     * cast requires ImageUtils.toRgb to return an image backed by an int buffer.
     */
    static void writeFlateImage(final BufferedImage image, final OutputStream outStream) throws IOException {
        final int w = image.getWidth();
        final int h = image.getHeight();
        final int bpp = 24;

        final int[] imageI = ((DataBufferInt) ImageUtils.toRgb(image).getRaster().getDataBuffer()).getData();

        final byte[] image24b = new byte[(bpp / 8) * w * h];

        for (int y = 0, a = 0, b = 0, max = w * h; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // A pixel 0x00FF8040 yields the bytes FF, 80 and 40 in that order.
                image24b[b] = (byte) (imageI[a] >> 16 & 0xFF);
                b++;
                image24b[b] = (byte) (imageI[a] >> 8 & 0xFF);
                b++;
                image24b[b] = (byte) (imageI[a] & 0xFF);
                b++;
                a++;
            }
        }

        // The Deflater is passed in explicitly, so DeflaterOutputStream does not end it. end()
        // below frees its native memory once the stream has been closed.
        final Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION);
        try (final ByteArrayInputStream in = new ByteArrayInputStream(image24b);
             final DeflaterOutputStream zipper = new DeflaterOutputStream(outStream, deflater)) {
            copyStream(in, zipper);
        }
        outStream.flush();

        deflater.end();
    }

    /**
     * Copies in 4096-byte chunks until read returns -1, and returns the total number of bytes
     * copied.
     */
    static long copyStream(final InputStream in, final OutputStream out) throws IOException {
        final byte[] buffer = new byte[4096];
        int c = 0;
        long size = 0;
        while (-1 != (c = in.read(buffer))) {
            out.write(buffer, 0, c);
            size += c;
        }
        return size;
    }

    /**
     * text_width is the right edge times the resolution divided by 300 times pageWidth. The font
     * size is 12 times text_width, clamped to 8..14. At 300 dpi, a right edge of 1180 on a width
     * of 590 gives 2, so 24, clamped to 14. Any exception, for example from an empty array or a
     * null region, gives 12.
     */
    private static int computeFontSize(final RecognitionResult.LinesResult[] lines_result, final boolean is_landscape, final double resolution) {
        try {
            // A zero resolution is treated as 300, which makes the factor 1.
            final double newResolution = 300.0 / (resolution == 0 ? 300.0 : resolution);
            final int bottom_edge = maxBottomEdge(lines_result);
            final double height_scale = pageHeight;
            double text_height = ((double) bottom_edge / height_scale) / (newResolution);
            if (text_height < 1)
                text_height = 1;
            final double width_scale = pageWidth;
            final int right_edge = maxRightEdge(lines_result);
            double text_width = ((double) right_edge / width_scale) / (newResolution);

            final double initial_value = 12.0;
            int fontSize = (int) (initial_value * text_width);
            if (fontSize > 14)
                fontSize = 14;
            if (fontSize < 8)
                fontSize = 8;
            return fontSize;
        } catch (final Exception e) {

            return 12;
        }
    }

    /**
     * Multiplies rect.height by 300/resolution, then reshapes it by band: below 12 becomes 12, 12
     * to 14 grows by 10 %, 14 to 18 is kept, 18 to 22 becomes 22, higher bands shrink by rising
     * factors, and 50 or more becomes 40. For example, 40 becomes 40/1.21, cut to 33. A null rect
     * throws, and both callers catch that.
     */
    private static int estimateFontSize(final Rectangle rect, int resolution) {
        double newResolution = 300.0 / (resolution == 0 ? 300.0 : resolution);

        final int initialHeight = rect.height;
        double targetFontSize = initialHeight * newResolution;
        if (targetFontSize < 12)
            targetFontSize = 12;
        else if (targetFontSize < 14)
            targetFontSize *= 1.1;
        else if (targetFontSize < 18)
            ;
        else if (targetFontSize < 22)
            targetFontSize = 22;
        else if (targetFontSize < 26)
            targetFontSize /= 1.05;
        else if (targetFontSize < 30)
            targetFontSize /= 1.08;
        else if (targetFontSize < 34)
            targetFontSize /= 1.11;
        else if (targetFontSize < 38)
            targetFontSize /= 1.16;
        else if (targetFontSize < 42)
            targetFontSize /= 1.21;
        else if (targetFontSize < 46)
            targetFontSize /= 1.28;
        else if (targetFontSize < 50)
            targetFontSize /= 1.32;
        else if (targetFontSize >= 50)
            targetFontSize = 40;

        return (int) targetFontSize;
    }
}
