/*
 * Recognises and decodes a GIF application extension. canParse only checks the two header bytes
 * 0x21 0xFF. parseBlock reads and checks the fixed 14-byte header, splits out the 8-byte
 * identifier and the 3-byte authentication code, then gathers the data sub-blocks that follow into
 * an ApplicationExtension.
 */
package com.aspose.ocr.internal;

public class ApplicationExtensionParser extends GifBlockParser {

    @Override
    public boolean canParse(ByteReader streamContainer) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }

        boolean result = false;
        
        byte[] buffer = new byte[2];

        // With fewer than two bytes available the result stays false, so a short stream is
        // reported as not matching rather than as an error.
        int readed = streamContainer.readBytes(buffer);
        if (readed == buffer.length) {
            result = (TypeUtil.toUnsigned(buffer[0], 6) == TypeUtil.toUnsigned((byte)0x21, 6))
                && (TypeUtil.toUnsigned(buffer[1], 6) == TypeUtil.toUnsigned((byte)0xff, 6));
        }
        
        return result;
    }

    @Override
    public GifBlock parseBlock(ByteReader stream, Palette colorPalette) {
        // 14 bytes: introducer, label, size byte 11, identifier at offsets 3–10 and authentication
        // code at offsets 11–13.
        byte[] buffer = GifBlockReader.readBytes(stream, 14);

        if (TypeUtil.toUnsigned(buffer[0], 6) != TypeUtil.toUnsigned((byte)0x21, 6)) {
            throw new GifFormatException(
                "Extension introducer is unexpected for gif application extension block.");
        }
        if (TypeUtil.toUnsigned(buffer[1], 6) != TypeUtil.toUnsigned((byte)0xff, 6)) {
            throw new GifFormatException(
                "Extension label is unexpected for gif application extension block.");
        }
        if (TypeUtil.toUnsigned(buffer[2], 6) != TypeUtil.toUnsigned((byte)0x0b, 6)) {
            throw new GifFormatException(
                "Block size is incorrect for gif application extension block.");
        }
        
        // The eight identifier bytes are decoded as ASCII.
        String identifier = TextCodec.ascii().decode(buffer, 3, 8);

        byte[] authCode = new byte[3];
        ArrayUtils.copy(
            ArrayUtils.wrap(buffer), 11,
            ArrayUtils.wrap(authCode), 0,
            3);

        // buffer is reused for the joined sub-block payload; the header fields have already been
        // copied out of it.
        buffer = GifBlockReader.readSubBlocks(stream);

        return new ApplicationExtension(identifier, authCode, buffer);
        
    }
}
