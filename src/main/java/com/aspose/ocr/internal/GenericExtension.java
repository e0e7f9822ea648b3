/*
 * Holds an extension with an arbitrary label and a raw payload, and serializes it as the
 * introducer, the label, then the payload as sub-blocks.
 */
package com.aspose.ocr.internal;

public class GenericExtension extends ExtensionBlockBase {
    private byte label;
    private byte[] data;

    public GenericExtension() {
    }

    public GenericExtension(byte label, byte[] data) {
        this.label = label;
        this.data = data;
    }

    @Override
    public void writeTo(SeekableStream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        } else {
            stream.writeByte((byte) 33);
            stream.writeByte(this.label);
            if (this.data != null) {
                GifStreamUtil.writeSubBlocks(this.data, stream);
            } else {
                stream.writeByte((byte) 0);
            }

        }
    }
}
