package com.aspose.ocr.internal;

/**
 * The class for extract pixels encoded by one byte.
 */
public abstract class ByteUnlocker extends IntPixelLocker {
    /**
     * Initializes a new instance of the ByteUnlocker.
     *
     * @param bitmap The bitmap being locked.
     * @param options The lock options.
     */
    protected ByteUnlocker(Bitmap bitmap, LockRequest options) {
        super(bitmap, options);
    }

    /**
     * Encode two bytes.
     * @param value The value.
     * @return The result.
     */
    protected byte[] encodeTwoBytes(byte value) {
        byte[] bytes = new byte[2];
        int dataValue = LookupTables.lookup(value);
        // Values above 255 split into a little-endian pair; smaller values get a zero high byte.
        if (dataValue > 255) {
            bytes[0] = (byte) (dataValue & 255);
            bytes[1] = (byte) (dataValue >> 8 & 255);
        } else {
            bytes[0] = (byte) (dataValue & 255);
            bytes[1] = 0;
        }
        return bytes;
    }

    /**
     * Map to palette.
     * @param value The value.
     * @return The result.
     */
    @Override
    protected int mapToPalette(int value) {
        return value;
    }
}
