/*
 * Applies an affine transform to a BufferedImage. Images that ImageFactory.isBgra8 recognizes go
 * straight to FallbackAffineOp, and every other image tries the standard AffineTransformOp first.
 */
package com.aspose.ocr.internal;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

public class AffineImageOp {
	private AffineTransformOp affineOp;
	private FallbackAffineOp fallbackOp;

	public AffineImageOp( AffineTransform transform, int interpolationType ) {
		affineOp = new AffineTransformOp( transform, interpolationType );
		fallbackOp = new FallbackAffineOp( transform, interpolationType );
	}

	public BufferedImage filter( BufferedImage src, BufferedImage dst ) {
		if ( isBgra( src ) )
			return fallbackOp.filter( src, dst );
		try {
			return affineOp.filter( src, dst );
		} catch ( Throwable e ) {
			// Any Throwable from the standard op, not only an Exception, sends the same src and
			// dst to the fallback.
			return fallbackOp.filter( src, dst );
		}
	}

	private boolean isBgra( BufferedImage image ) {
		return ImageFactory.isBgra8( image );
	}
}
