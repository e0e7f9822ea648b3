/*
 * Holds a bitmap together with an outer box in parent coordinates and an inner box in local
 * coordinates, and builds regions from point groups. Both constructors reject a null bitmap and
 * negative box origins; the two-argument one leaves the inner box as a default Rect. RowSegmenter
 * also uses computeBounds to measure point groups while merging them.
 */
package com.aspose.ocr.core.segmentation;

import com.aspose.ocr.geometry.Point;
import com.aspose.ocr.geometry.Rect;
import com.aspose.ocr.imaging.BinaryBitmap;
import com.aspose.ocr.imaging.Bitmap;
import com.aspose.ocr.imaging.ImageConverter;
import com.aspose.ocr.imaging.ImageProcessor;

/** Plain data struct that contains segmentation region information:
 bitmap, occupied box and inner box. */
public final class Region {
    /** Subbitmap. */
    private Bitmap bitmap;
    
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Occupied box. */
    private Rect box = new Rect();
    
    public Rect getBox() {
        return box;
    }

    /** Unpadded inner box */
    private Rect innerBox = new Rect();
    public Rect getInnerBox() {
        return innerBox;
    }
    
    
    /** Initializes a new instance of the Region class. */
    public Region(Bitmap bitmap, Rect box) {
        // The null check runs before box is read; a null box fails with a NullPointerException on
        // getX.
        if (bitmap == null) throw new IllegalArgumentException("bitmap");
        if (box.getX() < 0 || box.getY() < 0)
            throw new IllegalArgumentException("X and Y coordinates must be non-negative.\r\nParameter name: box");
        
    
        this.bitmap = bitmap;
        box.copyTo(this.box);
    }
    
        
    /** Initializes a new instance of the Region class. */
    public Region(Bitmap bitmap, Rect box, Rect innerBox) {
        if (bitmap == null) throw new IllegalArgumentException("bitmap");
        if (box.getX() < 0 || box.getY() < 0)
            throw new IllegalArgumentException("X and Y coordinates must be non-negative.\r\nParameter name: box");
        if (innerBox.getX() < 0 || innerBox.getY() < 0)
            throw new IllegalArgumentException("X and Y coordinates must be non-negative.\r\nParameter name: innerBox");
        
        
        this.bitmap = bitmap;
        box.copyTo(this.box);
        innerBox.copyTo(this.innerBox);
    }

    /** Converts component groups into a number of regions. */
    public static Region[] fromGroups(Point[][] groups) {
        Region[] regions = new Region[groups.length];
        for (int i = 0; i < groups.length; i++) {
            BinaryBitmap groupBitmap = ImageConverter.fromPoints(groups[i]);

            int minX = 0, maxX = 0, minY = 0, maxY = 0;
            int[] tempRef_minX = { minX };
            int[] tempRef_maxX = { maxX };
            int[] tempRef_minY = { minY };
            int[] tempRef_maxY = { maxY };
            // computeBounds reports through one-element arrays that act as out parameters; e.g.
            // points (2,3) and (5,1) give minX 2, maxX 5, minY 1 and maxY 3.
            computeBounds(groups[i], tempRef_minX, tempRef_maxX, tempRef_minY, tempRef_maxY);
            minX = tempRef_minX[0];
            maxX = tempRef_maxX[0];
            minY = tempRef_minY[0];
            maxY = tempRef_maxY[0];
            Rect box = Rect.fromBounds(minX, minY, maxX, maxY).copy();
            regions[i] = new Region(groupBitmap, box.copy());
        }

        return regions;
    }

    /** Computes min and max coordinates of a group of points */
    public static void computeBounds(Point[] group, int[] minX, int[] maxX, int[] minY, int[] maxY) {
        // Starting from the extreme int values lets the first point set all four bounds; an empty
        // group leaves them at these sentinels, so minX ends greater than maxX.
        minX[0] = Integer.MAX_VALUE;
        maxX[0] = Integer.MIN_VALUE;
        minY[0] = Integer.MAX_VALUE;
        maxY[0] = Integer.MIN_VALUE;

        for (int j = 0; j < group.length; j++) {
            Point pt = group[j];

            if (minX[0] > pt.getX()) minX[0] = pt.getX();
            if (maxX[0] < pt.getX()) maxX[0] = pt.getX();
            if (minY[0] > pt.getY()) minY[0] = pt.getY();
            if (maxY[0] < pt.getY()) maxY[0] = pt.getY();
        }

    }

    /** Creates a sub-region cropped by the given box, offset by this region's box */
    public Region offsetBy(Rect box) {
        // The new outer box moves the given box by this region's origin, while the bitmap is
        // cropped with the unshifted box, which becomes the inner box; e.g. this box at (10,20)
        // and box (3,4,5,6) give outer (13,24,5,6) and inner (3,4,5,6).
        Rect newBox = new Rect(box.getX() + this.getBox().getX(), box.getY() + this.getBox().getY(),
                box.getWidth(), box.getHeight());
        

        Bitmap newBitmap = ImageProcessor.cropImage(this.getBitmap(), box.copy());

        return new Region(newBitmap, newBox.copy(), box.copy());
    }
}
