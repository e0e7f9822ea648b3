/*
 * Holds a GIF plain text extension: a text grid position and size, a cell width and height,
 * foreground and background palette indexes, and the text bytes. writeTo writes the fixed header
 * and then the text as data sub-blocks, in the layout that PlainTextParser decodes.
 */
package com.aspose.ocr.internal;

public class PlainTextExtension extends GifExtension {
    /**
     * 12 + 3 = 15 bytes: the introducer, label and size byte plus the 12 header bytes after them.
     * PlainTextParser reads exactly this many.
     */
    public static final byte BLOCK_SIZE = (byte) (TypeUtil.toUnsigned((byte) 12, 6) + 3);
    
    private int gridLeft;
    private int gridTop;
    private int gridWidth;
    private int gridHeight;
    private byte cellWidth;
    private byte cellHeight;
    private byte foregroundIndex;
    private byte backgroundIndex;
    /**
     * Defaults to one space byte, so an instance from the no-argument constructor still has
     * non-empty text to write.
     */
    private byte[] text = {(byte)0x20};

    public PlainTextExtension() {
        super();
    }
    
    public PlainTextExtension(int gridLeft, int gridTop, int gridWidth, int gridHeight, byte cellWidth,
            byte cellHeight, byte foregroundIndex, byte backgroundIndex, byte[] text) {
        this.gridLeft = gridLeft;
        this.gridTop = gridTop;
        this.gridWidth = gridWidth;
        this.gridHeight = gridHeight;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.foregroundIndex = foregroundIndex;
        this.backgroundIndex = backgroundIndex;
        this.text = text;
    }

    @Override
    public void writeTo(SeekableStream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        
        // Introducer 0x21, label 0x01 and block size 12, followed by four two-byte grid values and
        // four single bytes, which match offsets 3–14 in PlainTextParser.
        stream.writeByte((byte)0x21);
        stream.writeByte((byte)0x01);
        stream.writeByte((byte)0x0c);
        byte[] bytes = new byte[2];
        stream.writeBytes(ByteConverter.uint16ToBytes(gridLeft), 0, 2);
        stream.writeBytes(ByteConverter.uint16ToBytes(gridTop), 0, 2);
        stream.writeBytes(ByteConverter.uint16ToBytes(gridWidth), 0, 2);
        stream.writeBytes(ByteConverter.uint16ToBytes(gridHeight), 0, 2);
        stream.writeByte(cellWidth);
        stream.writeByte(cellHeight);
        stream.writeByte(foregroundIndex);
        stream.writeByte(backgroundIndex);

        // The text follows the header as data sub-blocks, and PlainTextParser gathers them back
        // with GifBlockReader.readSubBlocks.
        GifBlockReader.writeSubBlocks(text, stream);
    }
}
