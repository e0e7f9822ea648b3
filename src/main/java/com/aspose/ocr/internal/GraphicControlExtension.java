/*
 * Models a GIF graphic control extension. It holds packed flags (transparency in bit 0, user input
 * in bit 1, disposal method in bits 2 to 4), a delay time and a transparent color index. writeTo
 * serializes them in the 8-byte layout that GraphicControlReader parses. Setters mark the block
 * enabled only when a value actually changes.
 */
package com.aspose.ocr.internal;

public class GraphicControlExtension extends ExtensionBlockBase {
    private int delayTime;
    private byte packedFlags;
    private byte transparentIndex;

    public GraphicControlExtension() {

    }

    public GraphicControlExtension(byte packedFlags, int delayTime, byte transparentIndex) {
        this.packedFlags = packedFlags;
        this.delayTime = delayTime;
        this.transparentIndex = transparentIndex;
    }

    public GraphicControlExtension(int delayTime, boolean transparentFlag, byte transparentColorIndex, boolean userInputFlag, int disposalMethod) {
        this.packedFlags = buildFlags(transparentFlag, userInputFlag, disposalMethod);
        this.delayTime = delayTime;
        this.transparentIndex = transparentColorIndex;
    }

    public byte getTransparentIndex() {
        return this.transparentIndex;
    }

    public void setTransparentIndex(byte value) {
        if (ObjectUtils.mask(value, 6) != ObjectUtils.mask(this.transparentIndex, 6)) {
            this.transparentIndex = value;
            setEnabled(true);
        }
    }

    public boolean isTransparent() {
        return (ObjectUtils.mask(packedFlags, 6) & 1) > 0;
    }

    public void setTransparent(boolean value) {
        byte v;
        if (value) {
            v = (byte) (ObjectUtils.mask(packedFlags, 6) | 1);
        } else {
            v = (byte) (ObjectUtils.mask(packedFlags, 6) & 0xfe);
        }

        if (ObjectUtils.mask(packedFlags, 6) != ObjectUtils.mask(v, 6)) {
            packedFlags = v;
            setEnabled(true);
        }
    }

    /**
     * Composes the packed byte; disposal values above 7 do not fit in three bits and are rejected.
     * For example, transparent with disposal 2 gives 1 | (2 << 2) = 9.
     */
    public static byte buildFlags(boolean transparentFlag, boolean userInputFlag, int disposalMethod) {
        byte flags = 0;

        if (transparentFlag) {
            flags = 1;
        }

        if (userInputFlag) {
            flags = (byte) (ObjectUtils.mask(flags, 6) | 2);
        }

        byte disposal = (byte) disposalMethod;
        if (ObjectUtils.mask(disposal, 6) > 7) {
            throw new ArgumentOutOfRangeException("disposalMethod", "The disposal method value is not supported.");
        }

        flags = (byte) (ObjectUtils.mask(flags, 6) | ObjectUtils.mask(ObjectUtils.toByte(ObjectUtils.mask(disposal, 6) << 2, 9), 6));
        return flags;
    }

    @Override
    public void writeTo(SeekableStream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        stream.writeByte((byte) 33);

        // (byte) -7 is the byte 0xF9, the graphic control label.
        stream.writeByte((byte) -7);

        // block size is constant 4 bytes
        stream.writeByte((byte) 4);

        stream.writeByte(packedFlags);

        // delayTime is stored as an int, but only its 16-bit form is written.
        byte[] delay = ByteConverter.uint16ToBytes(delayTime);
        stream.write(delay, 0, delay.length);

        stream.writeByte(transparentIndex);
        // Zero-length block terminator that closes the extension.
        stream.writeByte((byte) 0);
    }
}
