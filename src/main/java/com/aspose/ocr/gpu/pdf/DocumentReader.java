/*
 * Builds the object index of a PDF held in memory and a flat list of its pages. The constructor
 * links the resolver to the byte source and to this reader. It reads the table at the offset after
 * the last "startxref", and scans the whole file for object headers when that fails. Then it
 * installs an ObjectFetcher over the chosen table. The catalog comes from the trailer's /Root, or
 * else from the first object typed /Catalog; collectPages then flattens the page tree into pages,
 * which getContents and getResources index from zero. Trailers keep this reader so an older table
 * or a scan can be loaded later.
 */
package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Opens a PDF document held in memory: reads its cross-reference table (classic or stream) from
 * the startxref offset, or rebuilds it by scanning for objects, and lists its pages with their
 * resources and content.
 */
@ExcludeFromJacocoGeneratedReport
class DocumentReader {
    private static final PdfName TYPE = new PdfName("Type");
    private static final PdfName RESOURCES = new PdfName("Resources");

    private final SeekableSource source;
    final PdfObjectResolver resolver;
    private final XrefTable xref;
    /**
     * Page dictionaries in document order; an entry may have had an inherited /Resources written
     * into it by collectPages.
     */
    private final List<HashMap> pages = new ArrayList<>();

    DocumentReader(byte[] data) throws IOException {
        source = new SeekableSource(data);
        resolver = new PdfObjectResolver();
        // The resolver gets the byte source and this reader before any parsing, since readTable
        // and scanObjects parse values through it.
        resolver.setStreamProvider(source);
        resolver.setDocumentReader(this);
        XrefTable table = null;
        // The search runs backwards from the end, so the last "startxref" wins; in an
        // incrementally updated file that is the newest revision.
        int at = source.lastIndexOf("startxref".getBytes(StandardCharsets.ISO_8859_1), data.length);
        if (at >= 0) {
            // Skips the 9 bytes of the keyword so the parser starts at the offset number that
            // follows.
            source.seek(at + 9);
            try {
                // readLong throws when no number follows, which lands in the catch; readTable
                // itself returns null instead of throwing.
                table = readTable(new PdfObjectParser(source).readLong());
            } catch (IOException e) {
                table = null;
            }
        }
        // Reached when there is no "startxref", no number after it, or neither table form at that
        // offset.
        if (table == null)
            table = scanObjects();
        xref = table;
        // References can be resolved only from here on, so the trailer and catalog lookups below
        // must come after this line.
        resolver.setObjectSource(new ObjectFetcher(resolver, source, xref));
        // A scanned file with no "trailer" keyword leaves the trailer null, and the catalog search
        // then goes straight to findCatalog. An xref-stream trailer holds the stream's dictionary,
        // which getDictionary also accepts.
        HashMap trailer = xref.trailer == null ? null : PdfDictUtil.getDictionary(xref.trailer.getValue());
        HashMap catalog = trailer == null ? null : resolver.getDictionary(trailer, new PdfName("Root"));
        if (catalog == null)
            catalog = findCatalog();
        if (catalog == null)
            throw new IOException("The document has no catalog.");
        // The root starts at depth 0 with no inherited resources.
        collectPages(catalog.get(new PdfName("Pages")), null, 0);
    }

    int getPageCount() {
        return pages.size();
    }

    /** The decoded content streams of the page, in order. */
    byte[][] getContents(int page) {
        // /Contents may be one stream or an array of streams; any other value leaves parts empty.
        Object contents = resolver.getValue(pages.get(page), new PdfName("Contents"));
        List<byte[]> parts = new ArrayList<>();
        if (contents instanceof PdfStream) {
            parts.add(((PdfStream) contents).getStreamBytes());
        } else if (contents instanceof List) {
            for (Object part : (List) contents) {
                Object stream = resolver.resolveValue(part);
                if (stream instanceof PdfStream)
                    parts.add(((PdfStream) stream).getStreamBytes());
            }
        }
        // Streams whose bytes come back null are dropped.
        parts.removeIf(p -> p == null);
        // A page without content gives one empty stream rather than an empty array, so callers can
        // always read element 0.
        if (parts.isEmpty())
            parts.add(new byte[0]);
        return parts.toArray(new byte[0][]);
    }

    ObjectResolver getResources(int page) {
        // Finds inherited resources too, because collectPages copied them into each page
        // dictionary.
        return resolver.getSubDictionary(pages.get(page), RESOURCES);
    }

