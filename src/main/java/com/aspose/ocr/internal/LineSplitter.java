/*
 * Splits an image into two side-by-side regions at one dividing column. splitLines traces the
 * borders of black regions through ChainCode and Contour, drops one segment, and moves the rest
 * into a normalized frame with setupProjection. It then asks LineFinder for a line. When one is
 * found, its split point is mapped back to source pixels. That column yields two full-height
 * rectangles and matching cropped bitmaps; otherwise the returned list is empty.
 */
package com.aspose.ocr.internal;

import java.util.Iterator;

public class LineSplitter
{
    /**
     * Builds the intermediate debug bitmaps only when true.
     */
    private boolean debug = false;

    private Bitmap chainBitmap;

    private Bitmap segmentBitmap;

    private Bitmap leftBitmap;
    private Bitmap rightBitmap;

    private Bitmap firstLineBitmap;

    /**
     * Null until a call to splitLines finds a line.
     */
    public Bitmap getFirstLineBitmap()
    {
        return firstLineBitmap;
    }

    private Bitmap secondLineBitmap;

    public Bitmap getSecondLineBitmap()
    {
        return secondLineBitmap;
    }

    public ObjectArrayList<DrawRect> splitLines(ImageSource src)
    {
        com.aspose.ocr.internal.DrawPoint boundsOffset;
        boundsOffset = new DrawPoint();
        float scale = 0;
        com.aspose.ocr.internal.DrawPoint lineShift;
        lineShift = new DrawPoint();
        com.aspose.ocr.internal.DrawPoint lineOrigin;
        lineOrigin = new DrawPoint();
        com.aspose.ocr.internal.DrawPoint offset;
        offset = new DrawPoint();

        ObjectArrayList<DrawRect> result = new ObjectArrayList<DrawRect>();

        int width = src.getWidth();
        int height = src.getHeight();
        CircularList<ChainCode> chains = ChainCode.extractChains(src);
        if (debug)
        {
                chainBitmap = ChainCode.renderChains(chains);
        }
        ObjectArrayList<Contour> segments = new ObjectArrayList<Contour>();
        Iterator iterator = chains.iterator();
        try
        {
            while (iterator.hasNext())
            {
                ChainCode chain = (ChainCode) iterator.next();
                // Skips the null placeholder that extractChains leaves when it keeps no contour.
                if (chain != null)
                {
                    segments.addItem(Contour.traceContour(false, chain));
                }
            }
        }
        finally
        {
            if (TypeUtil.isInstance(iterator, Closeable.class))
            {
                ((Closeable) iterator).close();
            }
        }
        // With no segments, the bitmap fields keep whatever an earlier call left in them.
        if (segments.size() == 0)
            return result;
        if (debug)
        {
                segmentBitmap = Contour.renderAll(segments, width, height, 0, 0);
        }

        // drop the first segment by moving the last one into its place
        segments.setItem(0, segments.getItem((segments.size() - 1)));
        // With a single segment, the item is copied onto itself and then removed, which leaves the
        // list empty.
        segments.removeItemAt((segments.size() - 1));


        DrawPoint[] newVectorRight = {lineShift};
        float[] newVectorRight1 = {scale};
        DrawPoint[] newVectorRight2 = {lineOrigin};
        // The arrays carry the shift, scale and origin back out, because splitLines needs them to
        // undo the mapping.
        setupProjection(segments, width, height, newVectorRight, newVectorRight1, newVectorRight2);
        newVectorRight[0].copyTo(lineShift);
        scale = newVectorRight1[0];
        newVectorRight2[0].copyTo(lineOrigin);

        if (debug)
        {
                DrawPoint[] newVectorRight3 = {boundsOffset};
                leftBitmap = Contour.renderWithBounds(segments, newVectorRight3);
                newVectorRight3[0].copyTo(boundsOffset);
        }

        LineFinder line = LineFinder.find(segments);

        if (line != null)
        {
            if (debug)
            {
                    DrawPoint[] newVectorRight4 = {boundsOffset};
                    rightBitmap = Contour.renderWithBounds(segments, newVectorRight4);
                    newVectorRight4[0].copyTo(boundsOffset);
                    line.drawOn(rightBitmap, boundsOffset.copy());
            }

            // Undoes the projection by subtracting lineOrigin, dividing by scale and then
            // subtracting lineShift. For width 200 and height 100, lineShift is (-100, 0), scale
            // is 1.28 and lineOrigin is (0, 64). A split x of 64 becomes 64 / 1.28 = 50, and then
            // 50 + 100 = 150.
            line.getSplitPoint().copyTo(offset);
            offset.setX((offset.getX() - lineOrigin.getX()));
            offset.setY((offset.getY() - lineOrigin.getY()));
            offset.setX(ConvertUtil.toInt(ConvertUtil.toDouble(offset.getX()) / scale));
            offset.setY(ConvertUtil.toInt(ConvertUtil.toDouble(offset.getY()) / scale));
            offset.setX((offset.getX() - lineShift.getX()));
            offset.setY((offset.getY() - lineShift.getY()));

            // Only the split's x is used. Both rectangles span the full height, for example (0, 0,
            // 150, 100) and (150, 0, 50, 100).
            result.addItem(new DrawRect(0, 0, offset.getX(), height));
            result.addItem(new DrawRect(offset.getX(), 0, width - offset.getX(), height));

            Bitmap b;
            // Both crops are copied from this one converted source.
            b = ImageConverter.toHandle(src);

            firstLineBitmap = new Bitmap(result.getItem(0).getWidth(), result.getItem(0).getHeight());
            Graphics g;
            g = Graphics.fromImage(firstLineBitmap);
            g.drawImage(b, 0, 0, result.getItem(0).copy(), 2);
            g.dispose();

            secondLineBitmap = new Bitmap(result.getItem(1).getWidth(), result.getItem(1).getHeight());
            Graphics g1;
            g1 = Graphics.fromImage(secondLineBitmap);
            g1.drawImage(b, 0, 0, result.getItem(1).copy(), 2);
            g1.dispose();
        }

        return result;
    }

    /**
     * Builds the mapping that Contour.transform applies and returns it through the one-element
     * arrays: a shift of minus half the width, a scale of 128 / height, and an origin of (0, 64).
     */
    private void setupProjection(ObjectArrayList<Contour> segments, int width, int height, DrawPoint[] lineShift, float[] scale, DrawPoint[] lineOrigin)
    {

        int centerX;
        float t = width / (float)2;
        // Adds 0.5 to the magnitude before converting, so halves round away from zero.
        centerX = (t >= 0 ? TypeUtil.castToInt(t + 0.5, 14) : -TypeUtil.castToInt(-t + 0.5, 14));
        lineShift[0] = new DrawPoint(-centerX, 0);
        final int normalizedWidth = 128;
        final int normalizedHeight = 64;
        lineOrigin[0] = new DrawPoint(0, normalizedHeight);
        // Floating-point division: height 100 gives factor 1.28, height 200 gives 0.64.
        float normalizedFactor = (normalizedWidth / (float)height);
        scale[0] = normalizedFactor;
        if (0 == 1)
        {
            lineShift[0].setY(-5);
            scale[0] = 4.571429F;
        }
        Contour.transform(segments, lineShift[0].copy(), scale[0], lineOrigin[0].copy());

    }
}
