package com.aspose.ocr.internal;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

final class ConstantColorComposite extends BaseComposite {
    private int color;

    public ConstantColorComposite(int color0, ColorModel cmSrc, ColorModel cmDst, RenderingHints hints) {
        super(cmSrc, cmDst, hints);
        color = color0;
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
        Rectangle r = srcIn.getBounds().intersection(dstIn.getBounds());

        // These element arrays are reused across pixels.
        Object srcP = srcColorModel.getDataElements(0, null);
        Object dstP = dstColorModel.getDataElements(0, null);

        int rx2 = r.x + r.width;
        int ry2 = r.y + r.height;
        for (int rx = r.x; rx < rx2; ++rx)
            for (int ry = r.y; ry < ry2; ++ry) {
                int srcRgb = srcColorModel.getRGB(srcIn.getDataElements(rx, ry, srcP));

                int aa = srcRgb >> 24 & 255;
                // Source pixels with zero alpha are skipped. For the rest, only the source alpha
                // is used and the constant color replaces the source's RGB.
                if (aa == 0) {
                    continue;
                }

                int dstRgb = dstColorModel.getRGB(dstIn.getDataElements(rx, ry, dstP));
                int c = color;

                int ba = dstRgb >> 24 & 255;
                float ta = (float) aa / 255;
                // The constant color's own alpha byte is ignored; only its RGB channels are
                // blended.
                float cr = ((c & 0x00ff0000) >> 16) / 255.0F * ta;
                float cg = ((c & 0x0000ff00) >> 8) / 255.0F * ta;
                float cb = (c & 0x000000ff) / 255.0F * ta;
                float tb = (float) ba / 255;
                float dr = ((dstRgb & 0x00ff0000) >> 16) / 255.0F * tb;
                float dg = ((dstRgb & 0x0000ff00) >> 8) / 255.0F * tb;
                float db = (dstRgb & 0x000000ff) / 255.0F * tb;
                float ta2 = 1 - ta;
                // This is source-over: the result alpha is ta + tb*(1-ta), and the channels are
                // divided back by it and clamped to 255.
                float alpha = ta + tb * ta2;
                c = (Math.min(255, Math.round(alpha * 255)) << 24)
                        + (Math.min(255, Math.round((cr + dr * ta2) / alpha * 255)) << 16)
                        + (Math.min(255, Math.round((cg + dg * ta2) / alpha * 255)) << 8)
                        + Math.min(255, Math.round((cb + db * ta2) / alpha * 255));

                dstOut.setDataElements(rx, ry, dstColorModel.getDataElements(c, dstP));
            }
    }
}