    /**
     * The table at offset: "xref" entries followed by "trailer", or a cross-reference stream.
     * Null when neither is there.
     */
    XrefTable readTable(long offset) {
        try {
            source.seek(offset);
            PdfObjectParser parser = new PdfObjectParser(source);
            XrefTable table = new XrefTable();
            PdfIndirectObject trailer;
            // For a cross-reference stream the first token is the object number instead, which
            // sends the code to the else branch.
            if ("xref".equals(parser.readToken(16))) {
                table.parseClassicTable(parser);
                if (!"trailer".equals(parser.readToken(16)))
                    return null;
                // A classic trailer has no object number, so its holder gets a null reference.
                trailer = new PdfIndirectObject(null, parser.parseObject(resolver));
            } else {
                // Rewinds over the token already read so readObject sees the whole "n g obj"
                // header.
                source.seek(offset);
                Object object = parser.readObject(resolver);
                if (!(object instanceof PdfIndirectObject) || !(((PdfIndirectObject) object).getValue() instanceof PdfStream))
                    return null;
                PdfStream stream = (PdfStream) ((PdfIndirectObject) object).getValue();
                byte[] entries = stream.getStreamBytes();
                // A stream whose bytes are null is parsed as an empty entry list.
                table.parseXrefStream(resolver, stream.dictionary, new ByteArrayInputStream(entries == null ? new byte[0] : entries));
                // Here the trailer is the stream's own dictionary, kept with the stream's
                // reference.
                trailer = new PdfIndirectObject(((PdfIndirectObject) object).reference, stream.dictionary);
            }
            // These links let PdfIndirectObject.loadPrevious and loadFallback later follow /Prev
            // or scan the file.
            trailer.reader = this;
            trailer.table = table;
            table.trailer = trailer;
            return table;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The table of the revision before the one the trailer closes, or null. */
    XrefTable readPreviousTable(PdfIndirectObject trailer) {
        HashMap dictionary = PdfDictUtil.getDictionary(trailer.getValue());
        // A /Prev of 0 or less, or a trailer value that is no dictionary, gives null.
        long previous = dictionary == null ? 0 : resolver.getLong(dictionary, new PdfName("Prev"));
        return previous > 0 ? readTable(previous) : null;
    }

    /**
     * A table of every "number generation obj" found in the file; its trailer is the last
     * "trailer" dictionary of the file, if there is one.
     */
    XrefTable scanObjects() {
        XrefTable table = new XrefTable();
        // ISO-8859-1 maps each byte to one char, so match offsets in text are byte offsets in the
        // file.
        String text = new String(source.getData(), StandardCharsets.ISO_8859_1);
        // The lookbehind keeps a match from starting inside a digit run, so group 1 is always the
        // whole number before the generation.
        Matcher matcher = Pattern.compile("(?<![0-9])(\\d+)\\s+(\\d+)\\s+obj\\b").matcher(text);
        while (matcher.find()) {
            try {
                // matcher.start() is the offset of the header itself, where readObject expects to
                // start; a digit run too long for an int throws and is skipped.
                table.putUncompressedEntry(Integer.parseInt(matcher.group(1)), matcher.start(), Integer.parseInt(matcher.group(2)));
            } catch (NumberFormatException e) {
                // Not an object number.
            }
        }
        // Only the last occurrence is used, which in an incrementally updated file is the newest
        // trailer.
        int at = text.lastIndexOf("trailer");
        if (at >= 0) {
            try {
                source.seek(at + 7);
                // No reader is set on this trailer, so its loadPrevious and loadFallback do
                // nothing.
                PdfIndirectObject trailer = new PdfIndirectObject(null, new PdfObjectParser(source).parseObject(resolver));
                trailer.table = table;
                table.trailer = trailer;
            } catch (IOException e) {
                // No usable trailer.
            }
        }
        return table;
    }

    /** The catalog found among the objects of the scanned table, for files without a trailer. */
    private HashMap findCatalog() {
        String text = new String(source.getData(), StandardCharsets.ISO_8859_1);
        Matcher matcher = Pattern.compile("(?<![0-9])(\\d+)\\s+(\\d+)\\s+obj\\b").matcher(text);
        while (matcher.find()) {
            // Resolution goes through the fetcher installed in the constructor, so this must run
            // after xref is set; the first dictionary typed /Catalog wins.
            Object value = resolver.resolve(new PdfReference(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2))));
            if (value instanceof HashMap && new PdfName("Catalog").equals(((HashMap) value).get(TYPE)))
                return (HashMap) value;
        }
        return null;
    }

    /**
     * Walks the page tree; a page without /Resources takes the ones of its nearest ancestor.
     */
    private void collectPages(Object node, Object inheritedResources, int depth) {
        Object value = resolver.resolveValue(node);
        // The depth cap stops a page tree that refers back to itself from recursing without end;
        // nodes deeper than 64 levels are dropped.
        if (!(value instanceof HashMap) || depth > 64)
            return;
        HashMap dictionary = (HashMap) value;
        // containsKey rather than a null check, so a node's own /Resources entry overrides the
        // inherited one even when its value is null.
        Object resources = dictionary.containsKey(RESOURCES) ? dictionary.get(RESOURCES) : inheritedResources;
        Object kids = resolver.getValue(dictionary, new PdfName("Kids"));
        // A node is taken as intermediate when typed /Pages, or when it has a /Kids array and is
        // not typed /Page. Anything else is a page, so an untyped dictionary without /Kids counts
        // as one.
        if (new PdfName("Pages").equals(dictionary.get(TYPE)) || (kids instanceof List && !new PdfName("Page").equals(dictionary.get(TYPE)))) {
            if (kids instanceof List)
                for (Object kid : (List) kids)
                    collectPages(kid, resources, depth + 1);
            return;
        }
        // The inherited value is written into the page dictionary itself, so later lookups need no
        // ancestor walk.
        if (!dictionary.containsKey(RESOURCES) && resources != null)
            dictionary.put(RESOURCES, resources);
        pages.add(dictionary);
    }
}
