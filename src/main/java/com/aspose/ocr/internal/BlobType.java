/*
 * Registers the blob type names NotDefined through Character as integer codes 0 to 5 with
 * EnumBase, so a code such as BlobImpl's blobType can be mapped to a name.
 */
package com.aspose.ocr.internal;

public final class BlobType {

    static {
        EnumBase.register(new EnumBase.PlainEnumInfo(BlobType.class, Integer.class) {
            {
                addValue("NotDefined", 0L);
                addValue("Document", 1L);
                addValue("TextBlock", 2L);
                addValue("Line", 3L);
                addValue("Word", 4L);
                addValue("Character", 5L);
            }
        });
    }

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private BlobType() {
    }

}
