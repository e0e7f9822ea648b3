/*
 * Paints a fixed colour over the destination, using each source pixel only for its alpha, which
 * acts as coverage. Over the overlap of the two rasters, every source pixel with nonzero alpha is
 * blended source-over onto the destination. Pixels with zero alpha, and anything outside the
 * overlap, are not written to dstOut.
 */
package com.aspose.ocr.internal;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

final class ColorFillCompositeContext extends BaseComposite {
	/**
	 * Packed fill colour. Only its low 24 bits are read, so its alpha byte has no effect.
	 */
	private int color;

	public ColorFillCompositeContext(int color, ColorModel cm1, ColorModel cm2, RenderingHints hints) {
		super(cm1, cm2, hints);
		this.color = color;
	}

	@Override
	public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
		Rectangle rect = src.getBounds().intersection(dstIn.getBounds());
		Object oa = srcColorModel.getDataElements(0, (Object) null);
		// These buffers are allocated once and reused for every pixel read and write.
		Object ob = dstColorModel.getDataElements(0, (Object) null);
		int xa = rect.x + rect.width;
		int ya = rect.y + rect.height;

		for (int x = rect.x; x < xa; ++x) {
			for (int y = rect.y; y < ya; ++y) {
				int ai = srcColorModel.getRGB(src.getDataElements(x, y, oa));
				int maskA = (ai >> 24) & 255;
				if (maskA != 0) {
					int bi = dstColorModel.getRGB(dstIn.getDataElements(x, y, ob));
					int rc = 0;
					int gc = 0;
					int bc = 0;
					int cc = this.color;

					int ac;
					// alpha blending of the fill color, weighted by the source alpha
					ac = (bi >> 24) & 255;
					float normalizedAlphaInput = (float) maskA / 255;
					float normalizedAlphaOutput = (float) ac / 255;
					rc = (cc & 16711680) >> 16;
					float normalizedRedInput = (float) rc / 255;
					normalizedRedInput *= normalizedAlphaInput;
					gc = (cc & '\uff00') >> 8;
					float normalizedGreenInput = (float) gc / 255;
					normalizedGreenInput *= normalizedAlphaInput;
					bc = cc & 255;
					float normalizedBlueInput = (float) bc / 255;
					normalizedBlueInput *= normalizedAlphaInput;

					rc = (bi & 16711680) >> 16;
					float normalizedRedOutput = (float) rc / 255;
					normalizedRedOutput *= normalizedAlphaOutput;
					gc = (bi & '\uff00') >> 8;
					float normalizedGreenOutput = (float) gc / 255;
					normalizedGreenOutput *= normalizedAlphaOutput;
					bc = bi & 255;
					float normalizedBlueOutput = (float) bc / 255;
					normalizedBlueOutput *= normalizedAlphaOutput;

					float res = 1 - normalizedAlphaInput;
					// Example: a blue fill with maskA 51 over opaque white gives ta 1, red and
					// green 204 and blue 255, so 0xFFCCCCFF. ta stays positive because maskA is
					// nonzero.
					float ta = normalizedAlphaInput + normalizedAlphaOutput * res;

					// The clamps keep float rounding from pushing a channel past 255 before it is
					// packed.
					ac = Math.round(ta * 255);
					if (ac > 255)
						ac = 255;
					rc = Math.round((normalizedRedInput + normalizedRedOutput * res) / ta * 255);
					if (rc > 255)
						rc = 255;
					gc = Math.round((normalizedGreenInput + normalizedGreenOutput * res) / ta * 255);
					if (gc > 255)
						gc = 255;
					bc = Math.round((normalizedBlueInput + normalizedBlueOutput * res) / ta * 255);
					if (bc > 255)
						bc = 255;

					int di = ac << 24;
					di |= rc << 16;
					di |= gc << 8;
					di |= bc;

					dstOut.setDataElements(x, y, dstColorModel.getDataElements(di, ob));
				}
			}
		}
	}
}
