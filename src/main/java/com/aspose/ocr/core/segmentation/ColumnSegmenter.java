/*
 * Cuts a bitmap into full-width horizontal strips where its profile rises above a threshold, using
 * each profile index as a y-coordinate of the crop. In segment, each strip's box is shifted into
 * the parent region's coordinates, and the strip's local box is kept as the inner box.
 */
package com.aspose.ocr.core.segmentation;

import com.aspose.ms.a.collections.ListHelper;
import com.aspose.ocr.geometry.Rect;
import com.aspose.ocr.imaging.Bitmap;
import com.aspose.ocr.imaging.ImageProcessor;

import java.util.ArrayList;

/** Performs basic splitting of the whole image into parts stacked vertically */
public class ColumnSegmenter implements Segmenter {
    /** Splits image into a number of full-width strip regions using its profile */
    public Region[] splitColumns(Bitmap bitmap) {
        int[] profile = ImageProcessor.computeVerticalProfile(bitmap);
        ArrayList starts = new ArrayList();
        ArrayList widths = new ArrayList();

        int i = 0;
        // A strip starts at the first index whose profile value is above 2 and ends at the first
        // index at least 5 past the start whose value is below 2, so a value of exactly 2 neither
        // opens nor closes a strip; e.g. profile 0,0,5,5,5,5,5,5,0,0 gives start 2, end 8 and
        // width 6, and the next scan finds no start and stops.
        while (i <= profile.length) {
            int start = i;
            for (int j = i; j < profile.length; j++) {
                start = j;
                if (profile[j] > 2) break;
            }

            if (start + 1 >= profile.length) break;

            int w = profile.length - 1 - start;
            for (int j = start + 5; j < profile.length; j++) {
                w = j - start;
                if (profile[j] < 2) break;
            }
            i = start + w;

            ListHelper.appendAndGetIndex(starts, start);
            ListHelper.appendAndGetIndex(widths, w);
        }

        Region[] zones = new Region[starts.size()];
        for (int j = 0; j < starts.size(); j++) {
            int y = (Integer) starts.get(j);
            int h = (Integer) widths.get(j);

            Rect crop = Rect.fromBounds(0, y, bitmap.getWidth(), y + h).copy();
            Bitmap subbitmap = ImageProcessor.cropImage(bitmap, crop.copy());

            zones[j] = new Region(subbitmap, crop.copy());
        }

        return zones;
    }
    
    public Region[] segment(Region region) {
        Region[] columns = splitColumns(region.getBitmap());

        for (int i = 0; i < columns.length; i++) {
            Rect box = new Rect(columns[i].getBox().getX() + region.getBox().getX(),
                    columns[i].getBox().getY() + region.getBox().getY(),
                    columns[i].getBox().getWidth(), columns[i].getBox().getHeight());
            Rect innerBox = new Rect(columns[i].getBox().getX(), columns[i].getBox().getY(),
                    columns[i].getBox().getWidth(), columns[i].getBox().getHeight());

            columns[i] = new Region(columns[i].getBitmap(), box.copy(), innerBox.copy());
        }

        return columns;
    }
}
