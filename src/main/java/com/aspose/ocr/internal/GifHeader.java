/*
 * Models the GIF header and logical screen descriptor: a 3-byte signature, a 3-byte version,
 * screen width and height, a packed flags byte, the background color index and the aspect ratio
 * byte. read parses these 13 bytes from the start of the stream, and writeTo emits them at
 * position 0. The flag accessors pack and unpack the global palette bit and the 3-bit palette size
 * field, and they set the dirty flag only when a value actually changes.
 */
package com.aspose.ocr.internal;

public class GifHeader {
    private final byte[] signature;
    private final byte[] version;
    private int width;
    private int height;
    private byte packedFlags;
    private byte backgroundIndex;
    private byte aspectRatio;
    private boolean dirty;

    public GifHeader(int width, int height, byte packedFlags, byte backgroundIndex, byte aspectRatio) {
        // "GIF89a"
        this(new byte[]{71, 73, 70, 56, 57, 97}, width, height, packedFlags, backgroundIndex, aspectRatio);
    }

    /**
     * The six bytes are split into signature (first three) and version (last three); any other
     * length is rejected.
     */
    public GifHeader(byte[] formatVersion, int width, int height, byte packedFlags, byte backgroundIndex, byte aspectRatio) {
        if (formatVersion == null) {
            throw new ArgumentNullException("formatVersion");
        } else if (formatVersion.length != 6) {
            throw new ArgumentException("formatVersion", "Expected exactly 6 bytes.");
        } else {
            this.signature = new byte[3];
            this.version = new byte[3];
            ManagedArray.copy(ManagedArray.wrap(formatVersion), ManagedArray.wrap(this.signature), 3);
            ManagedArray.copy(ManagedArray.wrap(formatVersion), 3, ManagedArray.wrap(this.version), 0, 3);
            this.width = width;
            this.height = height;
            this.packedFlags = packedFlags;
            this.backgroundIndex = backgroundIndex;
            this.aspectRatio = aspectRatio;
        }
    }

    public byte getBackgroundColorIndex() {
        return this.backgroundIndex;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public boolean hasGlobalPalette() {
        return (Operators.unboxToInt32(Byte.valueOf(this.packedFlags), 6) & 128) != 0;
    }

    public void setHasGlobalPalette(boolean value) {
        // Setting the current value does nothing and leaves the dirty flag untouched.
        if (value != this.hasGlobalPalette()) {
            if (value) {
                this.packedFlags = (byte) (Operators.unboxToInt32(Byte.valueOf(this.packedFlags), 6) | 128);
            } else {
                this.packedFlags = (byte) (Operators.unboxToInt32(Byte.valueOf(this.packedFlags), 6) & 127);
            }

            this.dirty = true;
        }

    }

    public int getGlobalPaletteSize() {
        // The low three bits n encode a size of 2 << n: bits 0 give 2 entries, bits 7 give 256.
        return 2 << (Operators.unboxToInt32(Byte.valueOf(this.packedFlags), 6) & 7);
    }

    public void setGlobalPaletteSize(int size) {
        if (size != this.getGlobalPaletteSize()) {
            // The loop counts halvings until the value drops to 3 or below. 256 halves seven times
            // (128, 64, 32, 16, 8, 4, 2), giving bits 7, which reads back as 2 << 7 = 256. Sizes 2
            // and 4 give bits 0 and 1. Sizes that are not powers of two round down, e.g. 6 gives
            // bits 1, which reads back as 4.
            byte sizeBits = 0;

            for (int remaining = size; remaining > 3; ++sizeBits) {
                remaining >>= 1;
            }

            // Only the low three bits are cleared and replaced; the other flag bits keep their
            // values.
            this.packedFlags = (byte) (Operators.unboxToInt32(Byte.valueOf(this.packedFlags), 6) & 248);
            this.packedFlags = (byte) (Operators.unboxToInt32(Byte.valueOf(this.packedFlags), 6) | Operators.unboxToInt32(Byte.valueOf(sizeBits), 6));
            this.dirty = true;
        }

    }

    /**
     * Builds a flags byte from scratch. The size uses the same encoding as setGlobalPaletteSize,
     * the sort flag goes in bit 3, the color resolution in bits 4-6 and the global palette flag in
     * bit 7.
     */
    public static byte packFlags(int paletteSize, boolean hasGlobalPalette, boolean isSorted, byte colorResolution) {
        byte sizeBits = 0;

        for (int remaining = paletteSize; remaining > 3; ++sizeBits) {
            remaining >>= 1;
        }

        byte flags = sizeBits;
        if (isSorted) {
            flags = (byte) (Operators.unboxToInt32(Byte.valueOf(flags), 6) | 8);
        }

        // The resolution is checked after the size and sort bits are set but before anything is
        // returned, so an out-of-range value never yields a flags byte.
        if (Operators.unboxToInt32(Byte.valueOf(colorResolution), 6) > 7) {
            throw new ArgumentException("colorResolution", "The color resolution must be in 0-7 range.");
        } else {
            flags = (byte) (Operators.unboxToInt32(Byte.valueOf(flags), 6) | Operators.unboxToInt32(Byte.valueOf(Operators.unboxToByte(Integer.valueOf(Operators.unboxToInt32(Byte.valueOf(colorResolution), 6) << 4), 9)), 6));
            if (hasGlobalPalette) {
                flags = (byte) (Operators.unboxToInt32(Byte.valueOf(flags), 6) | 128);
            }

            return flags;
        }
    }

    public void writeTo(StreamContainer stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        } else {
            // Always writes at position 0, overwriting any earlier header bytes in the stream.
            stream.setPosition(0L);
            stream.write(this.signature);
            stream.write(this.version);
            // Width and height are written low byte first and cut to 16 bits, e.g. 300 becomes
            // 0x2C then 0x01.
            stream.writeByte((byte) this.width);
            stream.writeByte((byte) (this.width >> 8));
            stream.writeByte((byte) this.height);
            stream.writeByte((byte) (this.height >> 8));
            stream.writeByte(this.packedFlags);
            stream.writeByte(this.backgroundIndex);
            stream.writeByte(this.aspectRatio);
            this.dirty = false;
        }
    }

