/*
 * Defines the barcode kinds an element can decode as plain long constants, and registers each
 * one's name with EnumBase so that names and numbers convert both ways. BarcodeElement turns a
 * saved name back into a number with EnumBase.parse. It writes a number out as a name with
 * EnumNameHelper.getName, so the static block's table is what makes both conversions work. The
 * constants run from 0 to 57 with no gaps, and the class cannot be instantiated.
 */
package com.aspose.omr.elements;

import com.aspose.ocr.internal.EnumBase;

/**
 * Extends EnumBase only to take part in its name registry. The values are long constants, not enum
 * instances, so a field meant for them can hold any long, including one with no registered name.
 */
public final class BarCodeType extends EnumBase {

    /**
     * Zero is the default: BarcodeElement starts with it and resets to it when a property
     * dictionary has no BarCodeType key.
     */
    public static final long Auto = 0;

    public static final long Codabar = 1;

    public static final long Code11 = 2;

    public static final long Code39Standard = 3;

    public static final long Code39Extended = 4;

    public static final long Code93Standard = 5;

    public static final long Code93Extended = 6;

    public static final long Code128 = 7;

    public static final long GS1Code128 = 8;

    public static final long EAN8 = 9;

    public static final long EAN13 = 10;

    public static final long EAN14 = 11;

    public static final long SCC14 = 12;

    public static final long SSCC18 = 13;

    public static final long UPCA = 14;

    public static final long UPCE = 15;

    public static final long ISBN = 16;

    public static final long Standard2of5 = 17;

    public static final long Interleaved2of5 = 18;

    public static final long Matrix2of5 = 19;

    public static final long ItalianPost25 = 20;

    public static final long IATA2of5 = 21;

    public static final long ITF14 = 22;

    public static final long ITF6 = 23;

    public static final long MSI = 24;

    public static final long VIN = 25;

    public static final long DeutschePostIdentcode = 26;

    public static final long DeutschePostLeitcode = 27;

    public static final long OPC = 28;

    public static final long PZN = 29;

    public static final long Pharmacode = 30;

    public static final long DataMatrix = 31;

    public static final long GS1DataMatrix = 32;

    public static final long QR = 33;

    public static final long Aztec = 34;

    public static final long Pdf417 = 35;

    public static final long MacroPdf417 = 36;

    public static final long MicroPdf417 = 37;

    public static final long AustraliaPost = 38;

    public static final long Postnet = 39;

    public static final long Planet = 40;

    public static final long OneCode = 41;

    public static final long RM4SCC = 42;

    public static final long DatabarOmniDirectional = 43;

    public static final long DatabarTruncated = 44;

    public static final long DatabarLimited = 45;

    public static final long DatabarExpanded = 46;

    public static final long PatchCode = 47;

    public static final long ISSN = 48;

    public static final long ISMN = 49;

    public static final long Supplement = 50;

    public static final long AustralianPosteParcel = 51;

    public static final long SwissPostParcel = 52;

    public static final long Code16K = 53;

    public static final long DatabarStackedOmniDirectional = 54;

    public static final long MicroQR = 55;

    public static final long DatabarStacked = 56;

    public static final long DatabarExpandedStacked = 57;

    /**
     * The private constructor keeps the class a pure holder of constants.
     */
    private BarCodeType() {
    }

    static {
        // Registration runs once, when the class is initialized. Each addValue pairs a name with
        // the same number as the field of that name, so a new kind needs both a constant and a
        // matching addValue line here, or names and numbers will not convert for it.
        EnumBase.register(new PlainEnumInfo(BarCodeType.class, Long.class) {{
            // The double braces build an anonymous PlainEnumInfo subclass whose instance
            // initializer fills its table before the object is passed to register.
            addValue("Auto", 0L);
            addValue("Codabar", 1L);
            addValue("Code11", 2L);
            addValue("Code39Standard", 3L);
            addValue("Code39Extended", 4L);
            addValue("Code93Standard", 5L);
            addValue("Code93Extended", 6L);
            addValue("Code128", 7L);
            addValue("GS1Code128", 8L);
            addValue("EAN8", 9L);
            addValue("EAN13", 10L);
            addValue("EAN14", 11L);
            addValue("SCC14", 12L);
            addValue("SSCC18", 13L);
            addValue("UPCA", 14L);
            addValue("UPCE", 15L);
            addValue("ISBN", 16L);
            addValue("Standard2of5", 17L);
            addValue("Interleaved2of5", 18L);
            addValue("Matrix2of5", 19L);
            addValue("ItalianPost25", 20L);
            addValue("IATA2of5", 21L);
            addValue("ITF14", 22L);
            addValue("ITF6", 23L);
            addValue("MSI", 24L);
            addValue("VIN", 25L);
            addValue("DeutschePostIdentcode", 26L);
            addValue("DeutschePostLeitcode", 27L);
            addValue("OPC", 28L);
            addValue("PZN", 29L);
            addValue("Pharmacode", 30L);
            addValue("DataMatrix", 31L);
            addValue("GS1DataMatrix", 32L);
            addValue("QR", 33L);
            addValue("Aztec", 34L);
            addValue("Pdf417", 35L);
            addValue("MacroPdf417", 36L);
            addValue("MicroPdf417", 37L);
            addValue("AustraliaPost", 38L);
            addValue("Postnet", 39L);
            addValue("Planet", 40L);
            addValue("OneCode", 41L);
            addValue("RM4SCC", 42L);
            addValue("DatabarOmniDirectional", 43L);
            addValue("DatabarTruncated", 44L);
            addValue("DatabarLimited", 45L);
            addValue("DatabarExpanded", 46L);
            addValue("PatchCode", 47L);
            addValue("ISSN", 48L);
            addValue("ISMN", 49L);
            addValue("Supplement", 50L);
            addValue("AustralianPosteParcel", 51L);
            addValue("SwissPostParcel", 52L);
            addValue("Code16K", 53L);
            addValue("DatabarStackedOmniDirectional", 54L);
            addValue("MicroQR", 55L);
            addValue("DatabarStacked", 56L);
            // This is the last entry, 57. Keep numbers unique so that a lookup by number finds a
            // single name.
            addValue("DatabarExpandedStacked", 57L);
        }});
    }
}
