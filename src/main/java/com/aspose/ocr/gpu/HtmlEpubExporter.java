/*
 * Turns OCR page results into an HTML file or an EPUB package. Both exports build the same DOM
 * body: one div per page and one styled p/span per recognized line. Each line's top margin comes
 * from the vertical gap to the previous line, its left margin from the line's x, and its font size
 * from the region height. exportHtml serializes that DOM straight to the output file. exportEpub
 * instead writes it as the XHTML content of a temporary EPUB tree, next to generated OPF and NCX
 * documents and bundled resource files, packs the tree and copies the archive to the output path.
 * writeXml is the single serialization point for every document.
 */
package com.aspose.ocr.gpu;

import com.aspose.ocr.LineGrouper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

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
import org.w3c.dom.Element;

/**
 * Exporter that can export to HTML or EPUB
 *
 */
class HtmlEpubExporter {

	/**
	 * Is used to export OCR result into HTML
	 *
	 * @param ocrPages OCR result
	 * @param fileName path of the output file
	 */
	void exportHtml(ArrayList<RecognitionResult> ocrPages, String fileName) throws ParserConfigurationException, TransformerException {

		// Each call builds its own DOM; the class has no fields, so exports share no state.
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		Document doc = dBuilder.newDocument();

		Element rootElement = doc.createElement("html");
		doc.appendChild(rootElement);

		Element head = doc.createElement("head");
		rootElement.appendChild(head);

		Element meta1 = doc.createElement("meta");
		meta1.setAttribute("http-equiv", "Content-Style-Type");
		meta1.setAttribute("content", "text/css");
		head.appendChild(meta1);

		Element meta2 = doc.createElement("meta");
		meta2.setAttribute("name", "generator");
		meta2.setAttribute("content", "Aspose.OCR-GPU for Java 23.10.0");
		head.appendChild(meta2);

		Element style = doc.createElement("style");
		style.setAttribute("type", "text/css");
		// Page-wide defaults; every span below sets its own font family and size, overriding these
		// for the text.
		style.setTextContent("body { font-family:'Times New Roman'; font-size:12pt }" +
				"p { margin:0pt }");
		head.appendChild(style);

		Element body = doc.createElement("body");
		rootElement.appendChild(body);

		// Pages become div blocks in list order; an empty list yields a head and an empty body.
		for(int i = 0; i < ocrPages.size(); ++i) {
			RecognitionResult page = ocrPages.get(i);

			Element page_div = doc.createElement("div");
			page_div.setAttribute("style", "margin-bottom:30pt");
			body.appendChild(page_div);

			ArrayList<RecognitionResult.LinesResult> lines = page.recognitionLinesResult;

			// Starting from the first emitted line's y gives the first paragraph a zero top margin.
			// Entries without a line are passed over here, as in the loop below.
			int last_y = 0;
			for (RecognitionResult.LinesResult first : lines)
				if (first.line != null) { last_y = first.line.y; break; }

			for(int j = 0; j < lines.size(); ++j) {
				RecognitionResult.LinesResult line = lines.get(j);
				// A skipped entry leaves last_y at the previous emitted line, so the next gap is
				// measured across it.
				if (line.line == null)
					continue;

				int indent = (line.line.x);
				// Pixel gap from the previous emitted line, quartered for margin-top: lines at
				// y=100 and y=180 give 80, hence margin-top:20pt. Lines out of vertical order give
				// a negative margin.
				int linespacing = line.line.y - last_y;
				// LineMerger's point height for the region, halved by integer division and then
				// floored at 11pt: a result of 30 gives 15pt, one of 18 gives 9 and is raised to
				// 11pt.
				int linesize = (LineMerger.lineHeightPoints((double)line.region.height)) / 2;

				if (linesize < 11)
					linesize = 11;

				Element p = doc.createElement("p");
				// Integer division drops fractions, so x=45 yields margin-left:22pt; line-height
				// matches the span's font size.
				p.setAttribute("style", "margin-top:" + linespacing / 4 + "pt; margin-right:2pt; margin-left:" + indent / 2 + "pt; margin-bottom:2pt; line-height:" + linesize + "pt");
				page_div.appendChild(p);

				Element span = doc.createElement("span");
				span.setAttribute("style", "font-family:Calibri; font-size:" + linesize + "pt");
				// The same entry fetched again by index; setTextContent stores the text as a text
				// node, so the serializer escapes characters such as < and &.
				span.setTextContent(ocrPages.get(i).recognitionLinesResult.get(j).textInLine);
				p.appendChild(span);

				last_y = line.line.y;
			}
		}

		// Logging marks the DOM as built before the file write begins.
		Logging.logEnded(LogMessages.createDocumentMessage, "HTML");
		Logging.logStarted(LogMessages.saveDocumentMessage, "HTML");

		// An IOException is rethrown wrapped in a TransformerException, so the save is not logged
		// as finished. A TransformerException propagates.
		try (FileOutputStream fs = new FileOutputStream(fileName)) {
			// false: the HTML file is written without a DOCTYPE.
			writeXml(doc, fs, false);
		}
		catch (IOException e) {
			throw new TransformerException(e);
		}

		Logging.logEnded(LogMessages.saveDocumentMessage, "HTML");
	}

