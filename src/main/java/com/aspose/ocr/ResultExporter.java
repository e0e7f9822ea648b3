/*
 * Builds DOM trees from lists of RecognitionResult and serializes them as positioned HTML, hOCR or
 * an EPUB package. Each write method lays out one block per result and one element per entry that
 * has a line box. It then writes to filePath when that is non-null, or else to the given
 * outputStream. The EPUB path also stages template resources plus generated OPF, NCX and XHTML
 * files in a temporary folder, then hands that folder to LineGrouper for packing and copying.
 * Every serialization goes through writeDocument, which can add the XHTML 1.1 doctype.
 */
package com.aspose.ocr;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;

/**
 * Holds no state, so one instance can serve any number of exports. The three write methods are
 * independent, and each builds a fresh Document.
 */
class ResultExporter {

    ResultExporter() {
    }


    /**
     * Lays out each result as a div and each line as a p whose margins come from pixel
     * coordinates. margin-top is the vertical pixel gap to the previous line divided by 4, and
     * margin-left is the line's x divided by 2, both by integer division. For example, a line at
     * x=120, y=340 after one at y=300 gives margin-top:10pt and margin-left:60pt. An IOException
     * from the file is logged, not thrown; a TransformerException propagates to the caller.
     */
    void writeHtml(ArrayList<RecognitionResult> recognitionResultList, String filePath, OutputStream outputStream)
            throws ParserConfigurationException, TransformerException {

        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element html = document.createElement("html");
        document.appendChild(html);

        Element head = document.createElement("head");
        html.appendChild(head);

        Element meta_1 = document.createElement("meta");
        meta_1.setAttribute("http-equiv", "Content-Style-Type");
        meta_1.setAttribute("content", "text/css");
        head.appendChild(meta_1);

        Element meta_2 = document.createElement("meta");
        meta_2.setAttribute("name", "generator");
        meta_2.setAttribute("content", "Aspose.OCR for Java 25.11.0");
        head.appendChild(meta_2);

        Element style = document.createElement("style");
        style.setAttribute("type", "text/css");
        style.setTextContent("body { font-family:'Times New Roman'; font-size:12pt }"
                + "p { margin:0pt }");
        head.appendChild(style);

        Element body = document.createElement("body");
        html.appendChild(body);

        // Results are rendered in list order; an empty list yields a body with no divs.
        for (int i = 0; i < recognitionResultList.size(); i++) {
            RecognitionResult rr = recognitionResultList.get(i);
            Element div = document.createElement("div");
            div.setAttribute("style", "margin-bottom:30pt");
            body.appendChild(div);

            ArrayList<RecognitionResult.LinesResult> lines = rr.recognitionLinesResult;
            int previous_line_y = 0;
            // The first entry that has a line is the start, so that line gets a margin-top of 0.
            for (RecognitionResult.LinesResult first : lines)
              if (first.line != null) { previous_line_y = first.line.y; break; }

            // Entries whose line is null are skipped entirely and do not move previous_line_y, so
            // the next gap is measured from the last line actually written.
            for (int lineIndex = 0; lineIndex < lines.size(); lineIndex++) {
              RecognitionResult.LinesResult lineResult = lines.get(lineIndex);
              if (lineResult.line != null) {
                int currentX = lineResult.line.x;

                // A line above its predecessor gives a negative gap, and Java division truncates
                // toward zero. So a gap of -6 becomes margin-top:-1pt, and a gap of 7 becomes 1pt.
                int currentY = lineResult.line.y -
                    previous_line_y;
                // Font size and line height both use half the estimate for the area's height,
                // floored at 11pt. If the estimate were 16, half is 8 and the value is raised to
                // 11.
                int lineHeight = LineGrouper.estimateLineHeight(
                    lineResult.area.height) / 2;
                if (lineHeight < 11) {
                  lineHeight = 11;
                }

                Element p = document.createElement("p");
                p.setAttribute("style", "margin-top:" + currentY / 4 + "pt; margin-right:2pt;" +
                    " margin-left:" + currentX / 2 + "pt; margin-bottom:2pt;" +
                    " line-height:" + lineHeight + "pt");
                div.appendChild(p);

                Element span = document.createElement("span");
                span.setAttribute("style", "font-family:Calibri; font-size:" + lineHeight + "pt");
                // This is the same entry as lineResult. The text is set as a text node, so markup
                // characters in it are escaped when serialized.
                span.setTextContent(rr.recognitionLinesResult.get(lineIndex).textInLine);

                p.appendChild(span);

                previous_line_y = lineResult.line.y;
              }
            }
        }

        Logging.logEnd(LogMessages.EXPORT_SETUP, "HTML");
        Logging.logStart(LogMessages.EXPORT_RUN, "HTML");
        // filePath wins over outputStream when both are given. A stream passed in is written to
        // but not closed here, while the file stream is closed by try-with-resources.
        if (filePath != null) {
            try (FileOutputStream fos = new FileOutputStream(filePath)) {
                writeDocument(document, fos, false);
            } catch (IOException e) {
                Logging.logError(ErrorMessages.WRITE_ERROR);
            }
        } else {
            writeDocument(document, outputStream, false);
        }
        Logging.logEnd(LogMessages.EXPORT_RUN, "HTML");
    }

