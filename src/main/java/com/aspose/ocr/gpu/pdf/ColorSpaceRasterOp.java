package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.awt.RenderingHints;
import java.awt.color.ColorSpace;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.Raster;
import java.awt.image.RasterOp;
import java.awt.image.WritableRaster;

/**
 * Converts four-band byte pixels through the ICC CMYK space into opaque packed ARGB ints.
 */
@ExcludeFromJacocoGeneratedReport
class ColorSpaceRasterOp implements RasterOp {
	private RenderingHints hints = null;
	private ColorSpace colorSpace;

	/**
	 * Construct new operator
	 * 
	 * @param hints
	 *            the rendering hints
	 */
	ColorSpaceRasterOp(RenderingHints hints) {
		this.hints = hints;

		// The ICC space is loaded once here and reused for every pixel of every filter call.
		this.colorSpace = DeviceCmykColorSpace.loadIccColorSpace();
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

		byte[] srcImageArray = ((DataBufferByte) src.getDataBuffer()).getData();
		int[] dstImageArray = ((DataBufferInt) dst.getDataBuffer()).getData();

		int numBands = src.getNumBands();
		// Exactly four entries are written. Fewer than 4 bands throws
		// ArrayIndexOutOfBoundsException; extra entries stay 0.
		float[] array = new float[numBands];
		// k=0..w*h*depth
		for (int k = 0, l = 0; k < srcImageArray.length; k += numBands, l++) {
			// Each byte is read unsigned and scaled into 0..1, so 255 maps to 1.0.
			array[0] = ((int) srcImageArray[k] & 0xff) / 255f;
			array[1] = ((int) srcImageArray[k + 1] & 0xff) / 255f;
			array[2] = ((int) srcImageArray[k + 2] & 0xff) / 255f;
			array[3] = ((int) srcImageArray[k + 3] & 0xff) / 255f;

			// There is no caching of repeated pixels; toRGB runs once per pixel.
			float[] rgb = colorSpace.toRGB(array);
			// The int cast truncates, so 0.5 becomes 127.5 and then 127.
			rgb[0] = rgb[0] * 255;
			rgb[1] = rgb[1] * 255;
			rgb[2] = rgb[2] * 255;

			// alpha
			int pixel = (255 & 0xff) << 24
					// red
					| ((int) rgb[0] & 0xff) << 16
					// green
					| ((int) rgb[1] & 0xff) << 8
					// blue
					| (int) rgb[2] & 0xff;

			// l indexes pixels, one int each, while k indexes source bytes.
			dstImageArray[l] = pixel;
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
		return ColorModel.getRGBdefault().createCompatibleWritableRaster(src.getWidth(), src.getHeight());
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
