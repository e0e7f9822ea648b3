/*
 * Recognizes and parses a GIF comment extension. canRead checks the two-byte introducer and label,
 * and read validates the same two bytes. read then gathers the sub-block payload and decodes it
 * into the comment text.
 */
package com.aspose.ocr.internal;

public class CommentExtensionReader extends GifBlockReader {
    public CommentExtensionReader() {
    }

    @Override
    public boolean canRead(SubStream streamContainer) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        } else {
            boolean result = false;
            byte[] bytes = new byte[2];
            // When fewer than two bytes can be read, the block is reported as not a comment rather
            // than raising an error.
            if (streamContainer.read(bytes) == bytes.length) {
                result = ObjectUtils.mask(bytes[0], 6) == ObjectUtils.mask((byte)33, 6) && ObjectUtils.mask(bytes[1], 6) == -2;
            }
            return result;
        }
    }

    @Override
    public GifBlock read(SubStream streamContainer, ColorPalette globalColorPalette) {
        byte[] bytes = GifStreamUtil.readBytes(streamContainer, 2);
        if (ObjectUtils.mask(bytes[0], 6) != ObjectUtils.mask((byte)33, 6)) {
            throw new CorruptDataException("Extension introducer is unexpected for gif comment block.");
        } else if (ObjectUtils.mask(bytes[1], 6) != -2) {
            throw new CorruptDataException("Extension label is unexpected for gif comment block.");
        } else {
            byte[] data = GifStreamUtil.readSubBlocks(streamContainer);
            // The whole concatenated payload is decoded in one call, so an empty sub-block chain
            // gives a zero-length range.
            String comment = CharsetCodec.getInstance().getString(data, 0, data.length);
            return new CommentExtension(comment);
        }
    }
}
