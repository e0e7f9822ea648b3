/*
 * Writes the source ARGB ANDed with the complement of the destination, per pixel over the overlap
 * of the two rasters. With the inherited opaque flag set, only source pixels of alpha 128 or more
 * are written, as fully opaque results. Otherwise every source pixel with nonzero alpha is
 * alpha-blended over the destination, using the source alpha as coverage. Other pixels of dstOut
 * are left untouched.
 */
package com.aspose.ocr.internal;

import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

final class AndNotCompositeContext extends RasterCompositeContext {

	@Override
	public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
		Rectangle rect = src.getBounds().intersection(dstIn.getBounds());
		Object oa = srcColorModel.getDataElements(0, (Object) null);
		Object ob = dstColorModel.getDataElements(0, (Object) null);
		int xa = rect.x + rect.width;
		int ya = rect.y + rect.height;

		if (opaque) {
			for (int x = rect.x; x < xa; ++x) {
				for (int y = rect.y; y < ya; ++y) {
					int ai = srcColorModel.getRGB(src.getDataElements(x, y, oa));
					int maskA = (ai >> 24) & 255;
					if (maskA >= 128) {
						int bi = dstColorModel.getRGB(dstIn.getDataElements(x, y, ob));

						// Example: source 0xFFFF0000 and destination 0xFFFF00FF give 0xFFFF0000 &
						// 0x0000FF00 = 0, which is black before the alpha is forced.
						int di = ai & ~bi;

						di |= 0xff000000;
						dstOut.setDataElements(x, y, dstColorModel.getDataElements(di, ob));
					}
				}
			}
		} else {
			for (int x = rect.x; x < xa; ++x) {
				for (int y = rect.y; y < ya; ++y) {
					int ai = srcColorModel.getRGB(src.getDataElements(x, y, oa));
					int maskA = (ai >> 24) & 255;
					if (maskA != 0) {
						int bi = dstColorModel.getRGB(dstIn.getDataElements(x, y, ob));
						// This also changes the alpha byte of ai, but maskA was taken first, so
						// the blend still uses the original source alpha.
						ai = ai & ~bi;

						int ac2 = (bi >> 24) & 255;

						// alpha blending
						int ac;
						float normalizedAlphaInput = (float) maskA / 255;
						float normalizedAlphaOutput = (float) ac2 / 255;
						int rc = (ai & 16711680) >> 16;
						float normalizedRedInput = (float) rc / 255;
						normalizedRedInput *= normalizedAlphaInput;
						int gc = (ai & '\uff00') >> 8;
						float normalizedGreenInput = (float) gc / 255;
						normalizedGreenInput *= normalizedAlphaInput;
						int bc = ai & 255;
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
						// There is no near-transparent branch here. A destination alpha of 0 gives
						// ta equal to the source alpha and colours equal to the combined value.
						float ta = normalizedAlphaInput + normalizedAlphaOutput * res;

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
}
