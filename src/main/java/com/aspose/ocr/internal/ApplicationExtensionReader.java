/*
 * Recognizes and parses a GIF application extension block. canRead inspects the first two bytes
 * for the introducer and label. read consumes the fixed 14-byte header, validates it, and then
 * collects the trailing payload sub-blocks into an ApplicationExtension.
 */
package com.aspose.ocr.internal;

public class ApplicationExtensionReader extends GifBlockReader {
    public ApplicationExtensionReader() {
    }

    @Override
    public boolean canRead(SubStream streamContainer) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        } else {
            boolean result = false;
            // Only two bytes are examined; when fewer can be read, the result is false rather than
            // an exception.
            byte[] bytes = new byte[2];
            if (streamContainer.read(bytes) == bytes.length) {
                result = ObjectUtils.mask(bytes[0], 6) == ObjectUtils.mask((byte)33, 6) && ObjectUtils.mask(bytes[1], 6) == -1;
            }

            return result;
        }
    }

    @Override
    public GifBlock read(SubStream streamContainer, ColorPalette globalColorPalette) {
        // Fourteen bytes follow the GIF application header layout: introducer, label, block size
        // 11, an 8-byte identifier at offsets 3 to 10 and a 3-byte authentication code at offsets
        // 11 to 13.
        byte[] bytes = GifStreamUtil.readBytes(streamContainer, 14);
        if (ObjectUtils.mask(bytes[0], 6) != ObjectUtils.mask((byte)33, 6)) {
            throw new CorruptDataException("Extension introducer is unexpected for gif application extension block.");
        } else if (ObjectUtils.mask(bytes[1], 6) != -1) {
            throw new CorruptDataException("Extension label is unexpected for gif application extension block.");
        } else if (ObjectUtils.mask(bytes[2], 6) != ObjectUtils.mask((byte)11, 6)) {
            throw new CorruptDataException("Block size is incorrect for gif application extension block.");
        } else {
            String identifier = CharsetCodec.getInstance().getString(bytes, 3, 8);
            byte[] authenticationCode = new byte[3];
            ArrayWrapper wrapped = ArrayWrapper.wrap(bytes);
            ArrayWrapper authenticationCodeWrapper = ArrayWrapper.wrap(authenticationCode);
            ArrayWrapper.copyRange(wrapped, 11, authenticationCodeWrapper, 0, 3);

            // The variable-length application payload follows the fixed header as sub-blocks and
            // is read only after every header check has passed.
            byte[] data = GifStreamUtil.readSubBlocks(streamContainer);
            return new ApplicationExtension(identifier, authenticationCode, data);
        }
    }
}
