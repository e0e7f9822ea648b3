/*
 * Decodes a GIF stream in one pass. It reads the header, then the global palette when the header
 * declares one, then blocks until the data ends or an unrecognised byte stops it. Each known block
 * is read by a factory chosen by the block's first byte, and that factory receives the global
 * palette. The first image frame found is also kept apart from the block list.
 */
package com.aspose.ocr.internal;

/**
 * GIF decoder. Reads the header, the optional global color table and the
 * blocks that follow it.
 */
public class GifDecoder
{

    public GifImage decode(ByteReader reader, DecodeOptions options)
    {
        GifHeader header = GifHeader.read(reader, false);

        Palette globalPalette = null;
        if (header.hasGlobalPalette())
            globalPalette = GifBlockReader.readPalette(reader, header.getGlobalPaletteSize());

        ObjectArrayList<GifBlock> blocks = new ObjectArrayList<GifBlock>();
        boolean trailerReached = false;
        GifImageFrame firstFrame = null;

        while (reader.getPosition() < reader.getLength())
        {
            // the last byte is checked for the trailer
            if (reader.getPosition() == reader.getLength() - 1L)
            {
                // The final byte is read and compared with 59. Reading it moves the position to
                // the end, so the loop then exits.
                trailerReached = reader.readByte() == 59;
                continue;
            }

            GifBlockFactory factory = GifBlockRegistry.getFactory(reader.peekByte());
            if (factory != null)
            {
                GifBlock block = factory.read(reader, globalPalette);
                // Only the earliest frame is kept. Later frames are still added to the block list.
                if (TypeUtil.isInstance(block, GifImageFrame.class) && firstFrame == null)
                    firstFrame = TypeUtil.as(block, GifImageFrame.class);
                blocks.add(block);
            }
            else
            {
                // No factory matches this byte, so two bytes are read. If the first is 33 (the GIF
                // extension introducer), the second becomes the label of a raw extension.
                // Otherwise decoding stops and trailerReached stays false.
                byte[] introHeader = new byte[2];
                if (reader.read(introHeader) == 2
                    && TypeUtil.toUnsigned(introHeader[0], 6) == TypeUtil.toUnsigned((byte) 33, 6))
                {
                    byte[] subBlocks = GifBlockReader.readSubBlocks(reader);
                    blocks.add(new RawExtension(introHeader[1], subBlocks));
                }
                else
                {
                    break;
                }
            }
        }

        return new GifImageData(header, blocks.toArray(new GifBlock[0]), globalPalette, trailerReached, firstFrame);
    }
}
