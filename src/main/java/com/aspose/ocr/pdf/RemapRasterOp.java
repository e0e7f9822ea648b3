package com.aspose.ocr.pdf;

import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.RasterOp;
import java.awt.image.WritableRaster;

/**
 * RasterOp implementation that applies a per-band linear remap (gain + offset)
 * to a raster's image data. Byte-range table is a pair of floats per band laid
 * out as [offset0, gain0, offset1, gain1, ...].
 */
class RemapRasterOp implements RasterOp {
    private float[] lookup;
    private RenderingHints hints = null;

    RemapRasterOp(float[] ranges, RenderingHints hints) {
        this.hints = hints;
        this.lookup = ranges;
    }

    /**
     * The identity pair is offset 0 with gain 1/255, because mapByte scales both by 255: 0 + v*1 =
     * v.
     */
    private static boolean isIdentity(float[] r) {
        int length = r.length;
        for (int i = 0; i < length; i += 2) {
            if (r[i] != 0 || r[i + 1] != 1 / 255f)
                return false;
        }
        return true;
    }

    public WritableRaster filter(Raster raster, WritableRaster destRaster) {
        return applyLookup(raster, destRaster);
    }

    private WritableRaster applyLookup(Raster raster, WritableRaster destRaster) {
        // An identity table returns the source raster itself, not destRaster, so the caller may get
        // the input object back.
        if (isIdentity(lookup)) {
            return (WritableRaster) raster;
        }

        if (destRaster == null) {
            destRaster = raster.createCompatibleWritableRaster();
        }

        // Both rasters must be backed by a DataBufferByte, otherwise the cast throws.
        byte[] src = ((DataBufferByte) raster.getDataBuffer()).getData();
        byte[] dst = ((DataBufferByte) destRaster.getDataBuffer()).getData();

        int bands = raster.getNumBands();

        // Walks interleaved samples pixel by pixel; band b uses table entries 2b and 2b+1.
        for (int i = 0; i < src.length; i += bands)
            for (int b = 0; b < bands; b++) {
                int srcIdx = i + b;
                dst[srcIdx] = mapByte(src[srcIdx], lookup, b);
            }

        return destRaster;
    }

    public Rectangle2D getBounds2D(Raster raster) {
        return null;
    }

    public WritableRaster createCompatibleDestRaster(Raster src) {
        return src.createCompatibleWritableRaster();
    }

    public Point2D getPoint2D(Point2D srcPt, Point2D dstPt) {
        if (dstPt == null) {
            dstPt = (Point2D) srcPt.clone();
        } else {
            dstPt.setLocation(srcPt);
        }
        return dstPt;
    }

    public RenderingHints getRenderingHints() {
        return hints;
    }

    private static byte mapByte(byte value, float[] lookup, int band) {
        // Example: offset 1/255 and gain 2/255 map byte 10 to 1 + 10*2 = 21; the result is
        // truncated and only the low 8 bits are kept.
        float offset = 255.0F * lookup[(band * 2)];
        float gain = 255.0F * lookup[(band * 2 + 1)];
        return (byte) (int) (offset + (value & 0xFF) * gain);
    }
}
