package com.aspose.ocr.internal;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

final class OverCompositeContext extends BaseComposite {
    public OverCompositeContext(ColorModel cmSrc, ColorModel cmDst, RenderingHints hints) {
        super(cmSrc, cmDst, hints);
    }

    /**
     * Blends a rectangle obtained from the source raster with the corresponding
     * area in the destination raster according to the rule implemented by the
     * blender which is written to a rectangle with the same location in the
     * resulting raster.
     *
     * @param srcIn The source raster.
     * @param dstIn The destination raster.
     * @param dstOut The raster resulting from the composition.
     */
    @Override
    public void compose(Raster srcIn, Raster dstIn, WritableRaster dstOut) {
        // Only the overlap of the source and destination rasters is composed.
        Rectangle r = srcIn.getBounds().intersection(dstIn.getBounds());
        // These element arrays are reused for every pixel, so no new array is allocated per pixel.
        Object aData = srcColorModel.getDataElements(0, null);
        Object bData = dstColorModel.getDataElements(0, null);
        int rx2 = r.x + r.width;
        int ry2 = r.y + r.height;
        for (int rx = r.x; rx < rx2; ++ rx)
            for (int ry = r.y; ry < ry2; ++ ry)
            {
                int srcRgb = srcColorModel.getRGB(srcIn.getDataElements(rx, ry, aData));
                int aa = srcRgb >> 24 & 255;
                // A fully transparent source pixel leaves the destination pixel unchanged.
                if (aa == 0) {
                    continue;
                }

                int dstRgb = dstColorModel.getRGB(dstIn.getDataElements(rx, ry, bData));

                // the source alpha is painted with the inverted destination color
                int c = ~dstRgb;
                int ba = dstRgb >> 24 & 255;
                float ta = (float) aa / 255;
                // The color channels are premultiplied by their alpha before the source-over
                // blend.
                float cr = ((c & 0x00ff0000) >> 16) / 255.0F * ta;
                float cg = ((c & 0x0000ff00) >> 8) / 255.0F * ta;
                float cb = (c & 0x000000ff) / 255.0F * ta;
                float tb = (float) ba / 255;
                float dr = ((dstRgb & 0x00ff0000) >> 16) / 255.0F * tb;
                float dg = ((dstRgb & 0x0000ff00) >> 8) / 255.0F * tb;
                float db = (dstRgb & 0x000000ff) / 255.0F * tb;
                float ta2 = 1 - ta;
                // Result alpha is ta + tb*(1-ta). Example: ta 0.5 over tb 1 gives 1.0. If both
                // alphas are 0, alpha is 0, but that case never reaches here because of the check
                // above.
                float alpha = ta + tb * ta2;
                // Each channel is un-premultiplied by the result alpha and clamped to 255 to
                // absorb rounding overshoot.
                c = (Math.min(255, Math.round(alpha * 255)) << 24)
                        + (Math.min(255, Math.round((cr + dr * ta2) / alpha * 255)) << 16)
                        + (Math.min(255, Math.round((cg + dg * ta2) / alpha * 255)) << 8)
                        + Math.min(255, Math.round((cb + db * ta2) / alpha * 255));

                dstOut.setDataElements(rx, ry, dstColorModel.getDataElements(c, bData));
            }
    }
}
