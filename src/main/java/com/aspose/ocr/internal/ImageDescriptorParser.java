/*
 * Decodes a GIF image descriptor into a GifImageFrame. parseBlock reads the 10-byte descriptor and
 * an optional local color table, then the LZW code-size byte. It walks over the data sub-blocks
 * without decoding them and records where they begin in a FrameSource. The frame's palette falls
 * back to the colorPalette passed in when there is no local table.
 */
package com.aspose.ocr.internal;

public class ImageDescriptorParser extends GifBlockParser {
    
    @Override
    public boolean canParse(ByteReader streamContainer) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }
        
        // An image descriptor is recognised by its single separator byte 0x2C.
        return streamContainer.readByte() == 0x2c; 
    }

    @Override
    public GifBlock parseBlock(
        ByteReader stream,
        Palette colorPalette) {
        
        byte[] buffer = GifBlockReader.readBytes(stream, 10);
        if (TypeUtil.toUnsigned(buffer[0], 6) != 0x2c) {
            throw new GifFormatException("Extension label is unexpected for image descriptor block.");
        }

        int left = ByteConverter.readUInt16(buffer, 1);
        int top = ByteConverter.readUInt16(buffer, 3);
        int width = ByteConverter.readUInt16(buffer, 5);
        int height = ByteConverter.readUInt16(buffer, 7);

        byte packedField = buffer[9];

        Palette colorTable = null;
        if ((TypeUtil.toUnsigned(packedField, 6) & 0x80) != 0) {
            // Size code 0 gives 2 entries and code 7 gives 256, the reverse of
            // GifImageFrame.buildPackedFlags.
            int entryCount = 2 << (TypeUtil.toUnsigned(packedField, 6) & 0x7);
            colorTable =  GifBlockReader.readColorTable(stream, entryCount);
        }
    
        byte lzwMinCodeSize = TypeUtil.toByte( ((int)stream.readByte()), 9);
        
        long streamSize = stream.getLength();
        long blockPos = stream.getPosition();
        
        // Skip the data sub-blocks, stopping at the terminator or at the end of the stream.
        long dataSize = blockPos;
        // Starting at 1 only lets the loop run once; each size byte read replaces it, and a zero
        // size ends the loop.
        byte blockSize = 0x01;
        while (TypeUtil.toUnsigned(blockSize, 6) != 0) {
            int value = stream.readByte();
            if (value < 0) {
                break;
            }
            
            long dataPos = dataSize + 1;
            blockSize = TypeUtil.toByte((int)value, 9);
            long count = 
                MathUtil.min(dataPos + TypeUtil.toUnsignedLong(blockSize, 6), streamSize) - dataPos;
            // A block running past the end of the stream ends the walk. For example, with blockPos
            // 100, length 150 and size byte 255: dataPos is 101, count is min(356, 150) − 101 =
            // 49, so 49 bytes are skipped and the loop stops.
            if (TypeUtil.toUnsigned(blockSize, 6) != count) {
                stream.skip(count, 1);
                break;
            }
            stream.skip(TypeUtil.toUnsignedLong(blockSize, 6), 1);
            dataSize = dataPos + TypeUtil.toUnsignedLong(blockSize, 6);
            
        }
        
        // The source starts at blockPos, the first sub-block size byte, so pixel data can be read
        // from the stream there. Its palette is the local table or, failing that, the passed-in
        // palette, and resolvePalette throws when both are null.
        FrameSource frameSource =
            new FrameSource(stream, blockPos, (TypeUtil.toUnsigned(packedField, 6) & 0x40) != 0,
                new IndexedPalette(GifImageFrame.resolvePalette(colorTable, colorPalette).getColors()),
                width, height, TypeUtil.toUnsigned(lzwMinCodeSize, 6));
        // Passing frameSource makes the frame register itself with the source.
        GifImageFrame imageFrame = new GifImageFrame(frameSource,
            left, top, width, height,
            colorTable, (TypeUtil.toUnsigned(packedField, 6) & 0x20) > 0,
            (TypeUtil.toUnsigned(packedField, 6) & 0x40) > 0,
            lzwMinCodeSize);
        imageFrame.readData(stream);

        return imageFrame;
    }

}
