/*
 * Models the GIF graphic control extension, which holds a delay time, a transparent palette index
 * and a packed flag byte. In that byte, bit 0 marks transparency, bit 1 marks user input and bits
 * 2–4 hold the disposal method. An instance is built either from a raw packed byte, as
 * GraphicControlParser does, or from the separate settings through buildPackedFlags. writeTo emits
 * the fixed eight-byte block that the parser reads back.
 */
package com.aspose.ocr.internal;

public class GraphicControlExtension extends GifExtension {
    private int delayTime;
    private byte packedFlags;
    private byte transparentIndex;
    
    public GraphicControlExtension() {
        super();
    }

    public GraphicControlExtension(byte packedFlags, int delayTime, byte transparentIndex) {
        this.packedFlags = packedFlags;
        this.delayTime = delayTime;
        this.transparentIndex = transparentIndex;
    }

    public GraphicControlExtension(int delayTime, boolean isTransparent, byte transparentIndex,
        boolean isUserInput, int disposalMethod) {
        packedFlags = buildPackedFlags(isTransparent, isUserInput, disposalMethod);
        this.delayTime = delayTime;
        this.transparentIndex = transparentIndex;
    }
    
    public byte getTransparentIndex() {
        return transparentIndex;
    }
    
    public boolean isTransparent() {
        // Transparency is bit 0 of the packed byte, and setTransparent changes only that bit,
        // leaving user input and disposal as they were.
        return (TypeUtil.toUnsigned(packedFlags, 6) & 1) > 0;
    }
    
    public void setTransparent(boolean value) {
        byte newPackedFlags;
        if (value) {
            newPackedFlags = (byte) (TypeUtil.toUnsigned(packedFlags, 6) | 1);
        }
        else {
            newPackedFlags = (byte) (TypeUtil.toUnsigned(packedFlags, 6) & 0xfe);
        }
        // setSize(true) is called only when the byte really changes, so setting the value it
        // already has does nothing.
        if (TypeUtil.toUnsigned(packedFlags, 6) != TypeUtil.toUnsigned(newPackedFlags, 6)) {
            packedFlags = newPackedFlags;
            setSize(true);
        }
    }
    
    public static byte buildPackedFlags(boolean isTransparent, boolean isUserInput, int disposalMethod) {
        byte packedFlags = 0;
        if (isTransparent) {
            packedFlags = 1;
        }
        if (isUserInput) {
            packedFlags = (byte) (TypeUtil.toUnsigned(packedFlags, 6) | 2);
        }
        byte disposalMethodValue = (byte) disposalMethod;
        // Disposal values above 7 are rejected because they are shifted into a three-bit field.
        if (TypeUtil.toUnsigned(disposalMethodValue, 6) > 7) {
            throw new ArgumentOutOfRangeException("disposalMethod", "The disposal method value is not supported.");
        }
        // The disposal method lands in bits 2–4. For example, transparent with no user input and
        // disposal 2 gives 1 | (2 << 2) = 0x09.
        packedFlags = (byte) (TypeUtil.toUnsigned(packedFlags, 6)
            |  TypeUtil.toUnsigned(TypeUtil.toByte(TypeUtil.toUnsigned(disposalMethodValue, 6) << 2, 9), 6));
        
        return packedFlags;
    }
    
    @Override
    public void writeTo(SeekableStream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        
        // Layout: introducer 0x21, label 0xF9, block size 4, then packed byte, two delay bytes,
        // transparent index and a zero terminator, eight bytes in all.
        stream.writeByte((byte)0x21);
        stream.writeByte((byte)0xf9);
        stream.writeByte((byte)0x04);
        stream.writeByte(packedFlags);
        
        // GraphicControlParser reads these two bytes back with ByteConverter.readUInt16 at offset
        // 4.
        byte[] bytes = ByteConverter.uint16ToBytes(delayTime);
        stream.writeBytes(bytes, 0, bytes.length);
        stream.writeByte(transparentIndex);
        stream.writeByte((byte)0x00);
    }
}
