/*
 * Writes a 22-byte header ahead of the main header. It holds the bounds as left, top, right and
 * bottom shorts, the inch value, a reserved zero int and a check value. check starts from 0x5711
 * and is XORed with each bound and with inch, in the order they are written.
 */
package com.aspose.ocr.internal;

import java.awt.Rectangle;

final class WmfPlaceableHeader {
    Rectangle bounds;
    short inch;

    int getSize() {
        return 22; // (4 + 2 + 2 + 2 + 2 + 2 + 2 + 4 + 2)
    }

    int writeTo(byte[] buffer, int index) {

        int checkSum = 0;

        ByteWriter.writeInt(buffer, index, 0x9AC6CDD7);
        index += 4;
        short check = (short)(checkSum ^ 0x5711);

        ByteWriter.writeShort(buffer, index, (short)0); // hMF = 0
        index += 2;

        short left = (short)bounds.x;
        short top = (short)bounds.y;
        // Right and bottom are x + width and y + height, each cast to a short: bounds (10, 20,
        // 100, 50) give a right of 110 and a bottom of 70.
        short right = (short)(bounds.x + bounds.width);
        short bottom = (short)(bounds.y + bounds.height);

        ByteWriter.writeShort(buffer, index, left);
        check ^= left;
        index += 2;
        ByteWriter.writeShort(buffer, index, top);
        check ^= top;
        index += 2;
        ByteWriter.writeShort(buffer, index, right);
        check ^= right;
        index += 2;
        ByteWriter.writeShort(buffer, index, bottom);
        check ^= bottom;
        index += 2;

        ByteWriter.writeShort(buffer, index, inch);
        check ^= inch;
        index += 2;
        ByteWriter.writeInt(buffer, index, 0);
        index += 4;  // reserved
        ByteWriter.writeShort(buffer, index, check);
        index += 2;

        return index;
    }
}
