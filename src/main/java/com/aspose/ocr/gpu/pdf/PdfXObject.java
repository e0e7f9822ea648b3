package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.util.HashMap;

/**
 * A stream object of the document: an image, a form, an object stream, an ICC profile or page
 * content. create picks the class from the stream's /Type and /Subtype.
 */
@ExcludeFromJacocoGeneratedReport
class PdfXObject extends PdfStream {

    PdfXObject(PdfObjectResolver resolver, HashMap dictionary, PdfReference reference) {
        super(resolver, dictionary);
        this.reference = reference;
        // The same reference goes to both the stream's reference and the holder's objectRef.
        this.objectRef = reference;
    }

    static PdfXObject create(PdfObjectResolver resolver, HashMap dictionary, PdfReference reference, byte[] rawData) {
        PdfXObject stream;
        // Type and Subtype are read straight from the dictionary, not through the resolver. ObjStm
        // is checked before Form.
        if (new PdfName("ObjStm").equals(dictionary.get(new PdfName("Type"))))
            stream = new PdfObjectStream(resolver, dictionary, reference);
        else if (new PdfName("Form").equals(dictionary.get(new PdfName("Subtype"))))
            stream = new FormXObject(resolver, dictionary, reference);
        else
            stream = new PdfXObject(resolver, dictionary, reference);
        stream.setRawData(rawData);
        return stream;
    }

    int getInt(PdfName key) {
        return resolver.getInt(dictionary, key);
    }

    boolean isImage() {
        return new PdfName("Image").equals(resolver.getValue(dictionary, new PdfName("Subtype")));
    }

    /**
     * The decoded data from the given offset on.
     */
    byte[] getData(int offset) {
        byte[] data = getStreamBytes();
        // An offset of 0 or less returns the decoded array itself, not a copy.
        if (data == null || offset <= 0)
            return data;
        // A length of 10 and an offset of 4 give the 6 bytes from index 4. An offset past the end
        // gives an empty array.
        byte[] rest = new byte[Math.max(0, data.length - offset)];
        System.arraycopy(data, Math.min(offset, data.length), rest, 0, rest.length);
        return rest;
    }

    byte[] getStreamBytes(int offset) {
        return getData(offset);
    }

    /**
     * Parses the stream's content; only forms have content to parse.
     */
    void parse() throws InterruptedException {
    }
}
