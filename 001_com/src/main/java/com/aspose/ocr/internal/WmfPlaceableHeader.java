/*
 * Writes the 22-byte header that can precede the standard header, carrying a fixed key, the
 * bounding box, the inch value and a checksum.
 */
package com.aspose.ocr.internal;

import java.awt.Rectangle;

final class WmfPlaceableHeader {
    Rectangle bounds;
    short inch;

    int getSize() {
        return 22;
    }

    int write(byte[] buffer, int offset) {
        int i = offset;
        WmfWriter.writeInt(buffer, i, -1698247209);
        i += 4;
        // checksum starts with the XOR of the two words of the key
        short c = 0x5711;
        WmfWriter.writeShort(buffer, i, (short) 0);
        i += 2;
        // Bounds are stored as left, top, right and bottom, each cast to short, so values outside
        // the 16-bit range wrap.
        final short left = (short) bounds.x;
        final short top = (short) bounds.y;
        final short right = (short) (bounds.x + bounds.width);
        final short bottom = (short) (bounds.y + bounds.height);
        WmfWriter.writeShort(buffer, i, left);
        c ^= left;
        i += 2;
        WmfWriter.writeShort(buffer, i, top);
        c ^= top;
        i += 2;
        WmfWriter.writeShort(buffer, i, right);
        c ^= right;
        i += 2;
        WmfWriter.writeShort(buffer, i, bottom);
        c ^= bottom;
        i += 2;
        WmfWriter.writeShort(buffer, i, inch);
        c ^= inch;
        i += 2;
        // This reserved field and the earlier handle are both zero, so XOR-ing them would change
        // nothing; only the bounds and inch are folded into the checksum.
        WmfWriter.writeInt(buffer, i, 0);
        i += 4;
        WmfWriter.writeShort(buffer, i, c);
        i += 2;
        return i;
    }

}
