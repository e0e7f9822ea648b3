/*
 * Registers named Long values for platform identifiers with EnumBase so names and values can be
 * mapped. Unknown is 0, and the private constructor prevents instances.
 */
package com.aspose.ocr.internal;

final class PlatformId extends EnumBase{
    static {
        EnumBase.register(new PlainEnumInfo(PlatformId.class, Long.class) {
            {
                addValue("Macintosh", 1095782476L);
                addValue("Microsoft", 1297303124L);
                addValue("Solaris", 1398099543L);
                addValue("SGI", 1397180704L);
                addValue("Taligent", 1413959252L);
                addValue("Unknown", 0L);
            }
        });
    }

    private PlatformId() {
    }
}
