/*
 * Static helpers for byte-level GIF structures: color tables stored as packed RGB triples, and
 * data split into length-prefixed sub-blocks that end in a zero byte. The read methods throw
 * ImageException when the stream holds fewer bytes than the structure needs.
 * ApplicationExtension.save relies on writeSubBlocks to lay out its payload.
 */
package com.aspose.ocr.internal;

public class GifBlockReader {
    public GifBlockReader() {
    }

    public static ColorPalette readPalette(StreamContainer stream, int paletteSize) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        } else if (paletteSize <= 0) {
            throw new ArgumentOutOfRangeException("palSize");
        } else {
            // Each entry takes three bytes (red, green, blue), so a 256-entry table needs 768
            // bytes; a short read fails rather than leaving entries unset.
            int byteCount = 3 * paletteSize;
            int[] colors = MemoryAllocator.allocateIntArray(paletteSize);
            byte[] data = new byte[byteCount];
            if (byteCount != stream.read(data)) {
                throw new ImageException("Cannot load palette. Not enough bytes to read from the stream.");
            } else {
                for (int index = 0; index < paletteSize; ++index) {
                    int red = data[3 * index] & 255;
                    int green = data[3 * index + 1] & 255;
                    int blue = data[3 * index + 2] & 255;
                    colors[index] = ArgbColor.toArgb(ArgbColor.fromRgb(red, green, blue));
                }

                return new ArgbColorPalette(colors);
            }
        }
    }

    public static void writePalette(StreamContainer stream, ColorPalette palette) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        } else if (palette == null) {
            throw new ArgumentNullException("palette");
        } else {
            int[] colors = palette.getArgb32Entries();
            byte[] data = new byte[colors.length * 3];
            int position = 0;

            // Alpha is dropped: only bits 16-23, 8-15 and 0-7 of each ARGB value are written,
            // giving exactly three bytes per entry.
            for (int index = 0; index < colors.length; ++index) {
                int color = colors[index];
                byte red = (byte) (color >> 16 & 255);
                byte green = (byte) (color >> 8 & 255);
                byte blue = (byte) (color & 255);
                data[position++] = red;
                data[position++] = green;
                data[position++] = blue;
            }

            stream.write(data);
        }
    }

    public static byte[] readBytes(StreamContainer stream, int count) {
        if (stream == null) {
            throw new ArgumentNullException("streamContainer");
        } else {
            byte[] data = new byte[count];
            if (stream.read(data) != count) {
                throw new ImageException("Cannot load data. There is not enough bytes to read from stream.");
            } else {
                return data;
            }
        }
    }

    public static void writeSubBlocks(byte[] data, Stream stream) {
        if (data != null) {
            int blockSize;
            // each sub-block holds at most 255 bytes, prefixed by its size
            for (int position = 0; position < ManagedArray.wrap(data).getLength(); position += blockSize) {
                // For 600 bytes this writes sizes 255, 255 and 90, each followed by its data; null
                // data writes only the terminator below.
                blockSize = MathUtil.min(255, ManagedArray.wrap(data).getLength() - position);
                stream.writeByte((byte) blockSize);
                stream.write(data, position, blockSize);
            }
        }

        // block terminator
        stream.writeByte((byte) 0);
    }

    public static byte[] readSubBlocksFrom(StreamContainer stream) {
        return readSubBlocks(stream.getStream());
    }

    public static byte[] readSubBlocks(Stream stream) {
        // Reading takes two passes over a seekable stream. The total length is found first so the
        // result array is allocated once, then the stream is rewound to this position and the data
        // is copied chunk by chunk.
        long startPosition = stream.getPosition();
        // If the first size byte is 0 the list is empty: an empty array is returned, and that 0 is
        // consumed as the terminator after the rewind.
        int blockSize = stream.readByte();
        int totalSize = 0;
        // first pass: sum up the sub-block sizes by skipping their data
        while (blockSize != 0) {
            totalSize += blockSize;
            stream.seek(blockSize, 1);
            blockSize = stream.readByte();
            if (blockSize == -1) {
                return new byte[]{0};
            }
        }

        byte[] data = new byte[totalSize];
        // Rewinding to the first size byte lets the second loop reread each size prefix before its
        // data.
        stream.seek(startPosition, 0);

        int chunkSize;
        for (int offset = 0; offset < totalSize; offset += chunkSize) {
            chunkSize = stream.readByte();
            if (stream.read(data, offset, chunkSize) != chunkSize) {
                throw new ImageException("Cannot load application data. There is not enough bytes to read from stream.");
            }
        }

        // skip the block terminator
        stream.readByte();
        return data;
    }
}