	/**
	 * Is used to export OCR result into EPUB
	 *
	 * @param ocrPages OCR result
	 * @param fileName path of the output file
	 */
	void exportEpub(ArrayList<RecognitionResult> ocrPages, String fileName) throws ParserConfigurationException, TransformerException {

		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		Document doc = dBuilder.newDocument();

		Element rootElement = doc.createElement("html");
		// The namespace is an ordinary attribute on a non-namespaced DOM; it is written out as
		// xmlns on the root.
		rootElement.setAttribute("xmlns", "http://www.w3.org/1999/xhtml");
		doc.appendChild(rootElement);

		Element head = doc.createElement("head");
		rootElement.appendChild(head);

		Element meta1 = doc.createElement("meta");
		meta1.setAttribute("http-equiv", "Content-Type");
		meta1.setAttribute("content", "application/xhtml+xml; charset=utf-8");
		head.appendChild(meta1);

		Element meta2 = doc.createElement("meta");
		meta2.setAttribute("http-equiv", "Content-Style-Type");
		meta2.setAttribute("content", "text/css");
		head.appendChild(meta2);

		Element meta3 = doc.createElement("meta");
		meta3.setAttribute("name", "generator");
		meta3.setAttribute("content", "Aspose.OCR-GPU for Java 23.10.0");
		head.appendChild(meta3);

		// styles.css is one of the files buildEpub lays out in OEBPS next to untitled.html, so the
		// relative href resolves inside the package.
		Element link = doc.createElement("link");
		link.setAttribute("href", "styles.css");
		link.setAttribute("type", "text/css");
		link.setAttribute("rel", "stylesheet");
		head.appendChild(link);

		Element body = doc.createElement("body");
		rootElement.appendChild(body);

		// Same per-page and per-line layout as exportHtml; margins and font sizing must be changed
		// in both to keep the two formats alike.
		for(int i = 0; i < ocrPages.size(); ++i)
		{
			RecognitionResult page = ocrPages.get(i);

			Element page_div = doc.createElement("div");
			page_div.setAttribute("style", "margin-bottom:30pt");
			body.appendChild(page_div);

			ArrayList<RecognitionResult.LinesResult> lines = page.recognitionLinesResult;

			// A page whose entries all lack a line keeps last_y at 0 and produces an empty div.
			int last_y = 0;
			for (RecognitionResult.LinesResult first : lines)
				if (first.line != null) { last_y = first.line.y; break; }

			for(int j = 0; j < lines.size(); ++j)
			{
				RecognitionResult.LinesResult line = lines.get(j);
				if (line.line == null)
					continue;

				int indent = (line.line.x);
				int linespacing = line.line.y - last_y;
				int linesize = (LineMerger.lineHeightPoints((double)line.region.height)) / 2;

				if (linesize < 11)
					linesize = 11;

				Element p = doc.createElement("p");
				p.setAttribute("style", "margin-top:" + linespacing / 4 + "pt; margin-right:2pt; margin-left:" + indent / 2 + "pt; margin-bottom:2pt; line-height:" + linesize + "pt");
				page_div.appendChild(p);

				Element span = doc.createElement("span");
				span.setAttribute("style", "font-family:Calibri; font-size:" + linesize + "pt");
				span.setTextContent(ocrPages.get(i).recognitionLinesResult.get(j).textInLine);
				p.appendChild(span);

				last_y = line.line.y;
			}
		}

		Logging.logEnded(LogMessages.createDocumentMessage, "EPUB");
		Logging.logStarted(LogMessages.saveDocumentMessage, "EPUB");

		// Any failure while packaging propagates to the caller. An IOException is wrapped in a
		// TransformerException.
		try{
			// The page count only feeds the NCX metadata; all pages share one content document.
			buildEpub(doc, fileName, ocrPages.size());
		}
		catch(IOException e) {
			throw new TransformerException(e);
		}

		Logging.logEnded(LogMessages.saveDocumentMessage, "EPUB");
	}

