/*
 * Parses a GIF image descriptor and the frame that follows it. It reads the 10-byte descriptor, an
 * optional local color table and the LZW code size, then walks the data sub-blocks only to find
 * where they end. The frame data itself is not decoded here. A GifFrameImage keeps the stream and
 * the data offset, and a GifFrame is built around it and attached to the stream.
 */
package com.aspose.ocr.internal;

public class ImageDescriptorReader extends GifBlockReader {
    public ImageDescriptorReader() {
    }

    @Override
    public boolean canRead(SubStream streamContainer) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        } else {
            // the next byte is compared with 44, the image separator value.
            return streamContainer.readByte() == 44;
        }
    }

    @Override
    public GifBlock read(SubStream streamContainer, ColorPalette globalColorPalette) {
        // reading has started from image descriptor separator

        byte[] bytes = GifStreamUtil.readBytes(streamContainer, 10);
        if (ObjectUtils.mask(bytes[0], 6) != 44) {
            throw new CorruptDataException("Extension label is unexpected for image descriptor block.");
        } else {
            int left = ByteConverter.readUInt16(bytes, 1);
            int top = ByteConverter.readUInt16(bytes, 3);
            int width = ByteConverter.readUInt16(bytes, 5);
            int height = ByteConverter.readUInt16(bytes, 7);

            byte packedFields = bytes[9];
            ColorPalette localColorPalette = null;
            // Bit 0x80 flags a local color table. Its size is 2 shifted left by the low three
            // bits, so 0 gives 2 entries and 7 gives 256.
            if ((ObjectUtils.mask(packedFields, 6) & 128) != 0) {
                // load local color table
                int colorsCount = 2 << (ObjectUtils.mask(packedFields, 6) & 7);
                localColorPalette = GifStreamUtil.readPalette(streamContainer, colorsCount);
            }
            byte lzwMinCodeSize = ObjectUtils.toByte(streamContainer.readByte(), 9);
            // The stream length caps the scan, so a truncated file cannot push offsets past its
            // end.
            long frameDataBlockLength = streamContainer.getLength();
            // Marks the start of the sub-block chain, just after the code size byte; the frame
            // image later reads from here.
            long frameDataOffset = streamContainer.getPosition();
            long offset = frameDataOffset;
            // Seeded with a non-zero value so the loop runs at least once. The scan ends on a
            // zero-size terminator, at the end of the stream, or on a truncated block. With sizes
            // 255, 40 and 0 it skips 256 and 41 bytes, then stops on the terminator. With 10 bytes
            // left and a size of 20 it skips the 10 bytes and stops.
            byte blockSize = 1;

            // find out block length of image frame
            while (ObjectUtils.mask(blockSize, 6) != 0) {
                int size = streamContainer.readByte();
                // A negative read means the end of the stream.
                if (size < 0) {
                    break;
                }

                offset++;
                blockSize = ObjectUtils.toByte(size, 9);
                long frameLength = MathUtil.min(offset + ObjectUtils.toLong(blockSize, 6), frameDataBlockLength);
                long remaining = frameLength - offset;
                if (ObjectUtils.mask(blockSize, 6) != remaining) {
                    streamContainer.seek(remaining, 1);
                    break;
                } else {
                    streamContainer.seek(ObjectUtils.toLong(blockSize, 6), 1);
                    offset = offset + ObjectUtils.toLong(blockSize, 6);
                }
            }

            // The palette used for decoding is resolved now, so a frame with neither a local nor a
            // global palette fails during reading.
            GifFrameImage frameImage = new GifFrameImage(
                streamContainer,
                frameDataOffset,
                (ObjectUtils.mask(packedFields, 6) & 64) != 0,
                new IndexedPalette(GifFrame.resolvePalette(localColorPalette, globalColorPalette).getValues()),
                width,
                height,
                ObjectUtils.mask(lzwMinCodeSize, 6)
            );

            GifFrame frame = new GifFrame(
                frameImage,
                left,
                top,
                width,
                height,
                localColorPalette,
                (ObjectUtils.mask(packedFields, 6) & 32) > 0,
                (ObjectUtils.mask(packedFields, 6) & 64) > 0,
                lzwMinCodeSize
            );

            frame.setTarget(streamContainer);

            return frame;
        }

    }
}
