/*
 * Merges source and destination pixels as source OR the complement of destination, over the
 * overlap of the two rasters. A nearly transparent destination, alpha 25 or less, gets special
 * handling. The inherited opaque flag chooses between two paths. One writes opaque results only
 * for source alpha of 128 or more; the other alpha-blends every source pixel with nonzero alpha.
 * Unwritten pixels keep the contents of dstOut.
 */
package com.aspose.ocr.internal;

import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

final class OrNotCompositeContext extends RasterCompositeContext {

	@Override
	public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
		Rectangle rect = src.getBounds().intersection(dstIn.getBounds());
		Object oa = srcColorModel.getDataElements(0, null);
		Object ob = dstColorModel.getDataElements(0, null);
		int xa = rect.x + rect.width;
		int ya = rect.y + rect.height;

		if (opaque) {
			for (int x = rect.x; x < xa; ++x) {
				for (int y = rect.y; y < ya; ++y) {
					int ai = srcColorModel.getRGB(src.getDataElements(x, y, oa));
					int maskA = (ai >> 24) & 255;
					if (maskA >= 128) {
						int bi = dstColorModel.getRGB(dstIn.getDataElements(x, y, ob));

						int bc = 0;
						int gc = 0;
						int rc = 0;
						int cc = ai;

						int ac2 = (bi >> 24) & 255;

						// An opaque blue destination 0xFF0000FF has complement 0x00FFFF00, so an
						// opaque black source becomes 0xFFFFFF00, yellow.
						if (ac2 > 25) {
							ai |= ~bi;
						} else {
							rc = (cc & 16711680) >> 16;
							gc = (cc & '\uff00') >> 8;
							bc = cc & 255;

							int ac = (bc + gc + rc) / 3;

							// The source brightness lands only in the alpha byte, which the next
							// step forces to 255, so this case always writes opaque white.
							ai = 0xffffff | ac << 24;
						}

						int di = ai;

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
						int ac2 = (bi >> 24) & 255;
						// As in the opaque path, destination alpha above 25 selects the OR-NOT
						// blend. ta stays positive because maskA is nonzero.
						if (ac2 > 25) {
							// maskA was read before this, so the blend keeps the original source
							// alpha even though the OR changes ai's alpha byte.
							ai = ai | ~bi;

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
						} else {
							int rc = (ai & 16711680) >> 16;
							int gc = (ai & '\uff00') >> 8;
							int bc = ai & 255;

							int ac = (bc + gc + rc) / 3;

							// nearly transparent destination: white with alpha from the source brightness
							ac = ac * maskA / 255;
							// A white source at full maskA writes opaque white, and a black source
							// writes fully transparent white.
							ai = 0xffffff;
							ai |= ac << 24;

							dstOut.setDataElements(x, y, dstColorModel.getDataElements(ai, ob));
						}
					}
				}
			}
		}
	}
}
