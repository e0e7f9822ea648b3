package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.Raster;
import java.awt.image.RasterOp;
import java.awt.image.WritableRaster;

/**
 * Converts YCC raster data to packed RGB pixels.
 */
@ExcludeFromJacocoGeneratedReport
class YccToPackedRgbOp implements RasterOp {

	// the RenderingHints
	private RenderingHints hints = null;

	/**
	 * Construct new operator
	 * 
	 * @param hints
	 *            the rendering hints
	 */
	YccToPackedRgbOp(RenderingHints hints) {
		this.hints = hints;
	}

	/**
	 * implementation of filter() method
	 * 
	 * @see java.awt.image.RasterOp
	 */
	@Override
	public WritableRaster filter(Raster src, WritableRaster dst) {
		return filterRaster(src, dst);
	}

	/**
	 * filters the src raster
	 * 
	 * @param src
	 *            the source raster
	 * @param dst
	 *            the destination raster, or null to create one
	 * @return the destination raster
	 */
	private WritableRaster filterRaster(Raster src, WritableRaster dst) {
		if (dst == null) {
			dst = createCompatibleDestRaster(src);
		}

		// The destination must be int-backed, holding one packed pixel per int, while the source
		// is byte-backed. A mismatch throws ClassCastException.
		byte[] srcImageArray = ((DataBufferByte) src.getDataBuffer()).getData();
		int[] dstImageArray = ((DataBufferInt) dst.getDataBuffer()).getData();

		// -1 never equals an unsigned byte, so the first pixel always computes R, G and B.
		int last_Y = -1;
		int last_Cb = -1;
		int last_Cr = -1;

		// R, G and B keep their values across iterations so that a repeated input pixel reuses
		// them.
		int R = 0;
		int G = 0;
		int B = 0;

		int numBands = src.getNumBands();

		// k=0..w*h*depth
		for (int k = 0, l = 0, m = srcImageArray.length - 2; k < m; k += numBands, l++) {

			// k walks source bytes in steps of numBands while l counts pixels. The bound length -
			// 2 keeps k + 2 inside the array.
			int Y = srcImageArray[k] & 0xff;
			int Cb = srcImageArray[k + 1] & 0xff;
			int Cr = srcImageArray[k + 2] & 0xff;

			if (!(last_Y == Y && last_Cb == Cb && last_Cr == Cr)) {
				// Neutral input Y=Cb=Cr=128 gives R = 128 + 179.456 - 179.456 = 128 and likewise B
				// = 128.
				R = clamp((int) ((Y + (1.402 * Cr)) - 179.456));
				G = clamp((int) ((Y - (0.34414 * Cb) - (0.71414 * Cr)) + 135.45984));
				B = clamp((int) ((Y + (1.772 * Cb)) - 226.816));
			}

			last_Y = Y;
			last_Cb = Cb;
			last_Cr = Cr;

			// Packs 0x00RRGGBB; the top byte, where alpha would go, stays zero.
			dstImageArray[l] = ((R & 0xff) << 16) | ((G & 0xff) << 8)
					| (B & 0xff);
		}

		return dst;
	}

	private static int clamp(int val) {
		return val < 0 ? 0 : val > 255 ? 255 : val;
	}

	/**
	 * Calculates the bounds of the dst Raster. The conversion does not change
	 * bounds, so returns null
	 * 
	 * @param src
	 *            the source raster
	 * @return null
	 */
	@Override
	public Rectangle2D getBounds2D(Raster src) {
		return null;
	}

	/**
	 * returns a compatible Raster that can be passed as a dst Raster to the
	 * filter() method of this class
	 * 
	 * @param src
	 *            the source raster
	 * @return a compatible writable raster
	 */
	@Override
	public WritableRaster createCompatibleDestRaster(Raster src) {
		return Raster.createPackedRaster(DataBuffer.TYPE_INT, src.getWidth(), src.getHeight(),
				new int[] { 0xff0000, 0xff00, 0xff }, null);
	}

	/**
	 * returns the Point2D of the dst raster
	 * 
	 * @see java.awt.image.RasterOp
	 */
	@Override
	public Point2D getPoint2D(Point2D srcPt, Point2D dstPt) {
		if (dstPt == null) {
			dstPt = (Point2D) srcPt.clone();
		} else {
			dstPt.setLocation(srcPt);
		}

		return dstPt;
	}

	/**
	 * returns the rendering hints for this RasterOp
	 */
	@Override
	public RenderingHints getRenderingHints() {
		return hints;
	}
}
