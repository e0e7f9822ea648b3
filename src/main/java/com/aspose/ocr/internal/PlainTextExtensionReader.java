/*
 * Detects and parses a GIF plain text extension. canRead checks the introducer and label. read
 * validates the fixed header, extracts the grid geometry, cell size and color indices, then reads
 * the text sub-blocks.
 */
package com.aspose.ocr.internal;

public class PlainTextExtensionReader extends GifBlockReader {
    public PlainTextExtensionReader() {
    }

    @Override
    public boolean canRead(SubStream streamContainer) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        } else {
            boolean result = false;
            byte[] bytes = new byte[2];
            // A short read yields false rather than an error.
            if (streamContainer.read(bytes) == bytes.length) {
                result = ObjectUtils.mask(bytes[0], 6) == ObjectUtils.mask((byte) 33, 6) && ObjectUtils.mask(bytes[1], 6) == ObjectUtils.mask((byte) 1, 6);
            }

            return result;
        }
    }

    @Override
    public GifBlock read(SubStream streamContainer, ColorPalette globalColorPalette) {
        // Reads exactly the fixed header; the text sub-blocks follow and are read separately.
        byte[] bytes = GifStreamUtil.readBytes(streamContainer, ObjectUtils.mask(PlainTextExtension.BLOCK_SIZE, 6));
        if (ObjectUtils.mask(bytes[0], 6) != ObjectUtils.mask((byte) 33, 6)) {
            throw new CorruptDataException("Extension introducer is unexpected for plain text extension block.");
        } else if (ObjectUtils.mask(bytes[1], 6) != ObjectUtils.mask((byte) 1, 6)) {
            throw new CorruptDataException("Extension label is unexpected for plain text extension block.");
        } else if (ObjectUtils.mask(bytes[2], 6) != ObjectUtils.mask((byte) 12, 6)) {
            throw new CorruptDataException("Extension block size is unexpected for plain text extension block.");
        } else {
            // Four 16-bit values sit at offsets 3, 5, 7 and 9, followed by single bytes at 11 to
            // 14, mirroring the order in PlainTextExtension.writeTo.
            int left = ByteConverter.readUInt16(bytes, 3);
            int top = ByteConverter.readUInt16(bytes, 5);
            int width = ByteConverter.readUInt16(bytes, 7);
            int height = ByteConverter.readUInt16(bytes, 9);
            byte cellWidth = bytes[11];
            byte cellHeight = bytes[12];
            byte textForegroundIndex = bytes[13];
            byte textBackgroundIndex = bytes[14];
            // The text stays as raw bytes, unlike comment extensions, which are decoded to a
            // string.
            byte[] text = GifStreamUtil.readSubBlocks(streamContainer);
            return new PlainTextExtension(left, top, width, height, cellWidth, cellHeight, textForegroundIndex, textBackgroundIndex, text);
        }
    }
}
