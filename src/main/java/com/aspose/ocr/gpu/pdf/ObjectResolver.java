package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.util.HashMap;

/**
 * A resource dictionary of a page or form. lookup gives the XObject (as a PdfContext) or the
 * colour space a content stream names.
 */
@ExcludeFromJacocoGeneratedReport
class ObjectResolver {
    final PdfObjectResolver resolver;
    final HashMap dictionary;

    ObjectResolver(PdfObjectResolver resolver, HashMap dictionary) {
        this.resolver = resolver;
        this.dictionary = dictionary;
    }

    /**
     * The XObject of that name, else the colour space of that name from /ColorSpace, else the
     * device colour space the name stands for.
     */
    @SuppressWarnings("unchecked")
    <T> T lookup(Object name) throws InterruptedException {
        HashMap xObjects = resolver.getDictionary(dictionary, new PdfName("XObject"));
        // A name listed among the XObjects never falls through to colour spaces; a value that is
        // not a PdfXObject gives null.
        if (xObjects != null && xObjects.containsKey(name)) {
            // name must be a PdfName here, or the cast throws ClassCastException.
            Object value = resolver.getValue(xObjects, (PdfName) name);
            if (value instanceof PdfXObject)
                return (T) new PdfContext(resolver, (PdfXObject) value);
            return null;
        }
        HashMap colorSpaces = resolver.getDictionary(dictionary, new PdfName("ColorSpace"));
        if (colorSpaces != null && colorSpaces.containsKey(name))
            return (T) PdfColorSpace.getColorSpace(resolver, colorSpaces.get(name));
        // A name in neither dictionary yields a device space, RGB when forName does not recognise
        // it.
        return (T) PdfColorSpace.forName(resolver, (PdfName) name);
    }
}
