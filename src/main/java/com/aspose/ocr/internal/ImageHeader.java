/*
 * Holds a fixed 16-byte header. The stream constructor reads it field by field, and write emits
 * the same fields with the same widths in the same order, so a written header reads back
 * unchanged. The no-argument constructor gives a header with count 1 and every other field zero.
 */
package com.aspose.ocr.internal;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

class ImageHeader
{
    public int majorVersion;
    public int minorVersion;
    public int flags;
    public byte format;
    public short count;
    public short step;
    public int offset;
    public int length;

    public ImageHeader(ImageInputStream input) throws IOException
    {
        // The first three bytes are read unsigned (0 to 255), while format keeps its sign; the
        // shorts and ints follow the stream's current byte order.
        majorVersion = input.readUnsignedByte();
        minorVersion = input.readUnsignedByte();
        flags = input.readUnsignedByte();
        format = input.readByte();
        count = input.readShort();
        step = input.readShort();
        offset = input.readInt();
        length = input.readInt();
    }

    public ImageHeader()
    {
        majorVersion = 0;
        minorVersion = 0;
        flags = 0;
        count = 0x0001;
        format = 0x00;
        step = 0x0000;
        offset = 0x00000000;
        length = 0x00000000;
    }

    public void write(ImageOutputStream output) throws IOException
    {
        output.writeByte(majorVersion);
        output.writeByte(minorVersion);
        output.writeByte(flags);
        output.writeByte(format);
        output.writeShort(count);
        output.writeShort(step);
        output.writeInt(offset);
        output.writeInt(length);
    }
}
