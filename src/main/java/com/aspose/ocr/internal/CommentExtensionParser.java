/*
 * Recognises and decodes a GIF comment extension, marked by introducer 0x21 and label 0xFE.
 * canParse tests only those two bytes. parseBlock checks them again, reads every data sub-block
 * that follows and decodes the joined bytes as ASCII into a CommentExtension.
 */
package com.aspose.ocr.internal;

public class CommentExtensionParser extends GifBlockParser {
    
    @Override
    public boolean canParse(ByteReader streamContainer) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }

        boolean result = false;
        
        byte[] buffer = new byte[2];

        // Fewer than two readable bytes leaves result false instead of throwing.
        int readed = streamContainer.readBytes(buffer);
        if (readed == buffer.length) {
            result = (TypeUtil.toUnsigned(buffer[0], 6) == TypeUtil.toUnsigned((byte)0x21, 6))
                && (TypeUtil.toUnsigned(buffer[1], 6) == TypeUtil.toUnsigned((byte)0xfe, 6));
        }
        
        return result;
    }

    @Override
    public GifBlock parseBlock(ByteReader stream, Palette colorPalette) {

        byte[] buffer = GifBlockReader.readBytes(stream, 2);

        if (TypeUtil.toUnsigned(buffer[0], 6) != TypeUtil.toUnsigned((byte)0x21, 6)) {
            throw new GifFormatException(
                "Extension introducer is unexpected for gif comment block.");
        }

        if (TypeUtil.toUnsigned(buffer[1], 6) != TypeUtil.toUnsigned((byte)0xfe, 6)) {
            throw new GifFormatException(
                "Extension label is unexpected for gif comment block.");
        }

        // A comment has no fixed header after the label, so its sub-blocks start right there.
        byte[] bytes = GifBlockReader.readSubBlocks(stream);
        String comment = TextCodec.ascii().decode(bytes, 0, bytes.length);

        return new CommentExtension(comment);
    }
}
