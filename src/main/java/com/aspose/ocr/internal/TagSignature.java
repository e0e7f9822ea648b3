/*
 * Registers the ICC tag signatures with EnumBase under Integer type so a value maps to a name, as
 * TagEntry.toString does. Every value fits in a positive int; the largest is MediaWhitePointTag at
 * 2004119668. The transform classes use these numbers as literals rather than through this class.
 */
package com.aspose.ocr.internal;

/**
 * Signatures are four ASCII characters packed big-endian. The AToB, BToA, DToB and BToD families
 * step by one per intent, which ProfileTransform relies on.
 */
public final class TagSignature extends EnumBase{
    static {
        // Values are written as long literals but registered as Integer, which works only because
        // none exceeds the int range.
        EnumBase.register(new PlainEnumInfo(TagSignature.class, Integer.class) {
            {
                // ProfileTransform.create reaches these three by adding intent 0 to 2 to AToB0Tag.
                // It remaps intent 3 to 1, and no AToB3Tag is registered.
                addValue("AToB0Tag", 1093812784L);
                addValue("AToB1Tag", 1093812785L);
                addValue("AToB2Tag", 1093812786L);
                // Each colorant name shares its value with the matching MatrixColumn name.
                // MatrixTrcTransform reads these three as the columns of its matrix.
                addValue("BlueColorantTag", 1649957210L);
                addValue("BlueMatrixColumnTag", 1649957210L);
                // The red, green and blue TRC tags are the curves MatrixTrcTransform loads in
                // forward mode and inverts in reverse mode.
                addValue("BlueTRCTag", 1649693251L);
                // Reverse transforms use this family the same way, falling back to BToA0Tag when
                // the intent-specific tag is absent.
                addValue("BToA0Tag", 1110589744L);
                addValue("BToA1Tag", 1110589745L);
                addValue("BToA2Tag", 1110589746L);
                addValue("CalibrationDateTimeTag", 1667329140L);
                addValue("CharTargetTag", 1952543335L);
                addValue("ChromaticAdaptationTag", 1667785060L);
                addValue("ChromaticityTag", 1667789421L);
                addValue("ColorantOrderTag", 1668051567L);
                addValue("ColorantTableTag", 1668051572L);
                addValue("ColorantTableOutTag", 1668050804L);
                addValue("ColorimetricIntentImageStateTag", 1667852659L);
                addValue("CopyrightTag", 1668313716L);
                addValue("CrdInfoTag", 1668441193L);
                addValue("DataTag", 1684108385L);
                addValue("DateTimeTag", 1685350765L);
                addValue("DeviceMfgDescTag", 1684893284L);
                addValue("DeviceModelDescTag", 1684890724L);
                addValue("DeviceSettingsTag", 1684371059L);
                // The DToB and BToD families have four members each, for intents 0 to 3, unlike
                // AToB and BToA.
                addValue("DToB0Tag", 1144144432L);
                addValue("DToB1Tag", 1144144433L);
                addValue("DToB2Tag", 1144144434L);
                addValue("DToB3Tag", 1144144435L);
                addValue("BToD0Tag", 1110590512L);
                addValue("BToD1Tag", 1110590513L);
                addValue("BToD2Tag", 1110590514L);
                addValue("BToD3Tag", 1110590515L);
                addValue("GamutTag", 1734438260L);
                // GrayTransform fetches this as its single tone curve.
                addValue("GrayTRCTag", 1800688195L);
                addValue("GreenColorantTag", 1733843290L);
                addValue("GreenMatrixColumnTag", 1733843290L);
                addValue("GreenTRCTag", 1733579331L);
                addValue("LuminanceTag", 1819635049L);
                addValue("MeasurementTag", 1835360627L);
                addValue("MediaBlackPointTag", 1651208308L);
                // ProfileTransform.prepare requires this tag for intent 3 and throws
                // TagNotFoundException without it.
                addValue("MediaWhitePointTag", 2004119668L);
                addValue("NamedColor2Tag", 1852009522L);
                addValue("OutputResponseTag", 1919251312L);
                addValue("PerceptualRenderingIntentGamutTag", 1919510320L);
                addValue("Preview0Tag", 1886545200L);
                addValue("Preview1Tag", 1886545201L);
                addValue("Preview2Tag", 1886545202L);
                addValue("PrintConditionTag", 1886675822L);
                addValue("ProfileDescriptionTag", 1684370275L);
                addValue("ProfileSequenceDescTag", 1886610801L);
                addValue("ProfileSequceIdTag", 1886611812L);
                addValue("Ps2CRD0Tag", 1886610480L);
                addValue("Ps2CRD1Tag", 1886610481L);
                addValue("Ps2CRD2Tag", 1886610482L);
                addValue("Ps2CRD3Tag", 1886610483L);
                addValue("Ps2CSATag", 1886597747L);
                addValue("Ps2RenderingIntentTag", 1886597737L);
                addValue("RedColorantTag", 1918392666L);
                addValue("RedMatrixColumnTag", 1918392666L);
                addValue("RedTRCTag", 1918128707L);
                addValue("SaturationRenderingIntentGamutTag", 1919510322L);
                addValue("ScreeningDescTag", 1935897188L);
                addValue("ScreeningTag", 1935897198L);
                addValue("TechnologyTag", 1952801640L);
                addValue("UcrBgTag", 1650877472L);
                addValue("ViewingCondDescTag", 1987405156L);
                addValue("ViewingConditionsTag", 1986618743L);
            }
        });
    }

    /**
     * The private constructor prevents instances; the class exists for its static registration.
     */
    private TagSignature() {
    }
}
