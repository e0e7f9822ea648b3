package com.aspose.ocr.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

class MetafileRecordsTest {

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

    /** A grey 50x50 image with the record played on it using the default brush and a pen of the given width. */
    private static BufferedImage play(MetafileRecordBase record, int penWidth) throws MetafileException {
        BufferedImage image = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.GRAY);
        g.fillRect(0, 0, 50, 50);
        RecordWriter writer = new RecordWriter(g);
        writer.addObject(new ShapeStyle(ShapeStyle.createStroke((short) 0, (short) penWidth), Color.BLACK));
        writer.selectObject(0);
        record.write(writer, null, 0);
        g.dispose();
        return image;
    }

    /** An arc is an outline drawn with the pen; an ellipse is filled, then outlined over the fill. */
    @Test
    void arcIsOutlinedAndEllipseOutlineLiesOverItsFill() throws MetafileException {
        // upper half of the circle in (0,0)-(40,40), from its right point to its left point
        BufferedImage arc = play(new ArcRecord(new Rectangle(0, 0, 40, 40), new Point(40, 20), new Point(0, 20)), 1);
        assertEquals(Color.GRAY.getRGB(), arc.getRGB(20, 10), "inside the arc");
        assertEquals(Color.BLACK.getRGB(), arc.getRGB(20, 0), "on the arc");

        BufferedImage ellipse = play(new EllipseRecord(new Rectangle(0, 0, 40, 40)), 6);
        assertEquals(Color.BLACK.getRGB(), ellipse.getRGB(20, 2), "inner half of the outline");
        assertEquals(Color.WHITE.getRGB(), ellipse.getRGB(20, 20), "fill");
    }
}
