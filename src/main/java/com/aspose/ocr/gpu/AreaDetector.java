package com.aspose.ocr.gpu;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Base of the text area detectors. Each box is a pair of a class label and its rectangle in
 * image coordinates.
 */
abstract class AreaDetector {

    /**
     * Boxes of a box pair list that lie mostly (more than this share of the smaller box) inside
     * another box are treated as duplicates.
     */
    static final double overlapShare = 0.75;

    /**
     * Detected areas, cleaned up and in reading order.
     */
    abstract ArrayList<Pair<Integer, Rectangle>> detect(BufferedImage image) throws IOException;

    /**
     * Detected boxes as the model gives them, without clean-up or ordering.
     */
    abstract ArrayList<Pair<Integer, Rectangle>> detectRaw(BufferedImage image) throws IOException;

    /**
     * Makes every box lie inside the image and drops duplicates: a box lying mostly inside
     * another one is removed.
     */
    static ArrayList<Pair<Integer, Rectangle>> refineBoxes(ArrayList<Pair<Integer, Rectangle>> boxes, int height, int width) {
        normalizeBoxes(boxes);
        return suppressOverlaps(clipToImage(boxes, height, width));
    }

    /**
     * Cuts every box to the image bounds; boxes left with no area are dropped.
     */
    static ArrayList<Pair<Integer, Rectangle>> clipToImage(ArrayList<Pair<Integer, Rectangle>> boxes, int height, int width) {
        Rectangle bounds = new Rectangle(0, 0, width, height);
        ArrayList<Pair<Integer, Rectangle>> clipped = new ArrayList<>();
        for (Pair<Integer, Rectangle> box : boxes) {
            Rectangle r = box.value.intersection(bounds);
            if (r.width > 0 && r.height > 0)
                clipped.add(new Pair<>(box.key, r));
        }
        return clipped;
    }

    /**
     * Removes boxes that lie mostly inside a larger box; of two such boxes the larger one stays.
     */
    static ArrayList<Pair<Integer, Rectangle>> suppressOverlaps(ArrayList<Pair<Integer, Rectangle>> boxes) {
        ArrayList<Pair<Integer, Rectangle>> sorted = new ArrayList<>(boxes);
        sorted.sort((a, b) -> Long.compare(area(b.value), area(a.value)));
        ArrayList<Pair<Integer, Rectangle>> kept = new ArrayList<>();
        for (Pair<Integer, Rectangle> box : sorted) {
            boolean inside = false;
            for (Pair<Integer, Rectangle> larger : kept) {
                Rectangle common = larger.value.intersection(box.value);
                if (common.width > 0 && common.height > 0
                        && area(common) > overlapShare * area(box.value)) {
                    inside = true;
                    break;
                }
            }
            if (!inside)
                kept.add(box);
        }
        // The surviving boxes keep their original order.
        ArrayList<Pair<Integer, Rectangle>> result = new ArrayList<>();
        for (Pair<Integer, Rectangle> box : boxes) {
            if (kept.stream().anyMatch(k -> k == box))
                result.add(box);
        }
        return result;
    }

    /**
     * In place: a box with a negative width or height (its corners given the other way round) is
     * turned into the same box with positive sides.
     */
    static void normalizeBoxes(ArrayList<Pair<Integer, Rectangle>> boxes) {
        for (Pair<Integer, Rectangle> box : boxes) {
            Rectangle r = box.value;
            if (r.width < 0) {
                r.x += r.width;
                r.width = -r.width;
            }
            if (r.height < 0) {
                r.y += r.height;
                r.height = -r.height;
            }
        }
    }

    private static long area(Rectangle r) {
        return (long) r.width * r.height;
    }
}
