/*
 * Recognises and decodes a GIF graphic control extension. canParse checks the two header bytes
 * 0x21 0xF9. parseBlock reads the whole fixed eight-byte block, validates the introducer, label,
 * size byte and terminator, then builds a GraphicControlExtension from the packed flags, the delay
 * and the transparent index. The layout matches GraphicControlExtension.writeTo.
 */
package com.aspose.ocr.internal;

public class GraphicControlParser extends GifBlockParser {

    @Override
    public boolean canParse(ByteReader streamContainer) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }
        
        boolean result = false;
        
        byte[] buffer = new byte[2];
        // A stream with fewer than two bytes left gives false rather than an exception.
        int readed = streamContainer.readBytes(buffer);
        if (readed == buffer.length) {
            result = (TypeUtil.toUnsigned(buffer[0],6) == 0x21) && (TypeUtil.toUnsigned(buffer[1],6) == 0xf9);
        }

        return result;
    }

    @Override
    public GifBlock parseBlock(ByteReader stream, Palette colorPalette) {

        // The block has a fixed length, so introducer, label, size 4, four data bytes and the
        // terminator are read in one go.
        byte[] buffer = GifBlockReader.readBytes(stream, 8);

        if (TypeUtil.toUnsigned(buffer[0],6) != TypeUtil.toUnsigned((byte)0x21, 6)) {
            throw new GifFormatException(
                "Extension introducer is unexpected for graphics control block.");
        }

        if (TypeUtil.toUnsigned(buffer[1], 6) != TypeUtil.toUnsigned((byte)0xf9, 6)) {
            throw new GifFormatException(
                "Extension label is unexpected for graphics control block.");
        }

        if (TypeUtil.toUnsigned(buffer[2], 6) != TypeUtil.toUnsigned((byte)0x04, 6)) {
            throw new GifFormatException(
                "Extension block size is unexpected for graphics control block.");
        }
        
        // Index 7 must be the zero block terminator, because the block carries no further
        // sub-blocks.
        if (TypeUtil.toUnsigned(buffer[7], 6) != 0) {
            throw new GifFormatException(
                "Extension block terminator value is unexpected for graphics control block.");
        }

        // Data offsets: packed flags at 3, delay in bytes 4–5, transparent index at 6. The packed
        // byte is passed on unchanged.
        byte packedFields = buffer[3];
        int delayTime = ByteConverter.readUInt16(buffer, 4);
        byte transparentColorIndex = buffer[6];

        return new GraphicControlExtension(packedFields, delayTime, transparentColorIndex);

    }
}