	/**
	 * Lays out an EPUB folder tree in a new temporary directory and fills it from bundled
	 * resources. The OPF, NCX and content files are then overwritten with generated XML. The tree
	 * is packed with LineGrouper, the archive is copied to outputPath, and the temporary tree is
	 * deleted at the end.
	 */
	private void buildEpub(Document doc, String outputPath, int pageCount) throws TransformerException, IOException, ParserConfigurationException {
		// createTempDirectory picks a fresh unique name, so concurrent exports get separate
		// working folders.
		Path tempDir = Files.createTempDirectory("tempEpubOcr");

		List<String> folders = Arrays.asList("/META-INF", "/OEBPS");
		// Order matters here. files.get(0) must stay the mimetype entry and folders must keep
		// META-INF before OEBPS, because both are passed by index to packEpub.
		List<String> files = Arrays.asList(
				"/mimetype",
				"/OEBPS/document.opf",
				"/OEBPS/untitled.html",
				"/OEBPS/styles.css",
				"/META-INF/container.xml",
				"/OEBPS/document.ncx"
		);

		// Folders come first because Files.createFile below does not create parent directories.
		for (String folder : folders) {
			Path dir = Paths.get(tempDir.toString() + folder);
			Files.createDirectories(dir);
		}

		for (String file : files) {
			Path filePath = Paths.get(tempDir.toString() + file);
			// createFile fails if the path exists; the directory is new and each name appears
			// once, so this holds.
			Files.createFile(filePath);

			// Resources are looked up as epub plus the same relative path, e.g. epub/mimetype;
			// when none is found the empty file stays.
			InputStream is = ModelResources.openResource("epub" + file);
			if (is != null) {
				Files.copy(is, filePath, StandardCopyOption.REPLACE_EXISTING);
				is.close();
				is = null;
			}
		}

		// One random UUID per export links the OPF identifier and the NCX dtb:uid.
		String uuid = UUID.randomUUID().toString();
		Document opfDoc = buildOpfDocument(uuid);

		// FileOutputStream truncates, replacing any bundled copy of document.opf with the
		// generated one; the NCX and content writes below do the same.
		try (OutputStream opfFs = new FileOutputStream(tempDir.toString() + "/OEBPS/document.opf")) {
			writeXml(opfDoc, opfFs, false);
		}

		Document ncxDoc = buildNcxDocument(uuid, pageCount);

		try (OutputStream ncxFs = new FileOutputStream(tempDir.toString() + "/OEBPS/document.ncx")) {
			writeXml(ncxDoc, ncxFs, false);
		}

		try (OutputStream docFs = new FileOutputStream(tempDir.toString() + "/OEBPS/untitled.html")) {
			// true: only the content document carries the XHTML 1.1 DOCTYPE.
			writeXml(doc, docFs, true);
		}

		// The archive path is the temp directory path joined with a name LineGrouper derives from
		// outputPath.
		String epubPath = tempDir + LineGrouper.epubFileName(outputPath);
		LineGrouper.packEpub(folders.get(0), folders.get(1), files.get(0), tempDir, epubPath);

		// The archive is copied to outputPath as raw bytes; both streams are closed by
		// try-with-resources even if a write fails.
		try (InputStream iStream = new FileInputStream(epubPath)) {
			try (OutputStream oStream = new FileOutputStream(outputPath)) {
				byte[] binary = new byte[iStream.available()];
				iStream.read(binary, 0, binary.length);
				oStream.write(binary, 0, binary.length);
				iStream.close();
				oStream.close();
			}
		}
		finally {
			// Runs whether or not the copy succeeded; copy failures pass on to the caller.
			LineGrouper.deleteTree(tempDir);
		}
	}

	/**
	 * Builds the NCX navigation document: dtb:uid from the UUID, depth 1, the page count, and
	 * pageCount + 1 as the maximum page number (3 pages give 3 and 4). It also adds empty docTitle
	 * and navMap elements.
	 */
	private Document buildNcxDocument(String uuid, int pageCount) throws ParserConfigurationException {
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		Document doc = dBuilder.newDocument();

		Element rootElement = doc.createElement("ncx");
		rootElement.setAttribute("xmlns", "http://www.daisy.org/z3986/2005/ncx/");
		rootElement.setAttribute("version", "2005-1");
		rootElement.setAttribute("xml:lang", "en-US");
		doc.appendChild(rootElement);

		Element head = doc.createElement("head");
		rootElement.appendChild(head);

		Element meta1 = doc.createElement("meta");
		meta1.setAttribute("name", "dtb:uid");
		meta1.setAttribute("content", "urn:uuid:" + uuid);
		head.appendChild(meta1);

		Element meta2 = doc.createElement("meta");
		meta2.setAttribute("name", "dtb:depth");
		meta2.setAttribute("content", "1");
		head.appendChild(meta2);

		Element meta3 = doc.createElement("meta");
		meta3.setAttribute("name", "dtb:generator");
		meta3.setAttribute("content", "Aspose.OCR-GPU for Java 23.10.0");
		head.appendChild(meta3);

		Element meta4 = doc.createElement("meta");
		meta4.setAttribute("name", "dtb:totalPageCount");
		meta4.setAttribute("content", String.valueOf(pageCount));
		head.appendChild(meta4);

		Element meta5 = doc.createElement("meta");
		meta5.setAttribute("name", "dtb:maxPageNumber");
		meta5.setAttribute("content", String.valueOf(pageCount + 1));
		head.appendChild(meta5);

		Element docTitle = doc.createElement("docTitle");
		rootElement.appendChild(docTitle);

		Element navMap = doc.createElement("navMap");
		rootElement.appendChild(navMap);

		return doc;
	}

