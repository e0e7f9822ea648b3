package com.aspose.ocr.internal;

/**
 * The range-limit table of colour conversion: looking up a sample from -256 to 511 gives it
 * clamped to 0..255.
 */
public final class RangeLimit {

    private RangeLimit() {
    }

    /** A table whose entry data[256 + i] is i clamped to 0..255, for i from -256 to 511. */
    public static ByteBlock createTable() {
        // 768 entries, one for each sample from -256 to 511.
        byte[] data = new byte[3 * 256];
        for (int i = -256; i < 512; i++) {
            data[256 + i] = (byte) (i < 0 ? 0 : (i > 255 ? 255 : i));
        }
        // The 256 matches the offset used in data[256 + i], where sample 0 is stored.
        return new ByteBlock(data, 256);
    }
}
