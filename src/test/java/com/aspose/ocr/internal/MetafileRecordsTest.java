package com.aspose.ocr.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;
import java.awt.Rectangle;
import org.junit.jupiter.api.Test;

class MetafileRecordsTest {

    /** Each record writes exactly the size it reports, parameters in metafile order. */
    @Test
    void recordsEncodeTheSizeTheyReport() {
        MetafileRecordBase polygon = new PolygonRecord(new Point[] {new Point(1, 2), new Point(300, 4)});
        // The buffer is sized to the reported size, so any write past it would throw.
        byte[] buf = new byte[polygon.getSize()];
        assertEquals(polygon.getSize(), polygon.encode(buf, 6));
        // The point count comes first, then the x, y pairs as little-endian 16-bit values; 300 is
        // 0x012C, which gives the bytes 44, 1.
        assertArrayEquals(new byte[] {2, 0, 1, 0, 2, 0, 44, 1, 4, 0}, java.util.Arrays.copyOfRange(buf, 6, 16));

        MetafileRecordBase rect = new RectangleRecord(new Rectangle(1, 2, 10, 20));
        buf = new byte[rect.getSize()];
        assertEquals(rect.getSize(), rect.encode(buf, 6));
        // bottom, right, top, left
        assertArrayEquals(new byte[] {22, 0, 11, 0, 2, 0, 1, 0}, java.util.Arrays.copyOfRange(buf, 6, 14));

        MetafileRecordBase move = new MoveToRecord(5, 7);
        buf = new byte[move.getSize()];
        assertEquals(move.getSize(), move.encode(buf, 6));
        // y, then x
        assertArrayEquals(new byte[] {7, 0, 5, 0}, java.util.Arrays.copyOfRange(buf, 6, 10));
    }
}
