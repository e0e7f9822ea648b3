/*
 * Stores an extension as a bare label plus payload bytes. writeTo writes the introducer 0x21, the
 * label and the payload as sub-blocks.
 */
package com.aspose.ocr.internal;

public class RawExtension extends ExtensionBlockBase {
    private byte label;
    private byte[] data;

    public RawExtension() {
        super();
    }

    public RawExtension(byte label, byte[] data) {
        this.label = label;
        this.data = data;
    }

    @Override
    public void writeTo(SeekableStream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        
        stream.writeByte((byte)0x21);
        stream.writeByte(label);

        // With null data only the zero terminator follows the label, producing an extension with
        // no data.
        if (data != null) {
            GifStreamUtil.writeSubBlocks(data, stream);
        }
        else {
            stream.writeByte((byte)0x00);
        }
    }
}
