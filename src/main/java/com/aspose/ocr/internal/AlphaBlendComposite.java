/*
 * Blends a source raster into a destination one pixel at a time, over only the rectangle the two
 * rasters share. From each source pixel it takes just the alpha, and it paints the inverted
 * destination color with that alpha over the destination. Pixels are read through the sourceModel
 * and destModel taken from CompositeBase, and results are written to dstOut.
 */
package com.aspose.ocr.internal;

import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

final class AlphaBlendComposite extends CompositeBase {

    public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {

        Rectangle dstInRect = src.getBounds().intersection(dstIn.getBounds());

        // Do the "alpha blend" calculations

        Object srcPixel = this.sourceModel.getDataElements(0, null);
        Object dstPixel = this.destModel.getDataElements(0, null);

        int maxX = dstInRect.x + dstInRect.width;
        int maxY = dstInRect.y + dstInRect.height;

        for (int x = dstInRect.x; x < maxX; ++x) {
            for (int y = dstInRect.y; y < maxY; ++y) {
                int a = (this.sourceModel.getRGB(src.getDataElements(x, y, srcPixel)) >> 24) & 0xFF;
                // Fully transparent source pixels are skipped, so dstOut is not written there;
                // this also keeps outAlpha above zero for the divisions below.
                if (a == 0) continue;

                int col = this.destModel.getRGB(dstIn.getDataElements(x, y, dstPixel));
                // The source's own color is never used: ~col inverts the destination, so an opaque
                // source over opaque white gives black, and over opaque red (0xFFFF0000) it gives
                // cyan.
                int compl = ~col;

                int alpha2 = (col >> 24) & 0xFF;

                // Source color: inverted destination, weighted by the source alpha
                float alpha = a / 255f;
                float red1 = ((compl & 0xFF0000) >> 16) / 255f * alpha;
                float green1 = ((compl & 0xFF00) >> 8) / 255f * alpha;
                float blue1 = (compl & 0xFF) / 255f * alpha;

                // Destination color, weighted by the destination alpha
                float c = alpha2 / 255f;
                float red2 = ((col & 0xFF0000) >> 16) / 255f * c;
                float green2 = ((col & 0xFF00) >> 8) / 255f * c;
                float blue2 = (col & 0xFF) / 255f * c;

                // Resulting alpha
                float inverse = 1 - alpha;
                // For example, a source alpha of 128 over opaque white gives alpha about 0.502 and
                // outAlpha 1, with red (0 + 1 * 0.498) * 255, about 127.
                float outAlpha = alpha + c * inverse;

                // Each channel is clamped at 255 before shifting, so rounding cannot carry into
                // the next byte.
                int result = (Math.min(0xFF, Math.round(outAlpha * 0xFF)) << 24)
                        + (Math.min(0xFF, Math.round((red1 + red2 * inverse) / outAlpha * 0xFF)) << 16)
                        + (Math.min(0xFF, Math.round((green1 + green2 * inverse) / outAlpha * 0xFF)) << 8)
                        + Math.min(0xFF, Math.round((blue1 + blue2 * inverse) / outAlpha * 0xFF));

                dstOut.setDataElements(x, y, this.destModel.getDataElements(result, dstPixel));
            }
        }
    }
}