    /**
     * With ignoreErrors set, a short stream or an unknown signature yields null instead of an
     * exception. On success the stream is left just past the 13 header bytes, where a global
     * palette would follow.
     */
    public static GifHeader read(StreamContainer stream, boolean ignoreErrors) {
        stream.seekBegin();
        GifHeader header = null;
        byte[] versionBytes = new byte[6];
        int versionRead = stream.read(versionBytes);
        if (versionRead == versionBytes.length) {
            // accepts "GIF89a" and "GIF87a"
            if (Operators.unboxToInt32(Byte.valueOf(versionBytes[0]), 6) == 71 && Operators.unboxToInt32(Byte.valueOf(versionBytes[1]), 6) == 73 && Operators.unboxToInt32(Byte.valueOf(versionBytes[2]), 6) == 70 && Operators.unboxToInt32(Byte.valueOf(versionBytes[3]), 6) == 56 && (Operators.unboxToInt32(Byte.valueOf(versionBytes[4]), 6) == 57 || Operators.unboxToInt32(Byte.valueOf(versionBytes[4]), 6) == 55) && Operators.unboxToInt32(Byte.valueOf(versionBytes[5]), 6) == 97) {
                byte[] descriptor = new byte[7];
                int descriptorRead = stream.read(descriptor);
                if (descriptorRead == descriptor.length) {
                    // Descriptor layout: width at offset 0, height at offset 2, then the flags,
                    // background index and aspect ratio bytes.
                    int screenWidth = BitConverter.toUInt16(descriptor, 0);
                    int screenHeight = BitConverter.toUInt16(descriptor, 2);
                    byte flags = descriptor[4];
                    byte background = descriptor[5];
                    byte aspect = descriptor[6];
                    header = new GifHeader(versionBytes, screenWidth, screenHeight, flags, background, aspect);
                } else if (!ignoreErrors) {
                    String message = StringUtils.format(
                                    "Cannot deserialize dat from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes",
                                    new Object[]{Operators.boxing(Integer.valueOf(descriptor.length)), Operators.boxing(Integer.valueOf(descriptorRead))});
                    throw new ImageLoadException(message);
                }
            } else if (!ignoreErrors) {
                throw new ImageLoadException("The GIF version is not supported.");
            }
        } else if (!ignoreErrors) {
            String message = StringUtils.format(
                            "Cannot deserialize data from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes",
                            new Object[]{Operators.boxing(Integer.valueOf(versionBytes.length)), Operators.boxing(Integer.valueOf(versionRead))});
            throw new ImageLoadException(message);
        }

        return header;
    }
}
