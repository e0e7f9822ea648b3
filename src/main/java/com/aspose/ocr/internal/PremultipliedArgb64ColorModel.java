/*
 * Reuses the 64-bit ARGB layout with the premultiplied flag set. coerceData returns this model and
 * leaves the raster untouched.
 */
package com.aspose.ocr.internal;

import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

public class PremultipliedArgb64ColorModel extends Argb64ColorModel {
	public PremultipliedArgb64ColorModel() {
		super( true );
	}

	@Override
	public ColorModel coerceData( WritableRaster raster, boolean isAlphaPremultiplied ) {
		return this;
	}
}
