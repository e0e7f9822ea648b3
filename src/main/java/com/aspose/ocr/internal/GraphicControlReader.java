/*
 * Detects and parses a GIF graphic control extension. It validates the fixed 8-byte block and
 * produces a GraphicControlExtension holding the packed flags, the delay and the transparent
 * index.
 */
package com.aspose.ocr.internal;

public class GraphicControlReader extends GifBlockReader {
    public GraphicControlReader() {

    }

    @Override
    public boolean canRead(SubStream streamContainer) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }

        boolean result = false;

        byte[] prefixBytes = new byte[2];
        // A short read yields false rather than an error.
        int readBytesCount = streamContainer.read(prefixBytes);

        if (readBytesCount == prefixBytes.length) {
            result =
                ObjectUtils.mask(prefixBytes[0], 6) == 33 &&
                    ObjectUtils.mask(prefixBytes[1], 6) == 249;
        }

        return result;
    }

    @Override
    public GifBlock read(SubStream streamContainer, ColorPalette globalColorPalette) {
        // Layout: introducer, label, size 4, packed flags, a 16-bit delay at offsets 4 and 5, the
        // transparent index, and terminator 0. Every structural byte is checked before any field
        // is used.
        byte[] blockBuf = GifStreamUtil.readBytes(streamContainer, 8);

        if (ObjectUtils.mask(blockBuf[0], 6) != ObjectUtils.mask((byte) 33, 6)) {
            throw new CorruptDataException("Extension introducer is unexpected for graphics control block.");
        }

        if (ObjectUtils.mask(blockBuf[1], 6) != ObjectUtils.mask((byte) -7, 6)) {
            throw new CorruptDataException("Extension label is unexpected for graphics control block.");
        }

        if (ObjectUtils.mask(blockBuf[2], 6) != ObjectUtils.mask((byte) 4, 6)) {
            throw new CorruptDataException("Extension block size is unexpected for graphics control block.");
        }

        if (ObjectUtils.mask(blockBuf[7], 6) != 0) {
            throw new CorruptDataException("Extension block terminator value is unexpected for graphics control block.");
        }

        // The flags are kept raw, so the disposal and user-input bits survive a read followed by
        // writeTo.
        byte packedFlags = blockBuf[3];
        int delayTime = ByteConverter.readUInt16(blockBuf, 4);
        byte transparencyIndex = blockBuf[6];

        return new GraphicControlExtension(packedFlags, delayTime, transparencyIndex);
    }
}
