/*
 * Returns bounding rectangles for large, well-filled connected regions of a one-byte-per-pixel
 * image. It labels the image, lets ShapeAnalyzer.analyze measure each region, keeps regions by
 * fill ratio and area, and boxes the points of each region kept.
 */
package com.aspose.ocr.internal.geometry;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class TextRegionDetector {
    public List<Rectangle> detect(BufferedImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        GlyphBox g = new GlyphBox(width, height);
        g.image = image;
        ComponentLabeler labeler = new ComponentLabeler();
        List<ConnectedRegion> regions = labeler.label(g);
        ShapeAnalyzer.analyze(regions);
        List<ConnectedRegion> filtered = regions
                .stream()
                .filter(c -> c.getFillRatio() > 0.1)
                .filter(c -> c.getArea() >= 3000)
                .collect(Collectors.toList());
        List<Rectangle> result = new ArrayList<>();
        for (ConnectedRegion r : filtered) {
            Point[] points = new Point[r.getPoints().length];
            for (int i = 0; i < r.getPoints().length; i++) {
                points[i] = r.getPoints()[i].toPoint();
            }
            // Fewer than three points give no box.
            if (points.length < 3) {
                continue;
            }
            Rectangle rectangle = boundingRectangle(points, width, height);
            // Drops a box only when it spans at least 90% of the image in both directions; in a
            // 1000 x 800 image a 950 x 500 box is kept and a 950 x 750 box is dropped.
            if (rectangle.getWidth() < width * 0.9 || rectangle.getHeight() < height * 0.9) {
                result.add(rectangle);
            }
        }
        return result;
    }

    private static Rectangle boundingRectangle(Point[] points, int imageWidth, int imageHeight) {
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;

        for (Point point : points) {
            minX=Math.min(minX, point.x);
            minY=Math.min(minY, point.y);
            maxX=Math.max(maxX, point.x);
            maxY=Math.max(maxY, point.y);
        }

        // Width and height are max minus min, with no one added, so points spanning x from 10 to
        // 20 give a width of 10.
        return new Rectangle(minX, minY,maxX-minX,maxY-minY);
    }
}
