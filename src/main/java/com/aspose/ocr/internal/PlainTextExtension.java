/*
 * Holds a GIF plain text extension and serializes it: the text grid's position and size, the cell
 * size, the foreground and background color indices, and the raw text bytes.
 */
package com.aspose.ocr.internal;

public class PlainTextExtension extends ExtensionBlockBase {
    /**
     * Header length read by PlainTextExtensionReader: introducer, label and size byte plus the
     * 12-byte block. This is why the reader can index up to bytes[14].
     */
    public static final byte BLOCK_SIZE = (byte) (ObjectUtils.mask((byte) 12, 6) + 3);

    private int left;
    private int top;
    private int width;
    private int height;
    private byte cellWidth;
    private byte cellHeight;
    private byte foregroundIndex;
    private byte backgroundIndex;

    /**
     * The default text is a single space byte (ASCII 32) rather than empty.
     */
    private byte[] text = {32};

    public PlainTextExtension() {

    }

    public PlainTextExtension(int left, int top, int width, int height, byte cellWidth, byte cellHeight, byte foregroundIndex, byte backgroundIndex, byte[] text) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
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

        stream.writeByte((byte) 33);
        stream.writeByte((byte) 1);

        // Block size 12 covers the four 16-bit fields and the four single bytes that follow.
        stream.writeByte((byte) 12);
        byte[] buf = new byte[2];

        stream.write(ByteConverter.uint16ToBytes(this.left), 0, 2);
        stream.write(ByteConverter.uint16ToBytes(this.top), 0, 2);
        stream.write(ByteConverter.uint16ToBytes(this.width), 0, 2);
        stream.write(ByteConverter.uint16ToBytes(this.height), 0, 2);

        stream.writeByte(this.cellWidth);
        stream.writeByte(this.cellHeight);
        stream.writeByte(this.foregroundIndex);
        stream.writeByte(this.backgroundIndex);

        GifStreamUtil.writeSubBlocks(this.text, stream);
    }
}
