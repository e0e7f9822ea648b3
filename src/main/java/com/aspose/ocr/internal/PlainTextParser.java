/*
 * Recognises and decodes a GIF plain text extension. canParse checks the header bytes 0x21 0x01.
 * parseBlock reads PlainTextExtension.BLOCK_SIZE header bytes and checks the introducer, label and
 * size byte 12. It then decodes the grid, cell and color fields and collects the text sub-blocks
 * into a PlainTextExtension.
 */
package com.aspose.ocr.internal;

public class PlainTextParser extends GifBlockParser {
    
    @Override
    public boolean canParse(ByteReader streamContainer) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }

        boolean result = false;
        
        byte[] buffer = new byte[2];

        // If fewer than two bytes can be read the block is reported as not matching.
        int readed = streamContainer.readBytes(buffer);
        if (readed == buffer.length) {
            result = (TypeUtil.toUnsigned(buffer[0], 6) == TypeUtil.toUnsigned((byte)0x21, 6))
                && (TypeUtil.toUnsigned(buffer[1], 6) == TypeUtil.toUnsigned((byte)0x01, 6));
        }
        
        return result;
    }

    @Override
    public GifBlock parseBlock(ByteReader stream,Palette colorPalette) {
        // 15 bytes, indexes 0–14, covering the introducer, label, size byte and the 12-byte
        // header.
        byte[] buffer =
            GifBlockReader.readBytes(stream, TypeUtil.toUnsigned(PlainTextExtension.BLOCK_SIZE, 6));

        if (TypeUtil.toUnsigned(buffer[0], 6) != TypeUtil.toUnsigned((byte)0x21, 6)) {
            throw new GifFormatException(
                "Extension introducer is unexpected for plain text extension block.");
        }

        if (TypeUtil.toUnsigned(buffer[1], 6) != TypeUtil.toUnsigned((byte)0x01, 6)) {
            throw new GifFormatException(
                "Extension label is unexpected for plain text extension block.");
        }

        // The size byte must be 12, the header length that follows it.
        if (TypeUtil.toUnsigned(buffer[2], 6) != TypeUtil.toUnsigned((byte)0x0c, 6)) {
            throw new GifFormatException(
                "Extension block size is unexpected for plain text extension block.");
        }

        // Grid values are two-byte fields at offsets 3, 5, 7 and 9, followed by single bytes for
        // cell width and height and the two color indexes at offsets 11–14.
        int gridLeft = ByteConverter.readUInt16(buffer, 3);
        int gridTop = ByteConverter.readUInt16(buffer, 5);
        int gridWidth = ByteConverter.readUInt16(buffer, 7);
        int gridHeight = ByteConverter.readUInt16(buffer, 9);
        byte cellWidth = buffer[11];
        byte cellHeight = buffer[12];
        byte foregroundIndex = buffer[13];
        byte backgroundIndex = buffer[14];
        
        // Text is not decoded here; the raw sub-block bytes are kept as they are.
        byte[] text = GifBlockReader.readSubBlocks(stream);

        return new PlainTextExtension(gridLeft, gridTop, gridWidth, gridHeight, cellWidth,
            cellHeight, foregroundIndex, backgroundIndex, text);
    }

}
