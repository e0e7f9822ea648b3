package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.RasterOp;
import java.awt.image.WritableRaster;

/**
 * Converts YCCK raster data to CMYK.
 */
@ExcludeFromJacocoGeneratedReport
class YccRasterOp implements RasterOp {

	// the RenderingHints
	private RenderingHints hints = null;

	/**
	 * Construct new operator
	 * 
	 * @param hints
	 *            the rendering hints
	 */
	YccRasterOp(RenderingHints hints) {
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
			dst = src.createCompatibleWritableRaster();
		}

		// Both casts require byte-backed rasters; any other buffer type throws ClassCastException.
		// Source and destination share one layout of numBands bytes per pixel.
		byte[] srcImageArray = ((DataBufferByte) src.getDataBuffer()).getData();
		byte[] dstImageArray = ((DataBufferByte) dst.getDataBuffer()).getData();

		// -1 can never equal an unsigned byte value (0..255), so the first pixel is always
		// converted.
		double last_Y = -1.0;
		double last_Cb = -1.0;
		double last_Cr = -1.0;
		double last_K = -1.0;

		int last_c = 0;
		int last_m = 0;
		int last_y = 0;
		int last_black = 0;

		int numBands = src.getNumBands();

		// k=0..w*h*depth
		for (int k = 0; k < srcImageArray.length; k += numBands) {

			// Four bands are read per pixel, so numBands must be at least 4 and the array length a
			// multiple of numBands, or k + 3 runs past the end.
			double Y = srcImageArray[k] & 0xff;
			double Cb = srcImageArray[k + 1] & 0xff;
			double Cr = srcImageArray[k + 2] & 0xff;
			double K = srcImageArray[k + 3] & 0xff;

			// A run of identical pixels reuses the previous CMYK result and skips the
			// floating-point conversion.
			if (!(last_Y == Y && last_Cb == Cb && last_Cr == Cr && last_K == K)) {
				// convert to RGB and invert to CMY
				int c = 255 - (int) ((Y + (1.402 * Cr)) - 179.456);
				int m = 255 - (int) ((Y - (0.34414 * Cb)
						- (0.71413636 * Cr)) + 135.45984);
				int y = 255 - (int) ((Y + (1.7718 * Cb)) - 226.816);

				// Clamping is needed because the formulas overshoot. For example, Y=255 and Cr=255
				// gives 255 - (255 + 357.51 - 179.456) = -178, which stores 0.
				last_c = clamp(0, 255, c);
				last_m = clamp(0, 255, m);
				last_y = clamp(0, 255, y);
				// K is copied unchanged as the black channel.
				last_black = (int) K;
			}

			last_Y = Y;
			last_Cb = Cb;
			last_Cr = Cr;
			last_K = K;

			dstImageArray[k] = (byte) (last_c & 0xff);
			dstImageArray[k + 1] = (byte) (last_m & 0xff);
			dstImageArray[k + 2] = (byte) (last_y & 0xff);
			dstImageArray[k + 3] = (byte) (last_black & 0xff);
		}

		return dst;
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
		// A null result means the operator reports no bounds; the raster size is not changed.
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
		return src.createCompatibleWritableRaster();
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

	/**
	 * Limits value to [min, max], for example (0, 255, 300) gives 255.
	 */
	private static int clamp(int min, int max, int value) {
		if (value < min) {
			value = min;
		}
		if (value > max) {
			value = max;
		}
		return value;
	}
}
