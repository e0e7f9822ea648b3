/*
 * Binarizes a bitmap and finds its connected components as point groups. The groups are sorted,
 * then vertically stacked neighbours are merged pass by pass until a pass merges nothing, and each
 * final group becomes a Region. segment then shifts each region's box by the parent region's
 * origin and keeps the local box as the inner box. sortGroups reorders the arrays it receives, and
 * mergeGroups writes nulls into its argument, so both consume their input.
 */
package com.aspose.ocr.core.segmentation;

import com.aspose.ms.a.collections.ListHelper;
import com.aspose.ocr.geometry.Point;
import com.aspose.ocr.geometry.Rect;
import com.aspose.ocr.imaging.BinaryBitmap;
import com.aspose.ocr.imaging.Bitmap;
import com.aspose.ocr.imaging.ImageProcessor;
import com.aspose.ocr.imaging.ImageConverter;

import java.util.ArrayList;
import java.util.Arrays;

/** Splits incoming image section into sorted components */
public class RowSegmenter implements Segmenter {

    /** Performs image splitting into a collection of lines
        containing lists of connected component boxes */
    public Region[] splitRows(Bitmap bitmap) {
        BinaryBitmap binarized = ImageConverter.toBinary(bitmap);

        Point[][] components = ImageProcessor.findComponents(binarized);
        components = sortGroups(components);

        Point[][] reduced = components;
        Point[][] temp = mergeGroups(components);
        // Each merging pass can only shrink the group count, so an unchanged length means no pair
        // merged and the loop ends.
        while (reduced.length != temp.length) {
            reduced = temp;
            temp = mergeGroups(reduced);
        }

        return Region.fromGroups(reduced);
    }
    
    public Region[] segment(Region region) {
        Region[] rows = splitRows(region.getBitmap());
        for (int i = 0; i < rows.length; i++) {
            Rect box = new Rect(rows[i].getBox().getX() + region.getBox().getX(), rows[i].getBox().getY() + region.getBox().getY(),
                    rows[i].getBox().getWidth(), rows[i].getBox().getHeight());
            Rect innerBox = new Rect(rows[i].getBox().getX(), rows[i].getBox().getY(),
                    rows[i].getBox().getWidth(), rows[i].getBox().getHeight());

            rows[i] = new Region(rows[i].getBitmap(), box.copy(), innerBox.copy());
        }

        return rows;
    }

    /** Sorts the points of each group by x and then y, then sorts the groups */
    private static Point[][] sortGroups(Point[][] components) {
        for (int i = 0; i < components.length; i++)
            Arrays.sort(components[i], new PointComparator());

        // Groups are ordered by their smallest point, leftmost and then topmost, which relies on
        // each group's points having been sorted just above.
        Arrays.sort(components, new ArrayComparator());

        return components;
    }

    /** Merges neighbouring component groups by comparing their bounds */
    private static Point[][] mergeGroups(Point[][] components) {
        ArrayList groups = new ArrayList();

        for (int i = 0; i < components.length; i++) {
            // Entries nulled by an earlier merge in this pass are skipped.
            if (components[i] == null) continue;
            Point[] group = components[i];

            int minX = 0, maxX = 0, minY = 0, maxY = 0;
            int[] tempRef_minX = { minX };
            int[] tempRef_maxX = { maxX };
            int[] tempRef_minY = { minY };
            int[] tempRef_maxY = { maxY };
            Region.computeBounds(components[i], tempRef_minX, tempRef_maxX, tempRef_minY, tempRef_maxY);
            minX = tempRef_minX[0];
            maxX = tempRef_maxX[0];
            minY = tempRef_minY[0];
            maxY = tempRef_maxY[0];

            // Each group is tested only against the next one in order, so this loop runs at most
            // once, and the last group has no partner.
            for (int j = i + 1; j < Math.min(components.length, i + 2); j++) {
                int minX_comp = 0, maxX_comp = 0, minY_comp = 0, maxY_comp = 0;
                int[] tempRef_minX_comp = { minX_comp };
                int[] tempRef_maxX_comp = { maxX_comp };
                int[] tempRef_minY_comp = { minY_comp };
                int[] tempRef_maxY_comp = { maxY_comp };
                Region.computeBounds(components[j], tempRef_minX_comp, tempRef_maxX_comp,
                                                            tempRef_minY_comp, tempRef_maxY_comp);
                minX_comp = tempRef_minX_comp[0];
                maxX_comp = tempRef_maxX_comp[0];
                minY_comp = tempRef_minY_comp[0];
                maxY_comp = tempRef_maxY_comp[0];

                // skip pairs whose y-ranges partially overlap or whose x-ranges
                // do not contain one another within a 2-pixel tolerance
                if ((minY_comp > minY || maxY_comp < maxY) && (minY_comp < minY || maxY_comp > maxY)
                        && maxY > minY_comp && minY < maxY_comp
                        || (maxX - 2 > maxX_comp || minX + 2 < minX_comp)
                        && (maxX + 2 < maxX_comp || minX - 2 > minX_comp))
                    continue;

                // Reaching here means the y-ranges are disjoint, touching or nested, and one
                // x-range lies within the other with up to 2 pixels of slack; e.g. x 10..12, y
                // 0..2 above x 10..12, y 5..15 merges.
                Point[] lhs = group;
                Point[] rhs = components[j];

                Point[] merged = new Point[lhs.length + rhs.length];

                for (int k = 0; k < lhs.length; k++)
                    merged[k] = lhs[k];
                for (int k = 0; k < rhs.length; k++)
                    merged[lhs.length + k] = rhs[k];

                // The absorbed group is nulled so the outer loop skips it, and break stops further
                // merging into this group until the next pass; merged points keep lhs then rhs
                // order and are not re-sorted.
                group = merged;
                components[j] = null;
                break;
            }

            ListHelper.appendAndGetIndex(groups, group);
        }

        Point[][] array = new Point[groups.size()][];
        for (int i = 0; i < groups.size(); i++)
            array[i] = (Point[]) groups.get(i);

        return array;
    }
}
