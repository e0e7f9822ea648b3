/*
 * Converts an interleaved byte CMYK raster into opaque packed-ARGB int pixels, one pixel at a
 * time, through the CMYK ICC color space loaded when the op is built. filter delegates to
 * convertRaster, which creates a default-RGB destination of the source's width and height when
 * none is given.
 */
package com.aspose.ocr.pdf;

import java.awt.RenderingHints;
import java.awt.color.ColorSpace;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.Raster;
import java.awt.image.RasterOp;
import java.awt.image.WritableRaster;

/**
 * RasterOp that converts a byte CMYK raster into packed-int RGB pixels on a
 * per-pixel basis using the bundled CMYK ICC profile.
 */
class CmykToRgbRasterOp implements RasterOp {
    private RenderingHints hints = null;
    private ColorSpace cmykSpace;

    CmykToRgbRasterOp(RenderingHints hints) {
        this.hints = hints;
        this.cmykSpace = CmykColorHandler.loadIccColorSpace();
    }

    public WritableRaster filter(Raster raster, WritableRaster destRaster) {
        return convertRaster(raster, destRaster);
    }

    private WritableRaster convertRaster(Raster raster, WritableRaster destRaster) {
        if (destRaster == null) {
            destRaster = createCompatibleDestRaster(raster);
        }

        // The source must be backed by a byte buffer; any other buffer type makes this cast throw
        // ClassCastException.
        byte[] src = ((DataBufferByte) raster.getDataBuffer()).getData();
        // The destination must be backed by ints. The default is a packed ARGB int raster of the
        // source's size.
        int[] dst = ((DataBufferInt) destRaster.getDataBuffer()).getData();

        int bands = raster.getNumBands();
        float[] cmyk = new float[bands];

        // i walks the source in steps of the band count while j counts pixels, so each pixel reads
        // its first four bytes as C, M, Y and K.
        for (int i = 0, j = 0; i < src.length; i += bands, j++) {
            // Bytes are scaled from 0..255 to 0..1, so 255 becomes 1.0 and 51 becomes 0.2.
            cmyk[0] = (src[i] & 255) / 255f;
            cmyk[1] = (src[i + 1] & 255) / 255f;
            cmyk[2] = (src[i + 2] & 255) / 255f;
            cmyk[3] = (src[i + 3] & 255) / 255f;

            float[] rgb = cmykSpace.toRGB(cmyk);
            rgb[0] *= 255f;
            rgb[1] *= 255f;
            rgb[2] *= 255f;

            // Alpha is forced to 0xFF, and channel values are truncated, so 0.5 scaled to 127.5 is
            // stored as 127.
            dst[j] = 0xFF000000
                    | ((int) rgb[0] & 0xFF) << 16
                    | ((int) rgb[1] & 0xFF) << 8
                    | ((int) rgb[2] & 0xFF);
        }

        return destRaster;
    }

    public Rectangle2D getBounds2D(Raster raster) {
        return null;
    }

    public WritableRaster createCompatibleDestRaster(Raster src) {
        return ColorModel.getRGBdefault().createCompatibleWritableRaster(src.getWidth(), src.getHeight());
    }

    /**
     * Pixel positions map to themselves, so the given point is copied into dstPt or into a new
     * clone.
     */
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
}