    /**
     * Writes the same lines as hOCR: an XHTML 1.1 document whose title attributes carry bounding
     * boxes in image pixels instead of CSS margins. Each result becomes an ocr_page with one
     * ocr_carea covering the whole image. Each entry with a line becomes an ocr_par holding one
     * ocr_line span.
     */
    void writeHocr(ArrayList<RecognitionResult> recognitionResultList, String filePath, OutputStream outputStream)
            throws ParserConfigurationException, TransformerException {

        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        DocumentType doctype = builder.getDOMImplementation().createDocumentType(
                "html",
                "-//W3C//DTD XHTML 1.1//EN",
                "http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd");

        Document document = builder.newDocument();
        document.appendChild(doctype);

        Element html = document.createElement("html");
        html.setAttribute("xmlns", "http://www.w3.org/1999/xhtml");
        html.setAttribute("xml:lang", "en");
        html.setAttribute("lang", "en");
        document.appendChild(html);

        Element head = document.createElement("head");
        html.appendChild(head);

        Element meta_1 = document.createElement("meta");
        meta_1.setAttribute("name", "ocr-system");
        meta_1.setAttribute("content", "Aspose.OCR for Java");
        head.appendChild(meta_1);

        Element meta_2 = document.createElement("meta");
        meta_2.setAttribute("name", "ocr-langs");
        // The document-level language comes from the first result alone. On an empty list, get(0)
        // throws IndexOutOfBoundsException before any output is produced.
        meta_2.setAttribute("content", String.valueOf(recognitionResultList.get(0).language));
        head.appendChild(meta_2);

        Element meta_3 = document.createElement("meta");
        meta_3.setAttribute("name", "ocr-number-of-pages");
        meta_3.setAttribute("content", String.valueOf(recognitionResultList.size()));
        head.appendChild(meta_3);

        Element meta_4 = document.createElement("meta");
        meta_4.setAttribute("name", "ocr-capabilities");
        meta_4.setAttribute("content", "ocr_page ocr_carea ocr_par ocr_line ocrx_word");
        head.appendChild(meta_4);

        Element body = document.createElement("body");
        html.appendChild(body);

        // areaNumber counts results and names pages page_0, page_1 and so on. With linesNumber
        // left at 0 in this loop, block ids come out as block_0_0, block_1_0.
        for (int i = 0, areaNumber = 0, linesNumber = 0; i < recognitionResultList.size(); i++) {
            RecognitionResult rr = recognitionResultList.get(i);
            Element page = document.createElement("div");
            page.setAttribute("class", "ocr_page");
            page.setAttribute("id", "page_" + areaNumber);
            // Page and block boxes span the full image, so a 1000 by 1400 image gives bbox 0 0
            // 1000 1400.
            page.setAttribute("title", "bbox 0 0 " + rr.imageWidth + " " + rr.imageHeight);
            body.appendChild(page);

            Element carea = document.createElement("div");
            carea.setAttribute("class", "ocr_carea");
            carea.setAttribute("id", "block_" + areaNumber + "_" + linesNumber);
            carea.setAttribute("title", "bbox 0 0 " + rr.imageWidth + " " + rr.imageHeight);
            page.appendChild(carea);

            ArrayList<RecognitionResult.LinesResult> lines = rr.recognitionLinesResult;
            int previous_line_y = 0;
            for (RecognitionResult.LinesResult first : lines)
              if (first.line != null) { previous_line_y = first.line.y; break; }

            for (int lineIndex = 0; lineIndex < lines.size(); lineIndex++) {
              RecognitionResult.LinesResult lineResult = lines.get(lineIndex);
              if (lineResult.line != null) {
                int currentX = lineResult.line.x;
                int currentY = lineResult.line.y -
                    previous_line_y;
                int lineHeight = LineGrouper.estimateLineHeight(
                    lineResult.area.height) / 2;
                if (lineHeight < 11) {
                    lineHeight = 11;
                }

                // hOCR boxes give the x0 y0 x1 y1 corners, so a line at x=10, y=20 sized 100 by 30
                // yields bbox 10 20 110 50.
                String bbox = "bbox " + lineResult.line.x + " " + lineResult.line.y + " " +
                    (lineResult.line.x + lineResult.line.width) + " " +
                    (lineResult.line.y + lineResult.line.height);

                Element paragraph = document.createElement("p");
                paragraph.setAttribute("class", "ocr_par");
                // Ids use the position in the entry list, counting skipped entries, so if entry 0
                // has no line the first paragraph is par_0_1. Pairing the index with areaNumber
                // keeps ids distinct across pages.
                paragraph.setAttribute("id", String.format("par_%d_%d", areaNumber, lineIndex));
                paragraph.setAttribute("lang", String.valueOf(rr.language));
                paragraph.setAttribute("title", bbox);
                carea.appendChild(paragraph);

                Element span = document.createElement("span");
                span.setAttribute("class", "ocr_line");
                span.setAttribute("id", String.format("line_%d_%d", areaNumber, lineIndex));

                // The baseline suffix has slope 0 and an offset equal to the line's y minus the
                // area's y. With line.y 20 and area.y 5, the title ends in baseline 0 15.
                span.setAttribute("title",
                    bbox + String.format("; baseline %d %d", 0, lineResult.line.y -
                        lineResult.area.y));
                span.setTextContent(rr.recognitionLinesResult.get(lineIndex).textInLine);

                paragraph.appendChild(span);

                previous_line_y = lineResult.line.y;
              }
            }
            areaNumber++;
        }


        Logging.logEnd(LogMessages.EXPORT_SETUP, "HTML");
        Logging.logStart(LogMessages.EXPORT_RUN, "HTML");
        // Uses the same destination rule as writeHtml, but passes the doctype flag so the XHTML
        // 1.1 declaration is written.
        if (filePath != null) {
            try (FileOutputStream fos = new FileOutputStream(filePath)) {
                writeDocument(document, fos, true);
            } catch (IOException e) {
                Logging.logError(ErrorMessages.WRITE_ERROR);
            }
        } else {
            writeDocument(document, outputStream, true);
        }
        Logging.logEnd(LogMessages.EXPORT_RUN, "HTML");
    }

