package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * An XObject named by a content stream: an image to decode or a form to draw.
 */
@ExcludeFromJacocoGeneratedReport
class PdfContext {
    final PdfObjectResolver resolver;
    final PdfXObject xobject;

    PdfContext(PdfObjectResolver resolver, PdfXObject xobject) {
        this.resolver = resolver;
        this.xobject = xobject;
    }

    boolean isForm() {
        return xobject instanceof FormXObject;
    }

    /**
     * A form is recognised by its class, an image by asking the XObject.
     */
    boolean isImage() {
        return xobject.isImage();
    }

    /** The data decoded through the general filters. */
    InputStream openStream() {
        byte[] data = xobject.getStreamBytes();
        // Missing stream data gives an empty stream rather than null.
        return new ByteArrayInputStream(data == null ? new byte[0] : data);
    }

    PdfStream getImageStream() {
        return xobject;
    }

    /** Stored data decoded through this XObject's general filters. */
    byte[] readStreamData(byte[] rawData) {
        // Works on bytes passed in, not the stored data; PdfImageDecoder passes getRawData.
        return xobject.decode(rawData);
    }

    int getWidth() {
        return xobject.getInt(new PdfName("Width"));
    }

    int getHeight() {
        return xobject.getInt(new PdfName("Height"));
    }
}
