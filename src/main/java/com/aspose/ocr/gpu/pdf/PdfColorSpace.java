package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;

/**
 * A PDF colour space: turns colour components into a colour. forName gives the device spaces,
 * getColorSpace builds a space from its value in a resource or image dictionary.
 */
@ExcludeFromJacocoGeneratedReport
abstract class PdfColorSpace {
    protected PdfObjectResolver resolver;
    protected HashMap dictionary;

    PdfColorSpace(PdfObjectResolver resolver, HashMap dictionary) {
        this.resolver = resolver;
        this.dictionary = dictionary;
    }

    abstract Color toColor(float[] components, boolean blackOnlyAsGray);

    /**
     * The plain form never treats black-only colour as gray.
     */
    Color toColor(float[] components) {
        return toColor(components, false);
    }

    abstract int getComponentCount();

    abstract void ensureInitialized();

    /**
     * The device space of that name (also the abbreviations of inline images); any other name
     * gives RGB.
     */
    static PdfColorSpace forName(PdfObjectResolver resolver, PdfName name) {
        // A null name reaches the default branch and gives RGB.
        String value = name == null ? "" : name.getValue();
        switch (value) {
            case "DeviceGray":
            case "G":
            case "CalGray":
                return new GrayColorSpace(resolver, null);
            case "DeviceCMYK":
            case "CMYK":
                return new DeviceCmykColorSpace(resolver, null);
            default:
                return new DeviceRgbColorSpace(resolver, null);
        }
    }

    /**
     * The colour space a value stands for: a name, or an array such as [/ICCBased stream],
     * [/Indexed base hival lookup], [/Separation name alternate tint] or [/DeviceN names
     * alternate tint attributes]. A missing value gives DeviceGray.
     */
    static PdfColorSpace getColorSpace(PdfObjectResolver resolver, Object value) {
        if (resolver != null)
            value = resolver.resolveValue(value);
        if (value instanceof PdfColorSpace)
            return (PdfColorSpace) value;
        if (value instanceof PdfName)
            return forName(resolver, (PdfName) value);
        // Anything other than a colour space, name or non-empty list, including null, gives gray.
        if (!(value instanceof List) || ((List) value).isEmpty())
            return new GrayColorSpace(resolver, null);
        List array = (List) value;
        // resolver may be null only up to here; the Indexed, Separation and DeviceN branches call
        // it without a check.
        Object family = resolver != null ? resolver.resolveValue(array.get(0)) : array.get(0);
        String name = family instanceof PdfName ? ((PdfName) family).getValue() : "";
        switch (name) {
            case "ICCBased":
                // The ICC stream must be given by reference; a direct stream or a null wrapper
                // gives RGB whatever the component count.
                if (array.size() > 1 && array.get(1) instanceof PdfReference && resolver != null) {
                    SeparationColorSpace icc = resolver.getWrapper((PdfReference) array.get(1));
                    if (icc != null)
                        return icc;
                }
                return new DeviceRgbColorSpace(resolver, null);
            case "Indexed":
            case "I": {
                // The base is built recursively, so a nested array works. The array needs four
                // entries, or get throws IndexOutOfBoundsException.
                PdfColorSpace base = getColorSpace(resolver, array.get(1));
                int hival = ((Number) resolver.resolveValue(array.get(2))).intValue();
                Object lookup = resolver.resolveValue(array.get(3));
                byte[] table;
                // The table may be a stream or a string; any other value makes the cast throw.
                if (lookup instanceof PdfStream)
                    table = ((PdfStream) lookup).getStreamBytes();
                else
                    table = ((PdfString) lookup).getBytes();
                return new IndexedColorSpace(resolver, base, hival, table);
            }
            case "Separation": {
                List<PdfName> names = new java.util.ArrayList<>();
                names.add((PdfName) resolver.resolveValue(array.get(1)));
                // A Separation has one colorant; get(2) is the alternate space and get(3) the tint
                // transform.
                return new SeparationColorSpace2(resolver, null, names, array.get(2), array.size() > 3 ? array.get(3) : null, null);
            }
            case "DeviceN":
                return new DeviceNColorSpace(resolver, (List) resolver.resolveValue(array.get(1)), array.get(2),
                        array.size() > 3 ? array.get(3) : null, array.size() > 4 ? array.get(4) : null);
            default:
                // A null family gives RGB through forName; a family that is not a name makes this
                // cast throw.
                return forName(resolver, (PdfName) family);
        }
    }
}
