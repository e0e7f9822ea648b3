/*
 * Combines source and destination pixels by bitwise AND of their ARGB values, over the overlap of
 * the two rasters. The inherited opaque flag picks one of two loops. The first writes an opaque
 * result for every overlapping pixel. The second skips source pixels with zero alpha. Where the
 * destination alpha is above 25, it alpha-blends the AND colour over the destination; otherwise it
 * writes black with an alpha derived from the source. Skipped pixels and pixels outside the
 * overlap are never written to dstOut.
 */
package com.aspose.ocr.internal;

import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

final class AndCompositeContext extends RasterCompositeContext {

	@Override
	public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
		Rectangle rect = src.getBounds().intersection(dstIn.getBounds());
		// One pixel buffer per colour model is allocated once and reused for every pixel. ob also
		// receives each output pixel after bi has been read from it.
		Object oa = srcColorModel.getDataElements(0, (Object) null);
		Object ob = dstColorModel.getDataElements(0, (Object) null);
		int xa = rect.x + rect.width;
		int ya = rect.y + rect.height;

		if (opaque) {
			for (int x = rect.x; x < xa; ++x) {
				for (int y = rect.y; y < ya; ++y) {
					int ai = srcColorModel.getRGB(src.getDataElements(x, y, oa));
					int bi = dstColorModel.getRGB(dstIn.getDataElements(x, y, ob));

					// A destination of exactly 0 takes the source unchanged; otherwise the result
					// is the AND, so 0xFF00FF00 & 0xFF0000FF gives 0xFF000000, black.
					int di = bi == 0 ? ai : ai & bi;

					di |= 0xff000000;
					dstOut.setDataElements(x, y, dstColorModel.getDataElements(di, ob));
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
						// Above 25 the AND colour is blended using the source alpha as coverage.
						// With maskA 255, res is 0 and ta is 1, so the pixel is the plain AND
						// colour.
						if (ac2 > 25) {
							int ci = ai & bi;

							// alpha blending
							int ac;
							float normalizedAlphaInput = (float) maskA / 255;
							float normalizedAlphaOutput = (float) ac2 / 255;
							int rc = (ci & 16711680) >> 16;
							float normalizedRedInput = (float) rc / 255;
							normalizedRedInput *= normalizedAlphaInput;
							int gc = (ci & '\uff00') >> 8;
							float normalizedGreenInput = (float) gc / 255;
							normalizedGreenInput *= normalizedAlphaInput;
							int bc = ci & 255;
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

							// ta is never 0 here because maskA is nonzero, so the divisions below
							// are defined. The clamps catch float rounding past 255.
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

							// nearly transparent destination: black with alpha from the inverted source brightness
							bc = (255 - ac) * maskA / 255;
							// A white source gives alpha 0, fully transparent; a black source
							// gives alpha equal to maskA.
							int di = bc << 24;

							dstOut.setDataElements(x, y, dstColorModel.getDataElements(di, ob));
						}
					}
				}
			}
		}
	}
}