    /**
     * Builds the same positioned markup as writeHtml inside an XHTML-namespaced root that links
     * styles.css instead of embedding a style, then packs it into an EPUB. Any exception from
     * packaging is caught and logged, including IOException, TransformerException and
     * ParserConfigurationException, so only failures while building this page DOM reach the
     * caller.
     */
    void writeEpub(ArrayList<RecognitionResult> recognitionResultList, String filePath, OutputStream outputStream)
            throws ParserConfigurationException, TransformerException {

        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element html = document.createElement("html");
        html.setAttribute("xmlns", "http://www.w3.org/1999/xhtml");
        document.appendChild(html);

        Element head = document.createElement("head");
        html.appendChild(head);

        Element meta_1 = document.createElement("meta");
        meta_1.setAttribute("http-equiv", "Content-Type");
        meta_1.setAttribute("content", "application/xhtml+xml; charset=utf-8");
        head.appendChild(meta_1);

        Element meta_2 = document.createElement("meta");
        meta_2.setAttribute("http-equiv", "Content-Style-Type");
        meta_2.setAttribute("content", "text/css");
        head.appendChild(meta_2);

        Element meta_3 = document.createElement("meta");
        meta_3.setAttribute("name", "generator");
        meta_3.setAttribute("content", "Aspose.OCR for Java 25.11.0");
        head.appendChild(meta_3);

        Element link = document.createElement("link");
        link.setAttribute("href", "styles.css");
        link.setAttribute("type", "text/css");
        link.setAttribute("rel", "stylesheet");
        head.appendChild(link);

        Element body = document.createElement("body");
        html.appendChild(body);

        for (int i = 0; i < recognitionResultList.size(); i++) {
            RecognitionResult rr = recognitionResultList.get(i);
            Element div = document.createElement("div");
            div.setAttribute("style", "margin-bottom:30pt");
            body.appendChild(div);

            ArrayList<RecognitionResult.LinesResult> lines = rr.recognitionLinesResult;
            int previous_line_y = 0;
            for (RecognitionResult.LinesResult first : lines)
              if (first.line != null) { previous_line_y = first.line.y; break; }

            for (int lineIndex = 0; lineIndex < lines.size(); lineIndex++) {
              RecognitionResult.LinesResult lineResult = lines.get(lineIndex);
              if (lineResult.line != null) {
                int currentX = lineResult.line.x;

                int currentY = lineResult.line.y -
                    previous_line_y;
                int lineHeight = LineGrouper.estimateLineHeight(
                    lineResult.area.height) / 2;
                if (lineHeight < 11) {
                  lineHeight = 11;
                }

                Element p = document.createElement("p");
                p.setAttribute("style", "margin-top:" + currentY / 4 + "pt; margin-right:2pt;" +
                    " margin-left:" + currentX / 2 + "pt; margin-bottom:2pt;" +
                    " line-height:" + lineHeight + "pt");

                div.appendChild(p);

                Element span = document.createElement("span");
                span.setAttribute("style", "font-family:Calibri; font-size:" + lineHeight + "pt");
                span.setTextContent(rr.recognitionLinesResult.get(lineIndex).textInLine);
                p.appendChild(span);

                previous_line_y = lineResult.line.y;
              }
            }
        }

        Logging.logEnd(LogMessages.EXPORT_SETUP, "EPUB");
        Logging.logStart(LogMessages.EXPORT_RUN, "EPUB");

        try {
            // The result count becomes the NCX page count. The page DOM is passed unserialized so
            // it can be written into the staged tree.
            writeEpubArchive(document, filePath, outputStream, recognitionResultList.size());
        } catch (Exception e) {
            Logging.logError(ErrorMessages.WRITE_ERROR);
        }
        Logging.logEnd(LogMessages.EXPORT_RUN, "EPUB");
    }