	/**
	 * Builds the OPF package document: Dublin Core metadata around the given UUID, a manifest of
	 * the NCX, content and stylesheet files, and a spine that orders only the content file.
	 */
	private Document buildOpfDocument(String uuid) throws ParserConfigurationException {
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		Document doc = dBuilder.newDocument();

		Element rootElement = doc.createElement("package");
		rootElement.setAttribute("xmlns", "http://www.idpf.org/2007/opf");
		rootElement.setAttribute("version", "2.0");
		// Must equal the id given to dc:identifier below; that is how the package names its
		// identifier.
		rootElement.setAttribute("unique-identifier", "uid");
		doc.appendChild(rootElement);

		Element metadata = doc.createElement("metadata");
		metadata.setAttribute("xmlns:opf", "http://www.idpf.org/2007/opf");
		metadata.setAttribute("xmlns:dc", "http://purl.org/dc/elements/1.1/");
		rootElement.appendChild(metadata);

		Element title = doc.createElement("dc:title");
		title.setTextContent("Untitled");
		metadata.appendChild(title);

		// One value shared by the creation, modification and publication dates below.
		String currentDate = "2023-01-26";

		Element date1 = doc.createElement("dc:date");
		date1.setTextContent(currentDate);
		date1.setAttribute("opf:event", "creation");
		metadata.appendChild(date1);

		Element date2 = doc.createElement("dc:date");
		date2.setTextContent(currentDate);
		date2.setAttribute("opf:event", "modification");
		metadata.appendChild(date2);

		Element date3 = doc.createElement("dc:date");
		date3.setTextContent(currentDate);
		date3.setAttribute("opf:event", "publication");
		metadata.appendChild(date3);

		Element identifier = doc.createElement("dc:identifier");
		identifier.setTextContent(uuid);
		identifier.setAttribute("id", "uid");
		metadata.appendChild(identifier);

		Element language = doc.createElement("dc:language");
		language.setTextContent("en-US");
		metadata.appendChild(language);

		Element contributor = doc.createElement("dc:contributor");
		contributor.setTextContent("Aspose.OCR-GPU for Java 23.10.0");
		contributor.setAttribute("opf:role", "bkp");
		metadata.appendChild(contributor);

		Element meta = doc.createElement("meta");
		meta.setAttribute("name", "generator");
		meta.setAttribute("content", "Aspose.OCR-GPU for Java 23.10.0");
		metadata.appendChild(meta);

		Element manifest = doc.createElement("manifest");
		rootElement.appendChild(manifest);

		Element item1 = doc.createElement("item");
		// The spine's toc attribute points at this id.
		item1.setAttribute("id", "ncx");
		item1.setAttribute("href", "document.ncx");
		item1.setAttribute("media-type", "application/x-dtbncx+xml");
		manifest.appendChild(item1);

		Element item2 = doc.createElement("item");
		// The spine's itemref refers to this id, making the content file the reading order.
		item2.setAttribute("id", "untitled.html");
		item2.setAttribute("href", "untitled.html");
		item2.setAttribute("media-type", "application/xhtml+xml");
		manifest.appendChild(item2);

		Element item3 = doc.createElement("item");
		item3.setAttribute("id", "styles.css");
		item3.setAttribute("href", "styles.css");
		item3.setAttribute("media-type", "text/css");
		manifest.appendChild(item3);

		Element spine = doc.createElement("spine");
		spine.setAttribute("toc", "ncx");
		rootElement.appendChild(spine);

		Element spineItem = doc.createElement("itemref");
		spineItem.setAttribute("idref", "untitled.html");
		spine.appendChild(spineItem);

		return doc;
	}

	/**
	 * Serializes a DOM with a default identity Transformer into a stream the caller opens and
	 * closes; includeDocType adds the XHTML 1.1 public and system identifiers.
	 */
	private void writeXml(Document doc, OutputStream fs, boolean includeDocType) throws TransformerException {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		if(includeDocType) {
			transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, " -//W3C//DTD XHTML 1.1//EN");
			transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd");
		}
		DOMSource source = new DOMSource(doc);
		StreamResult streamResult = new StreamResult(fs);
		transformer.transform(source, streamResult);
	}
}
