/*
 * Converts an interleaved 8-bit CMYK raster into packed ARGB ints as a RasterOp. convert walks the
 * source bytes one pixel at a time, folds K into C, M and Y, and blends fixed per-corner weights
 * into R, G and B. It writes one opaque int per pixel. When the next pixel has the same components
 * as the previous one, the earlier result is reused. If no destination is passed,
 * createCompatibleDestRaster supplies the default-RGB int raster that the conversion writes into.
 */
package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.Raster;
import java.awt.image.RasterOp;
import java.awt.image.WritableRaster;

@ExcludeFromJacocoGeneratedReport
class CmykToRgbRasterOp implements RasterOp {
    /**
     * Divisor for the K byte; it is static and assigned 255 by the constructor, so all instances
     * share it.
     */
    private static float scale;
    private RenderingHints hints;

    CmykToRgbRasterOp(RenderingHints hints) {
        this.hints = null;

        this.hints = hints;
        scale = 255.0F;
    }

    public WritableRaster filter(Raster src, WritableRaster dst) {
        return this.convert(src, dst);
    }

    /**
     * Requires src backed by a DataBufferByte holding interleaved samples, with at least four
     * bands in C, M, Y, K order. dst must be backed by a DataBufferInt with one int per pixel.
     * Bands beyond the fourth are skipped by the step.
     */
    private WritableRaster convert(Raster src, WritableRaster dst) {
        // The raster built here is int-backed ARGB of the source's size, which fits the cast
        // below.
        if (dst == null) {
            dst = createCompatibleDestRaster(src);
        }

        byte[] srcData = ((DataBufferByte)src.getDataBuffer()).getData();
        int[] dstData = ((DataBufferInt)dst.getDataBuffer()).getData();
        // -1 lies outside the 0..1 range of normalized samples, so the first pixel never matches
        // this cache and is always computed.
        float c = -1.0F;
        float m = -1.0F;
        float y = -1.0F;
        float k = -1.0F;
        int red = 0;
        int green = 0;
        int blue = 0;
        int alpha = 0;
        // Advancing si by the band count keeps it at the start of each pixel, while di advances by
        // one int per pixel.
        int step = src.getNumBands();
        int si = 0;

        int di;
        for(di = 0; si < srcData.length; si += step) {
            float c2 = (float)(srcData[si] & 255) / 255.0F;
            float m2 = (float)(srcData[si + 1] & 255) / 255.0F;
            float y2 = (float)(srcData[si + 2] & 255) / 255.0F;
            float k2 = (float)(srcData[si + 3] & 255) / scale;
            // Recompute only when a component differs from the previous pixel; otherwise red,
            // green, blue and alpha still hold the previous result, which suits runs of equal
            // color.
            if (c2 != c || m2 != m || y2 != y || k2 != k) {
                // K is added to each ink and clamped, so K=1 makes all three finals 1 and the
                // pixel comes out black.
                double cFinal = clamp(0.0D, 1.0D, (double)(c2 + k2));
                double mFinal = clamp(0.0D, 1.0D, (double)(m2 + k2));
                double yFinal = clamp(0.0D, 1.0D, (double)(y2 + k2));
                double c2mK0 = 1.0D - cFinal;
                double m2mK0 = 1.0D - mFinal;
                double y2mK0 = 1.0D - yFinal;
                // Each product is the weight of one corner of the C-M-Y cube, built from the final
                // values or their complements. The corner with all three inks at full has no term,
                // so it adds nothing.
                double c3m1yk0 = c2mK0 * m2mK0 * y2mK0;
                double c3m1yK = cFinal * m2mK0 * y2mK0;
                double c1m2yk0 = c2mK0 * mFinal * y2mK0;
                double c1m1y2k0 = c2mK0 * m2mK0 * yFinal;
                double c1m2y2k0 = c2mK0 * mFinal * yFinal;
                double c2m1y2k0 = cFinal * m2mK0 * yFinal;
                double c2m2yk0 = cFinal * mFinal * y2mK0;
                // For pure cyan (C=255, others 0) only c3m1yK is 1, giving red 0, green
                // (int)(0.6196*255)=157 and blue (int)(0.7804*255)=199. All-zero input leaves only
                // c3m1yk0=1, which gives white.
                double rTemp = c3m1yk0 + 0.9137D * c1m2yk0 + 0.9961D * c1m1y2k0 + 0.9882D * c1m2y2k0;
                double gTemp = c3m1yk0 + 0.6196D * c3m1yK + 1.0D * c1m1y2k0 + 0.5176D * c2m1y2k0;
                double bTemp = c3m1yk0 + 0.7804D * c3m1yK + 0.5412D * c1m2yk0 + 0.0667D * c1m2y2k0 + 0.2118D * c2m1y2k0 + 0.4863D * c2m2yk0;
                float rTemp1 = (float)clamp(0.0D, 1.0D, rTemp);
                float gTemp1 = (float)clamp(0.0D, 1.0D, gTemp);
                float bTemp1 = (float)clamp(0.0D, 1.0D, bTemp);
                // Multiplying by 255 and truncating maps 1.0 to 255 and anything under 1/255 to 0.
                red = (int)(rTemp1 * 255.0F);
                green = (int)(gTemp1 * 255.0F);
                blue = (int)(bTemp1 * 255.0F);
                alpha = 255;
            }

            c = c2;
            m = m2;
            y = y2;
            k = k2;
            // Packs alpha<<24 | red<<16 | green<<8 | blue, the layout of the default RGB color
            // model's int pixels.
            dstData[di] = (alpha & 255) << 24 | (red & 255) << 16 | (green & 255) << 8 | blue & 255;
            ++di;
        }

        return dst;
    }

    public Rectangle2D getBounds2D(Raster src) {
        return null;
    }

    public WritableRaster createCompatibleDestRaster(Raster src) {
        return ColorModel.getRGBdefault().createCompatibleWritableRaster(src.getWidth(), src.getHeight());
    }

    /**
     * Pixels do not move, so a point maps to itself; a clone is returned when dstPt is null.
     */
    public Point2D getPoint2D(Point2D srcPt, Point2D dstPt) {
        if (dstPt == null) {
            dstPt = (Point2D)srcPt.clone();
        } else {
            dstPt.setLocation(srcPt);
        }

        return dstPt;
    }

    public RenderingHints getRenderingHints() {
        return this.hints;
    }

    /**
     * Argument order is (min, max, value); NaN passes both comparisons and comes back unchanged.
     */
    private static double clamp(double min, double max, double value) {
        if (value < min) {
            value = min;
        }

        if (value > max) {
            value = max;
        }

        return value;
    }



}