    /**
     * Order matters here. The temporary tree is created, and every listed file is created and
     * filled from the epub resource with the same path. Then document.opf, document.ncx and
     * untitled.html are overwritten with generated content before packing. The finally block
     * deletes the temporary directory once the copy or stream packing has run.
     */
    private void writeEpubArchive(Document document, String filePath, OutputStream outputStream, int pageCount)
            throws TransformerException, IOException, ParserConfigurationException {
        Path tempDirectory = null;
        // Names matching nix, nux, mac or aix get a POSIX attribute at creation, so the directory
        // is owner-only rwx from the start. Other systems, where that attribute may be
        // unsupported, create the directory first and then set owner-only read, write and execute
        // flags.
        String OS = System.getProperty("os.name").toLowerCase();
        if (OS.matches(".*(nix|nux|mac|aix).*")) {
            FileAttribute<java.util.Set<PosixFilePermission>> posixFilePermissionsAttr = PosixFilePermissions.asFileAttribute(EnumSet
                    .of(PosixFilePermission.OWNER_READ, PosixFilePermission.OWNER_WRITE, PosixFilePermission.OWNER_EXECUTE));
            tempDirectory = Files.createTempDirectory("tempEpubOcr", posixFilePermissionsAttr);
        } else {
            tempDirectory = Files.createTempDirectory("tempEpubOcr");
            tempDirectory.toFile().setReadable(true, true);
            tempDirectory.toFile().setWritable(true, true);
            tempDirectory.toFile().setExecutable(true, true);
        }

        // Entries are appended as strings to the temp path, so each one starts with a slash.
        // files.get(0) is the mimetype entry, and directories holds META-INF then OEBPS, the order
        // packEpub receives them in.
        List<String> directories = Arrays.asList("/META-INF", "/OEBPS");
        List<String> files = Arrays.asList(
                "/mimetype",
                "/OEBPS/document.opf",
                "/OEBPS/untitled.html",
                "/OEBPS/styles.css",
                "/META-INF/container.xml",
                "/OEBPS/document.ncx"
        );

        // Directories must exist before createFile, which does not create parents and fails if the
        // file already exists.
        for (String directory : directories)
          Files.createDirectories(Paths.get(tempDirectory.toString() + directory));

        for (String file : files) {
          Path outputFile = Paths.get(tempDirectory.toString() + file);
          Files.createFile(outputFile);
          // The resource name mirrors the archive path, so /OEBPS/styles.css is read from
          // epub/OEBPS/styles.css. A missing resource leaves the created file empty instead of
          // failing. REPLACE_EXISTING is required because createFile has just made the target.
          InputStream is = ModelResources.openResourceStream("epub" + file);
          if (is != null) {
            Files.copy(is, outputFile, StandardCopyOption.REPLACE_EXISTING);
            is.close();
            is = null;
          }
        }

        // One random UUID is shared by the OPF dc:identifier and the NCX dtb:uid, so both files
        // name the same publication.
        String UID = UUID.randomUUID().toString();

        Document document_opf = createOpf(UID);
        // Each generated file is written separately. An IOException on one is logged without
        // stopping the others, and packing still goes ahead with whatever the template left in
        // place.
        try (FileOutputStream fos = new FileOutputStream(tempDirectory.toString() + "/OEBPS/document.opf")) {
            writeDocument(document_opf, fos, false);
        } catch (IOException e) {
            Logging.logError(ErrorMessages.WRITE_ERROR);
        }

        document_opf = createNcx(UID, pageCount);

        try (FileOutputStream fos = new FileOutputStream(tempDirectory.toString() + "/OEBPS/document.ncx")) {
          writeDocument(document_opf, fos, false);
        } catch (IOException e) {
          Logging.logError(ErrorMessages.WRITE_ERROR);
        }

        // The page DOM gets the XHTML 1.1 doctype, unlike the OPF and NCX files.
        try (FileOutputStream fos = new FileOutputStream(tempDirectory.toString() + "/OEBPS/untitled.html")) {
          writeDocument(document, fos, true);
        } catch (IOException e) {
          Logging.logError(ErrorMessages.WRITE_ERROR);
        }

        // The archive is first packed to a path built from the temp directory string and the name
        // LineGrouper derives from filePath, which may be null at this point.
        String epubFileName = tempDirectory + LineGrouper.epubFileName(filePath);

        LineGrouper.packEpub(directories.get(0), directories.get(1), files.get(0), tempDirectory, epubFileName);

        // With a filePath, the staged archive is copied to it; without one, the tree is packed a
        // second time straight into outputStream, which stays open. Errors here go to standard
        // output, not the logger, and deleteTree runs either way.
        try {
          if (filePath != null) {
            LineGrouper.copyFile(epubFileName, filePath);
          } else {
            LineGrouper.packEpub(directories.get(0), directories.get(1), files.get(0),
                tempDirectory, outputStream);
          }
        } catch (Exception e) {
          System.out.println(e.getMessage());
        } finally {
          LineGrouper.deleteTree(tempDirectory);
        }
    }

