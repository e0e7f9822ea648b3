/*
 * Turns a list of per-page recognition results into a single output file in the chosen format. The
 * JSON and XML paths share fillJson and writeXml, which first regroup a result's area texts and
 * rectangles by index into a TotalResult. The DOCX, XLSX and RTF paths first reduce each result to
 * a list of line strings through pages and pageLines, then hand those lists to LineGrouper. PDF,
 * HTML and EPUB building is delegated whole to PdfWriter and HtmlEpubExporter. The methods that
 * write through Files.write or FileOutputStream replace any file already at the path.
 */
package com.aspose.ocr.gpu;

import com.aspose.ocr.LineGrouper;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.Rectangle;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes recognition results to files, one page per result: plain text, JSON, XML, PDF (with or
 * without the page image), HTML, EPUB, DOCX, XLSX and RTF.
 */
class ResultExporter {

    /**
     * The constructor is private because only static methods are offered, so no instance is ever
     * made.
     */
    private ResultExporter() {
    }

    /**
     * Fills the writer's object with the text, skew, areas and warnings of one result.
     */
    static void writeJson(JsonWriter writer, RecognitionResult result) {
        // Writes into the writer's existing root, so any field already there with the same name is
        // replaced by put or putArray.
        fillJson(writer.root, result);
    }

    /**
     * Appends the text, skew, areas and warnings of one result under parent.
     */
    static void writeXml(Document document, Element parent, RecognitionResult result) {
        // Area texts are paired with rectangles by index; toTotalResult handles the case where
        // there are fewer rectangles than texts.
        TotalResult total = toTotalResult(result);
        appendText(document, parent, "recognitionText", result.recognitionText);
        appendText(document, parent, "skew", String.valueOf(total.skew));
        Element areas = document.createElement("recognitionAreasData");
        parent.appendChild(areas);
        for (ResultItem item : total.recognitionAreasData) {
            Element area = document.createElement("area");
            appendText(document, area, "text", item.text);
            // An area with no rectangle gets only its text child, so anything reading this XML
            // must treat the rectangle element as optional.
            if (item.rectangle != null) {
                Element rectangle = document.createElement("rectangle");
                rectangle.setAttribute("x", String.valueOf(item.rectangle.x));
                rectangle.setAttribute("y", String.valueOf(item.rectangle.y));
                rectangle.setAttribute("width", String.valueOf(item.rectangle.width));
                rectangle.setAttribute("height", String.valueOf(item.rectangle.height));
                area.appendChild(rectangle);
            }
            areas.appendChild(area);
        }
        Element warnings = document.createElement("warnings");
        parent.appendChild(warnings);
        for (String warning : result.warnings) {
            appendText(document, warnings, "warning", warning);
        }
    }

    static void saveText(ArrayList<RecognitionResult> results, String path) throws IOException {
        StringBuilder text = new StringBuilder();
        // Pages are joined by a single newline with none at the end; results with texts "abc" and
        // "de" give "abc\nde".
        for (int i = 0; i < results.size(); i++) {
            if (i > 0)
                text.append('\n');
            text.append(results.get(i).recognitionText);
        }
        // The text is encoded as UTF-8 whatever the platform's default charset is.
        Files.write(Paths.get(path), text.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void saveJson(ArrayList<RecognitionResult> results, String path) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        // The top-level JSON value is an array holding one object per result in list order, unlike
        // writeJson, which fills a single object.
        ArrayNode pages = mapper.createArrayNode();
        for (RecognitionResult result : results) {
            fillJson(pages.addObject(), result);
        }
        Files.write(Paths.get(path), mapper.writerWithDefaultPrettyPrinter().writeValueAsBytes(pages));
    }

    static void saveXml(ArrayList<RecognitionResult> results, String path) throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = document.createElement("document");
        document.appendChild(root);
        // Each result becomes one totalResult element under the document root, in list order.
        for (RecognitionResult result : results) {
            Element page = document.createElement("totalResult");
            root.appendChild(page);
            writeXml(document, page, result);
        }
        // The stream is closed by try-with-resources even when transform throws.
        try (OutputStream out = new FileOutputStream(path)) {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(new DOMSource(document), new StreamResult(out));
        }
    }

    static void savePdf(ArrayList<RecognitionResult> results, String path) throws IOException {
        // The writer builds the file as text with one char per byte.
        Files.write(Paths.get(path), PdfWriter.buildDocument(results, "").getBytes(StandardCharsets.ISO_8859_1));
    }

    static void savePdfNoImg(ArrayList<RecognitionResult> results, String path) throws IOException {
        Files.write(Paths.get(path), PdfWriter.buildSimpleDocument(results, "").getBytes(StandardCharsets.ISO_8859_1));
    }

