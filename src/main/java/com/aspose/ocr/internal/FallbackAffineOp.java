package com.aspose.ocr.internal;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

/**
 * Applies an affine transform pixel by pixel through getRGB/setRGB, for images that
 * AffineTransformOp cannot filter (such as the custom B,G,R,A byte layout). Each destination
 * pixel takes the source color at its inverse-mapped position, by nearest neighbour or, for the
 * bilinear and bicubic types, by bilinear interpolation; positions off the source stay
 * transparent.
 */
public class FallbackAffineOp
{
	private final AffineTransform transform;
	private final int interpolationType;

	public FallbackAffineOp(AffineTransform transform, int interpolationType)
	{
		// Copied, so later changes to the caller's transform do not affect this op.
		this.transform = new AffineTransform(transform);
		this.interpolationType = interpolationType;
	}

	/** Filters src into dst; a null dst is created like src, as large as the transformed bounds. */
	public BufferedImage filter(BufferedImage src, BufferedImage dst)
	{
		if (dst == null)
		{
			// The size runs from the origin to the far edge of the transformed bounds, so a shift
			// adds a blank margin: a 100x50 source translated by (10, 0) gives a 110x50
			// destination.
			Rectangle2D bounds = this.transform.createTransformedShape(src.getRaster().getBounds()).getBounds2D();
			int width = (int) Math.round(bounds.getX() + bounds.getWidth());
			int height = (int) Math.round(bounds.getY() + bounds.getHeight());
			// A transform that moves the whole source into negative coordinates leaves nothing to
			// draw and is rejected.
			if (width <= 0 || height <= 0)
			{
				throw new ArgumentException("Transformed width (" + width + ") and height (" + height + ") must be positive.");
			}
			ColorModel model = src.getColorModel();
			// Same color model as src, so setRGB writes in the source's pixel layout.
			dst = new BufferedImage(model, model.createCompatibleWritableRaster(width, height), model.isAlphaPremultiplied(), null);
		}
		AffineTransform inverse;
		try
		{
			// A singular transform, such as a zero scale, cannot be inverted and throws even when
			// dst was passed in.
			inverse = this.transform.createInverse();
		}
		catch (NoninvertibleTransformException ex)
		{
			throw new ArgumentException("The transform cannot be inverted.");
		}
		// Every other type, bicubic included, samples bilinearly.
		boolean nearest = this.interpolationType == AffineTransformOp.TYPE_NEAREST_NEIGHBOR;
		Point2D.Double point = new Point2D.Double();
		for (int y = 0; y < dst.getHeight(); y++)
		{
			for (int x = 0; x < dst.getWidth(); x++)
			{
				// Pixel centres are mapped, not corners: at a 2x scale, destination pixel 3 has
				// centre 3.5, which inverts to 1.75, giving source coordinate 1.25.
				point.setLocation(x + 0.5, y + 0.5);
				inverse.transform(point, point);
				double sx = point.getX() - 0.5;
				double sy = point.getY() - 0.5;
				// Positions more than half a pixel outside the source are skipped and keep
				// whatever dst already holds.
				if (sx < -0.5 || sy < -0.5 || sx > src.getWidth() - 0.5 || sy > src.getHeight() - 0.5)
				{
					continue;
				}
				dst.setRGB(x, y, nearest ? sampleNearest(src, sx, sy) : sampleBilinear(src, sx, sy));
			}
		}
		return dst;
	}

	private static int sampleNearest(BufferedImage src, double sx, double sy)
	{
		// sx can reach width - 0.5, which rounds to width, so the index is clamped.
		int x = clamp((int) Math.round(sx), src.getWidth());
		int y = clamp((int) Math.round(sy), src.getHeight());
		return src.getRGB(x, y);
	}

	private static int sampleBilinear(BufferedImage src, double sx, double sy)
	{
		// Example: sx = 2.25 gives x0 = 2, x1 = 3 and fx = 0.25. At the last column x1 clamps onto
		// x0, so the edge pixel is repeated.
		int x0 = clamp((int) Math.floor(sx), src.getWidth());
		int y0 = clamp((int) Math.floor(sy), src.getHeight());
		int x1 = clamp(x0 + 1, src.getWidth());
		int y1 = clamp(y0 + 1, src.getHeight());
		// Keeps the weights within 0..1 in the half pixel before column 0, where x0 has been
		// clamped up to 0.
		double fx = Math.min(1, Math.max(0, sx - x0));
		double fy = Math.min(1, Math.max(0, sy - y0));
		int c00 = src.getRGB(x0, y0);
		int c10 = src.getRGB(x1, y0);
		int c01 = src.getRGB(x0, y1);
		int c11 = src.getRGB(x1, y1);
		int result = 0;
		// Shifts 0, 8, 16 and 24 cover blue, green, red and alpha of the ARGB int; each channel is
		// interpolated on its own, without premultiplying.
		for (int shift = 0; shift <= 24; shift += 8)
		{
			double top = ((c00 >>> shift) & 0xFF) * (1 - fx) + ((c10 >>> shift) & 0xFF) * fx;
			double bottom = ((c01 >>> shift) & 0xFF) * (1 - fx) + ((c11 >>> shift) & 0xFF) * fx;
			result |= ((int) Math.round(top * (1 - fy) + bottom * fy) & 0xFF) << shift;
		}
		return result;
	}

	private static int clamp(int value, int size)
	{
		return value < 0 ? 0 : value >= size ? size - 1 : value;
	}
}