    /**
     * Builds an NCX 2005-1 head with depth 1 and page counts. For 3 results, totalPageCount is 3
     * and maxPageNumber is 4. docTitle and navMap are left empty, so the book carries no
     * navigation entries.
     */
    private Document createNcx(String UID, int pageCount)
            throws ParserConfigurationException {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element ncx = document.createElement("ncx");
        ncx.setAttribute("xmlns", "http://www.daisy.org/z3986/2005/ncx/");
        ncx.setAttribute("version", "2005-1");
        ncx.setAttribute("xml:lang", "en-US");
        document.appendChild(ncx);

        Element head = document.createElement("head");
        ncx.appendChild(head);

        Element meta_1 = document.createElement("meta");
        meta_1.setAttribute("name", "dtb:uid");
        meta_1.setAttribute("content", "urn:uuid:" + UID);
        head.appendChild(meta_1);

        Element meta_2 = document.createElement("meta");
        meta_2.setAttribute("name", "dtb:depth");
        meta_2.setAttribute("content", "1");
        head.appendChild(meta_2);

        Element meta_3 = document.createElement("meta");
        meta_3.setAttribute("name", "dtb:generator");
        meta_3.setAttribute("content", "Aspose.OCR for Java 25.11.0");
        head.appendChild(meta_3);

        Element meta_4 = document.createElement("meta");
        meta_4.setAttribute("name", "dtb:totalPageCount");
        meta_4.setAttribute("content", String.valueOf(pageCount));
        head.appendChild(meta_4);

        Element meta_5 = document.createElement("meta");
        meta_5.setAttribute("name", "dtb:maxPageNumber");
        meta_5.setAttribute("content", String.valueOf(pageCount + 1));
        head.appendChild(meta_5);

        Element docTitle = document.createElement("docTitle");
        ncx.appendChild(docTitle);

        Element navMap = document.createElement("navMap");
        ncx.appendChild(navMap);

        return document;
    }

