package com.aspose.ocr.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

class MetafileRecordsMzTest {

    /** Each record writes exactly the size it reports, parameters in metafile order. */
    @Test
    void recordsEncodeTheSizeTheyReport() {
        MetafileRecordBase polygon = new PolygonRecord(new Point[] {new Point(1, 2), new Point(300, 4)});
        byte[] buf = new byte[polygon.getSize()];
        assertEquals(polygon.getSize(), polygon.encode(buf, 6));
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

    /** Played records draw with the selected objects; selecting a missing object fails. */
    @Test
    void recordsPlayOntoGraphics() throws Exception {
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 20, 20);
        RecordWriter writer = new RecordWriter(g);
        writer.addObject(Color.BLUE);
        new SelectObjectRecord(0).write(writer, null, 0);
        new RectangleRecord(new Rectangle(2, 2, 6, 6)).write(writer, null, 1);
        new MoveToRecord(0, 15).write(writer, null, 2);
        new LineToRecord(19, 15).write(writer, null, 3);
        writer.finish();
        g.dispose();

        assertEquals(Color.BLUE.getRGB(), image.getRGB(5, 5));
        assertEquals(Color.BLACK.getRGB(), image.getRGB(10, 15));
        assertEquals(Color.WHITE.getRGB(), image.getRGB(15, 5));
        assertThrows(MetafileException.class, () -> new SelectObjectRecord(3).write(writer, null, 4));
    }
}