    static void saveHtml(ArrayList<RecognitionResult> results, String path) throws Exception {
        new HtmlEpubExporter().exportHtml(results, path);
    }

    static void saveEpub(ArrayList<RecognitionResult> results, String path) throws Exception {
        new HtmlEpubExporter().exportEpub(results, path);
    }

    static void saveDocx(ArrayList<RecognitionResult> results, String path) throws IOException {
        // Each result becomes one page of line strings; pageLines decides where those lines come
        // from.
        Files.write(Paths.get(path), LineGrouper.docx(pages(results)));
    }

    static void saveXlsx(ArrayList<RecognitionResult> results, String path) throws IOException {
        // One row per line, pages one after another, the text in column A.
        List<String[]> rows = new ArrayList<>();
        // Pages are flattened into one column: pages with lines [a, b] and [c] give the rows {a},
        // {b}, {c}, and the page boundary leaves no mark in the sheet.
        for (List<String> page : pages(results)) {
            for (String line : page) {
                rows.add(new String[] {line});
            }
        }
        Files.write(Paths.get(path), LineGrouper.xlsx(rows));
    }

    static void saveRtf(ArrayList<RecognitionResult> results, String path) throws IOException {
        // Encoded as US-ASCII, so any character outside ASCII left in the returned string is
        // written as the charset's replacement byte '?'.
        Files.write(Paths.get(path), LineGrouper.rtf(pages(results)).getBytes(StandardCharsets.US_ASCII));
    }

    private static List<List<String>> pages(ArrayList<RecognitionResult> results) {
        // One entry per result, in the same order, so page i of the output matches results.get(i).
        List<List<String>> pages = new ArrayList<>();
        for (RecognitionResult result : results) {
            pages.add(pageLines(result));
        }
        return pages;
    }

    /**
     * The recognized lines of a page; without line results, the lines of its text.
     */
    private static List<String> pageLines(RecognitionResult result) {
        List<String> lines = new ArrayList<>();
        for (RecognitionResult.LinesResult line : result.recognitionLinesResult) {
            // A line whose text is null is kept as an empty string, so the list stays the same
            // length as the line results.
            lines.add(line.textInLine == null ? "" : line.textInLine);
        }
        // The full text is split only when there are no line results at all; "a\r\nb\nc" becomes
        // [a, b, c], and String.split drops trailing empty pieces, so "x\n\n" becomes [x]. A page
        // with neither lines nor text stays an empty list.
        if (lines.isEmpty() && result.recognitionText != null && !result.recognitionText.isEmpty()) {
            lines.addAll(Arrays.asList(result.recognitionText.split("\r?\n")));
        }
        return lines;
    }

    private static TotalResult toTotalResult(RecognitionResult result) {
        TotalResult total = new TotalResult();
        total.skew = result.skew;
        // The loop runs over the area texts, so their count sets the number of items: with 3 texts
        // and 2 rectangles, item 2 gets a null rectangle, and any rectangles past the last text
        // are dropped.
        for (int i = 0; i < result.recognitionAreasText.size(); i++) {
            Rectangle rectangle = i < result.recognitionAreasRectangles.size() ? result.recognitionAreasRectangles.get(i) : null;
            total.recognitionAreasData.add(new ResultItem(result.recognitionAreasText.get(i), rectangle));
        }
        return total;
    }

    /**
     * Shared by writeJson and saveJson, so a single result and each page of a multi-page file have
     * the same JSON layout.
     */
    private static void fillJson(ObjectNode node, RecognitionResult result) {
        TotalResult total = toTotalResult(result);
        node.put("recognitionText", result.recognitionText);
        node.put("skew", total.skew);
        ArrayNode areas = node.putArray("recognitionAreasData");
        for (ResultItem item : total.recognitionAreasData) {
            ObjectNode area = areas.addObject();
            area.put("text", item.text);
            // The same optional-rectangle rule as writeXml applies: an area without a rectangle
            // has only its text field.
            if (item.rectangle != null) {
                ObjectNode rectangle = area.putObject("rectangle");
                rectangle.put("x", item.rectangle.x);
                rectangle.put("y", item.rectangle.y);
                rectangle.put("width", item.rectangle.width);
                rectangle.put("height", item.rectangle.height);
            }
        }
        ArrayNode warnings = node.putArray("warnings");
        for (String warning : result.warnings) {
            warnings.add(warning);
        }
    }

    private static void appendText(Document document, Element parent, String name, String text) {
        // Appends the new element after the parent's existing children, so the order of calls sets
        // the element order in the output.
        Element element = document.createElement(name);
        element.setTextContent(text);
        parent.appendChild(element);
    }
}