    /**
     * Builds an OPF 2.0 package whose unique-identifier attribute points at the dc:identifier with
     * id uid, which carries the shared UUID. The manifest lists the NCX, the page and the
     * stylesheet. The spine's toc refers to the manifest item id ncx, and its single itemref names
     * untitled.html, so the whole book is one content page.
     */
    private Document createOpf(String UID) throws ParserConfigurationException {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element package_1 = document.createElement("package");
        package_1.setAttribute("xmlns", "http://www.idpf.org/2007/opf");
        package_1.setAttribute("version", "2.0");
        package_1.setAttribute("unique-identifier", "uid");
        document.appendChild(package_1);

        Element metadata = document.createElement("metadata");
        // Namespace declarations are set as ordinary attributes on a DOM built by a default,
        // non-namespace-aware factory, and names like dc:title are plain qualified names. The
        // serialized text therefore carries the prefixes and declarations exactly as written.
        metadata.setAttribute("xmlns:opf", "http://www.idpf.org/2007/opf");
        metadata.setAttribute("xmlns:dc", "http://purl.org/dc/elements/1.1/");
        package_1.appendChild(metadata);

        Element dc_title = document.createElement("dc:title");
        dc_title.setTextContent("Untitled");
        metadata.appendChild(dc_title);

        Element dc_date_1 = document.createElement("dc:date");
        dc_date_1.setTextContent("2023-01-26");
        dc_date_1.setAttribute("opf:event", "creation");
        metadata.appendChild(dc_date_1);

        Element dc_date_2 = document.createElement("dc:date");
        dc_date_2.setTextContent("2023-01-26");
        dc_date_2.setAttribute("opf:event", "modification");
        metadata.appendChild(dc_date_2);

        Element dc_date_3 = document.createElement("dc:date");
        dc_date_3.setTextContent("2023-01-26");
        dc_date_3.setAttribute("opf:event", "publication");
        metadata.appendChild(dc_date_3);

        Element dc_id = document.createElement("dc:identifier");
        dc_id.setTextContent(UID);
        dc_id.setAttribute("id", "uid");
        metadata.appendChild(dc_id);

        Element dc_lang = document.createElement("dc:language");
        dc_lang.setTextContent("en-US");
        metadata.appendChild(dc_lang);

        Element dc_contributor = document.createElement("dc:contributor");
        dc_contributor.setTextContent("Aspose.OCR for Java 25.11.0");
        dc_contributor.setAttribute("opf:role", "bkp");
        metadata.appendChild(dc_contributor);

        Element meta = document.createElement("meta");
        meta.setAttribute("name", "generator");
        meta.setAttribute("content", "Aspose.OCR for Java 25.11.0");
        metadata.appendChild(meta);

        Element manifest = document.createElement("manifest");
        package_1.appendChild(manifest);

        Element item_1 = document.createElement("item");
        item_1.setAttribute("id", "ncx");
        item_1.setAttribute("href", "document.ncx");
        item_1.setAttribute("media-type", "application/x-dtbncx+xml");
        manifest.appendChild(item_1);

        Element item_2 = document.createElement("item");
        item_2.setAttribute("id", "untitled.html");
        item_2.setAttribute("href", "untitled.html");
        item_2.setAttribute("media-type", "application/xhtml+xml");
        manifest.appendChild(item_2);

        Element item_3 = document.createElement("item");
        item_3.setAttribute("id", "styles.css");
        item_3.setAttribute("href", "styles.css");
        item_3.setAttribute("media-type", "text/css");
        manifest.appendChild(item_3);

        Element spine = document.createElement("spine");
        spine.setAttribute("toc", "ncx");
        package_1.appendChild(spine);

        Element itemref = document.createElement("itemref");
        itemref.setAttribute("idref", "untitled.html");
        spine.appendChild(itemref);

        return document;
    }

    /**
     * Serializes with an identity Transformer. Empty strings for the external DTD and stylesheet
     * access properties allow no protocols, so neither is fetched. When doctype is true, the XHTML
     * 1.1 public and system identifiers are set as output properties. The caller owns outputStream
     * and must close it.
     */
    private void writeDocument(Document document,
                               OutputStream outputStream,
                               boolean doctype) throws TransformerException {
        TransformerFactory tf = TransformerFactory.newInstance();
        tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");

        Transformer transformer = tf.newTransformer();
        if (doctype) {
            transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, " -//W3C//DTD XHTML 1.1//EN");
            transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM,
                    "http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd");
        }
        transformer.transform(new DOMSource(document), new StreamResult(outputStream));
    }

}
