/*
 * Looks up an object number in the XrefTable and parses the object from its byte offset in the
 * source or out of the object stream that contains it. Direct reads seek the shared
 * SeekableSource, parse, and seek back to the saved position. These steps are bracketed by acquire
 * and release. The object stream path resolves the containing stream through the document and asks
 * it for the object at the entry's index. Every exception is turned into a null result.
 */
package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

/**
 * Resolves objects by reference number using the document's cross-reference table.
 */
@ExcludeFromJacocoGeneratedReport
class ObjectFetcher {

    private PdfObjectResolver document;
    private SeekableSource source;
    private XrefTable xref;

    /**
     * Serializes the seek-parse-restore sequence and object stream access among threads sharing
     * this fetcher.
     */
    private final Object lock = new Object();

    ObjectFetcher(PdfObjectResolver document, SeekableSource source, XrefTable xref) {
        this.document = document;
        this.source = source;
        this.xref = xref;
    }

    /**
     * Fetch the PDF object for the given indirect reference.
     * Returns {@code null} if it cannot be resolved.
     */
    Object fetch(PdfReference ref) {
        // A missing reference, document or table gives null before any I/O.
        if (ref == null || document == null || xref == null) {
            return null;
        }
        // Only the object number is used; the generation in ref is not compared with the entry's.
        int objectId = ref.getObjectNumber();

        // getEntry also searches previous and fallback tables, so the entry may come from an older
        // section.
        XrefTable.XrefEntry entry = xref.getEntry(objectId);
        if (entry == null) {
            return null;
        }

        if (entry instanceof XrefTable.UncompressedEntry) {
            try {
                if (source == null) {
                    return null;
                }
                synchronized (lock) {
                    XrefTable.UncompressedEntry uncompressed = (XrefTable.UncompressedEntry) entry;
                    // getOffset already includes the table's baseOffset.
                    long offset = uncompressed.getOffset();

                    // acquire is matched by release in the finally block, which runs on both the
                    // normal return and the exception path.
                    source.acquire();
                    long pos = source.getPosition();
                    source.seek(offset);
                    Object result = new PdfObjectParser(source).readObject(document);
                    // Seeking back leaves the source where the caller had it, so a sequential read
                    // in progress keeps its place.
                    source.seek(pos);
                    return result;
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (source != null) {
                    source.release();
                }
            }
        } else if (entry instanceof XrefTable.CompressedEntry) {
            try {
                XrefTable.CompressedEntry c = (XrefTable.CompressedEntry) entry;
                int objNum = c.getStreamNumber();
                int index = c.getIndex();

                // Object streams are addressed with generation 0.
                PdfReference streamRef = new PdfReference(objNum, 0);

                PdfObjectStream objectStream = null;
                if (objectStream == null) {
                    synchronized (lock) {
                        objectStream = (PdfObjectStream) document.resolve(streamRef);
                    }
                }

                // An unresolvable stream gives null, and a resolved object of another type fails
                // the cast above and also ends in null.
                if (objectStream == null) {
                    return null;
                }

                synchronized (lock) {
                    return objectStream.loadObject(document, index);
                }
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }

    /**
     * Read the indirect object found at the given byte position in the document source.
     * Returns the parsed {@link PdfIndirectObject}, or {@code null} if parsing fails.
     */
    PdfIndirectObject readObjectAt(long pos) {
        // null is returned when there is no source or parsing throws.
        PdfIndirectObject object = null;
        try {
            if (source != null) {
                source.acquire();
                long savedPosition = source.getPosition();
                source.seek(pos);
                Object begin = new PdfObjectParser(source).readObject(document);
                // A holder wrapper is unwrapped so the caller gets the indirect object itself.
                if (begin instanceof ObjectHolder) {
                    begin = ((ObjectHolder) begin).getObject();
                }
                object = (PdfIndirectObject) begin;
                // The byte position the object was read from is recorded on it.
                if (object != null) { object.setPosition(pos); }
                source.seek(savedPosition);
            }
        } catch (Exception ign) {
        } finally {
            if (source != null) {
                source.release();
            }
        }
        return object;
    }

}
